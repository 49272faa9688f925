/*
 * Splash view made of a full-size picture with a countdown text in the top corner. The constructor
 * loads the picture address stored by an earlier updateSplashData call, so a new advert first
 * shows on the next start, and setDefaultImage covers the case where nothing is stored.
 * setDuration starts a once-a-second tick that counts down and then reports a dismissal that was
 * not the user's; tapping the countdown reports one that was. The dismissed flag makes sure the
 * listener hears about only one dismissal and ignores picture taps after it.
 */
package com.telreno.snail.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * The splash screen's picture: the stored advert (prefs "splash", "splash_img_url") or the
 * default picture, shown for its duration in seconds with a countdown; a tap reports the
 * advert's address, the end reports the dismissal. updateSplashData stores the advert for the
 * next start.
 */
public class SplashView extends FrameLayout {

    public interface OnSplashViewActionListener {
        void onSplashImageClick(String actionUrl);

        void onSplashViewDismiss(boolean initiativeDismiss);
    }

    private static final String PREFS = "splash";
    private static final String IMG_URL = "splash_img_url";
    private static final String ACT_URL = "splash_act_url";

    private final ImageView image;
    private final TextView countdown;
    private OnSplashViewActionListener listener;
    /**
     * Seconds still to show after the current display; the tick shows it, then lowers it by one.
     */
    private int remaining;
    /**
     * Set once by dismiss and never cleared, so this view can end only once.
     */
    private boolean dismissed;

    /**
     * With setDuration(3) the countdown shows 3 at once, then 2 and 1 a second apart, and a second
     * after that dismiss(false) runs, about three seconds in all.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A duration of 0 or less ends the splash on the first tick, without showing a number.
            if (remaining <= 0) {
                dismiss(false);
                return;
            }
            countdown.setText(String.valueOf(remaining));
            remaining--;
            // Posted on this view, so removeCallbacks(tick) in setDuration and dismiss is enough
            // to stop it.
            postDelayed(this, 1000);
        }
    };

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        countdown = new TextView(context);
        countdown.setPadding(24, 24, 24, 24);
        // A tap on the countdown reports the dismissal as the user's own.
        countdown.setOnClickListener(v -> dismiss(true));
        addView(countdown, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Without a stored address the picture shows whatever setDefaultImage gave it.
        String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(IMG_URL, null);
        if (stored != null) {
            Glide.with(context).load(stored).into(image);
        }
        image.setOnClickListener(v -> {
            // The action address is read at tap time, so one saved by updateSplashData during this
            // splash already counts.
            String action = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(ACT_URL, null);
            // Taps do nothing without a listener, without a stored action, or after dismissal.
            if (listener != null && action != null && !dismissed) {
                listener.onSplashImageClick(action);
            }
        });
    }

    public void setOnSplashImageClickListener(OnSplashViewActionListener listener) {
        this.listener = listener;
    }

    public void setDefaultImage(Drawable drawable) {
        image.setImageDrawable(drawable);
    }

    /** Shows the picture for this many seconds from now. */
    public void setDuration(int seconds) {
        // Removing the pending tick first means a second call restarts the countdown rather than
        // running two at once.
        removeCallbacks(tick);
        remaining = seconds;
        // post runs the first tick on the next main-loop pass, so the first number appears almost
        // at once.
        post(tick);
    }

    /** Stores the advert for the next start. */
    public void updateSplashData(Context context, String imgUrl, String actionUrl) {
        // apply() writes the preferences in the background; the picture shown now doesn't change.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(IMG_URL, imgUrl).putString(ACT_URL, actionUrl).apply();
    }

    private void dismiss(boolean initiative) {
        // Both the tick and a countdown tap can reach here, so later calls return early and the
        // listener hears of only one dismissal.
        if (dismissed) {
            return;
        }
        dismissed = true;
        removeCallbacks(tick);
        if (listener != null) {
            listener.onSplashViewDismiss(initiative);
        }
    }
}
