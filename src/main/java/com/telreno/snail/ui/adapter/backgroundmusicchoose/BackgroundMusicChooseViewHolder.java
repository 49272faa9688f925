/*
 * Binds one Music entry to a row inflated from music_backgound_choose_item, showing its name and
 * raw duration value and clearing the row's selected look on each bind.
 */
package com.telreno.snail.ui.adapter.backgroundmusicchoose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telreno.snail.R;
import com.telreno.snail.ffmpeg.music.Music;

public class BackgroundMusicChooseViewHolder extends BaseViewHolder<Music> {

    TextView music_name;

    TextView duration;

    Chronometer chrometer;
    View choose_item_bg;

    public BackgroundMusicChooseViewHolder(ViewGroup parent) {
        super(parent, R.layout.music_backgound_choose_item);
        music_name = $(R.id.music_name);
        duration = $(R.id.duration);
        chrometer = $(R.id.chronometer_play);
        choose_item_bg = $(R.id.choose_item_bg);
    }

    @Override
    public void setData(Music data) {
        // A null item leaves every view showing whatever the recycled row held before.
        if (data != null) {
            music_name.setText(data.getName());
            duration.setText(String.valueOf(data.getDuration()));
            // Rows are recycled, so the selection highlight is reset here; otherwise a reused row
            // could still appear selected.
            choose_item_bg.setSelected(false);
        }
    }
}
