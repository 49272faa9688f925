/*
 * Stand-in for afinal's FinalBitmap (net.tsz.afinal), which no registry serves: loads a picture
 * from a URL (or a local path) on a worker thread into an ImageView, with loading and failure
 * pictures and a small memory cache.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * This cache holds at most 40 pictures of any size, because LruCache counts each entry as one
     * when sizeOf is not overridden; afinal sizes its memory cache in bytes.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(40);

    private int loadingImage;
    private int loadfailImage;

    private FinalBitmap() {
    }

    public static FinalBitmap create(Context context) {
        // The context is ignored, so nothing is cached on disk here; afinal also keeps pictures in
        // a disk cache.
        return new FinalBitmap();
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        loadfailImage = resId;
        return this;
    }

    public void display(ImageView view, String uri) {
        display(view, uri, 0, 0);
    }

    /** Shows the picture at uri, scaled down to about width x height when both are given. */
    public void display(final ImageView view, final String uri, final int width, final int height) {
        if (view == null) {
            return;
        }
        view.setTag(uri);
        Bitmap cached = uri == null ? null : CACHE.get(uri);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (loadingImage != 0) {
            view.setImageResource(loadingImage);
        }
        if (uri == null || uri.length() == 0) {
            showFailure(view);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = load(uri, width, height);
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                if (result != null) {
                    CACHE.put(uri, result);
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(view.getTag())) {
                            return;
                        }
                        if (result != null) {
                            view.setImageBitmap(result);
                        } else {
                            showFailure(view);
                        }
                    }
                });
            }
        });
    }

    private void showFailure(ImageView view) {
        if (loadfailImage != 0) {
            view.setImageResource(loadfailImage);
        }
    }

    private static Bitmap load(String uri, int width, int height) throws Exception {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        if (!uri.contains("://")) {
            return BitmapFactory.decodeFile(uri, opt);
        }
        InputStream in = new URL(uri).openStream();
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opt);
            if (bitmap != null && width > 0 && height > 0
                    && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
                float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }
}
