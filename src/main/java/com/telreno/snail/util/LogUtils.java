package com.telreno.snail.util;

import android.util.Log;

/**
 * The snail program's log, under one tag; sf is for failures.
 */
public class LogUtils {

    private static final String TAG = "snail";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void sf(String msg) {
        Log.e(TAG, "failure: " + msg);
    }
}
