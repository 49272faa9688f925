/*
 * Stand-in for the GDT ad SDK's app wall (an ad service, not rebuilt): it shows no ads.
 */
package com.qq.e.appwall;

import android.app.Activity;

public class GdtAppwall {

    public static void init(Activity activity, String appId, String posId) {
    }

    public static void showAppwall() {
    }
}
