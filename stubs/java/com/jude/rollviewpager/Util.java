/*
 * Stand-in for RollViewPager's Util (com.jude.rollviewpager), which no registry serves.
 */
package com.jude.rollviewpager;

import android.content.Context;

public class Util {

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
