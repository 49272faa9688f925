/*
 * Stand-in for StatusBarUtil (com.jaeger.library), which no registry serves: colours the status
 * bar.
 */
package com.jaeger.library;

import android.app.Activity;
import android.os.Build;

public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
