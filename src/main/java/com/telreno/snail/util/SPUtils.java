/*
 * Keeps one lazily built instance over the private "snail" preferences file; writes use apply, so
 * they reach disk asynchronously.
 */
package com.telreno.snail.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The snail program's settings file.
 */
public class SPUtils {

    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        // The application context is used so that the singleton holds no activity.
        sp = context.getApplicationContext().getSharedPreferences("snail", Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used; contexts from later calls are ignored.
     */
    public static synchronized SPUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SPUtils(context);
        }
        return instance;
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
