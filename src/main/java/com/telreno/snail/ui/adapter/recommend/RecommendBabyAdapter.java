/*
 * Supplies the recommended-user list. It is a RecyclerArrayAdapter over
 * GetHomeInfoResponse.TopUser items that builds a RecommendBabyViewHolder for every view type,
 * while the base class keeps the items.
 */
package com.telreno.snail.ui.adapter.recommend;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telreno.snail.model.response.GetHomeInfoResponse;

public class RecommendBabyAdapter extends RecyclerArrayAdapter<GetHomeInfoResponse.TopUser> {
    public RecommendBabyAdapter(Context context) {
        super(context);
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendBabyViewHolder(parent);
    }
}
