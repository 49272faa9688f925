/*
 * Reads only the image bounds first, then decodes with the largest power-of-two sample that keeps
 * the width at or above the screen width.
 */
package com.telreno.snail.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    /** Decodes a picture file scaled down to about the screen's width. */
    public static Bitmap zoomForFilePath(Context context, String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        int target = Math.max(1, context.getResources().getDisplayMetrics().widthPixels);
        int sample = 1;
        // Example: a 4000 px wide file on a 1080 px screen. 4000/2 = 2000 ≥ 1080 gives sample 2;
        // 4000/4 = 1000 < 1080 stops, so the picture decodes 2000 px wide.
        while (opt.outWidth / (sample * 2) >= target) {
            sample *= 2;
        }
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opt);
    }
}
