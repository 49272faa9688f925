package com.sample.andremion.musicplayer.activities;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynetec.jamendo.JamendoApplication;
import com.cynetec.jamendo.media.PlayerEngine;
import com.sample.andremion.musicplayer.R;

/**
 * The players' base: play and pause on the Application's engine, and the progress shown in the
 * screen's time, duration and progress views (those it has).
 */
public abstract class PlayerActivity extends AppCompatActivity {

    private PlayerEngine engine() {
        return JamendoApplication.getInstance().getPlayerEngineInterface();
    }

    public void play() {
        engine().play();
    }

    public void pause() {
        engine().pause();
    }

    /** position and duration in seconds. */
    public void onUpdateProgress(int position, int duration) {
        View time = findViewById(R.id.time);
        if (time instanceof TextView) {
            ((TextView) time).setText(format(position));
        }
        View length = findViewById(R.id.duration);
        if (length instanceof TextView) {
            ((TextView) length).setText(format(duration));
        }
        View progress = findViewById(R.id.progress);
        if (progress instanceof ProgressBar) {
            ((ProgressBar) progress).setMax(duration);
            ((ProgressBar) progress).setProgress(position);
        }
    }

    static String format(int seconds) {
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
