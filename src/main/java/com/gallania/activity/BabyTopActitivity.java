/*
 * An empty class with no fields or methods.
 */
package com.gallania.activity;

public class BabyTopActitivity {
}
