/*
 * Stand-in for music-cover-view's MusicCoverView (com.andremion.music), which no registry serves:
 * the record cover, which turns while started; the callbacks report the end of a turn.
 */
package com.andremion.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Unlike the library, start fires onMorphEnd at once with no shape change, and stop fires
 * onRotateEnd at once, not when an animation ends.
 */
public class MusicCoverView extends ImageView {

    public interface Callbacks {
        void onMorphEnd(MusicCoverView coverView);

        void onRotateEnd(MusicCoverView coverView);
    }

    private Callbacks callbacks;

    public MusicCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void start() {
        RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(10000);
        turn.setInterpolator(new LinearInterpolator());
        turn.setRepeatCount(Animation.INFINITE);
        startAnimation(turn);
        if (callbacks != null) {
            callbacks.onMorphEnd(this);
        }
    }

    public void stop() {
        clearAnimation();
        if (callbacks != null) {
            callbacks.onRotateEnd(this);
        }
    }
}
