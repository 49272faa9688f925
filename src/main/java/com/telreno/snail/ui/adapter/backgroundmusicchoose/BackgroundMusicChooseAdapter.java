/*
 * Supplies the list adapter for Music items: the RecyclerArrayAdapter base holds the data list,
 * and each new row view is a BackgroundMusicChooseViewHolder that the base then fills through
 * setData.
 */
package com.telreno.snail.ui.adapter.backgroundmusicchoose;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telreno.snail.ffmpeg.music.Music;

public class BackgroundMusicChooseAdapter extends RecyclerArrayAdapter<Music> {
    public BackgroundMusicChooseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BackgroundMusicChooseViewHolder(viewGroup);
    }
}
