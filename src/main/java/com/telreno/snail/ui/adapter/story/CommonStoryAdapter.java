/*
 * Binds a list of tag-story result entries to rows of a RecyclerArrayAdapter list; every row,
 * whatever its view type, gets a StoryFragmentViewHolder, which fills itself in setData.
 */
package com.telreno.snail.ui.adapter.story;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telreno.snail.model.response.story.GetTagStoryResponse;

public class CommonStoryAdapter extends RecyclerArrayAdapter<GetTagStoryResponse.ResultEntity> {
    public CommonStoryAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoryFragmentViewHolder(parent);
    }
}
