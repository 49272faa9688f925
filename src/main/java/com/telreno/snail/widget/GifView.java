package com.telreno.snail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The "now playing" sign: its picture turns while play() is in force and stops on pause().
 */
public class GifView extends ImageView {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play() {
        RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(1500);
        turn.setRepeatCount(Animation.INFINITE);
        startAnimation(turn);
    }

    public void pause() {
        clearAnimation();
    }
}
