package com.telreno.testhost;

import org.robolectric.util.ReflectionHelpers;

/**
 * Host gap: Robolectric runs every test in one process, where a phone starts the program in a
 * new one. This drops the program's process-wide singletons, so each test starts it fresh.
 */
public final class FreshProcess {

    private static final String[][] SINGLETONS = {
            {"com.telreno.snail.ui.fragment.FragmentFactory", "instance"},
            {"com.telreno.snail.db.DBManager", "instance"},
            {"com.telreno.snail.util.SPUtils", "instance"},
            {"com.telreno.snail.manager.BroadcastManager", "instance"},
            {"com.telreno.snail.api.ApiRetrofit", "mInstance"},
            {"com.telreno.snail.api.qiniu.FsRetrofit", "mInstance"},
            {"com.telreno.snail.api.base.BaseApiRetrofit", "sClient"},
            {"com.elvono.data.DBTableManager", "g_DbTablemanager"},
            {"com.bumptech.glide.Glide", "glide"},
            {"com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper", "wrapper"},
    };

    private FreshProcess() {
    }

    public static void start() throws ClassNotFoundException {
        for (String[] s : SINGLETONS) {
            ReflectionHelpers.setStaticField(Class.forName(s[0]), s[1], null);
        }
    }
}
