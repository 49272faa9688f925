package com.gallania.activity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
