/*
 * Empty class with no members; LikeMe holds a field of this type.
 */
package com.elvono.house.activity;

public class CompanyDetailInfo {
}
