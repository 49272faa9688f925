/*
 * Adapter for question reply entries: the RecyclerArrayAdapter base keeps the list of
 * GetQuestionDetailListResponse.ResultEntity items, and each created row is a
 * HelpDetailViewHolder, which the base fills through setData.
 */
package com.telreno.snail.ui.adapter.help;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telreno.snail.model.response.question.GetQuestionDetailListResponse;

public class HelpDetailAdapter extends RecyclerArrayAdapter<GetQuestionDetailListResponse.ResultEntity> {
    public HelpDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new HelpDetailViewHolder(viewGroup);
    }
}
