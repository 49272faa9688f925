/*
 * Adapter for the question list: the RecyclerArrayAdapter base stores
 * GetQuestionListResponse.ResultEntity items and builds each row as a HelpSqureViewHolder, whose
 * setData it calls when binding that position.
 */
package com.telreno.snail.ui.adapter.help;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telreno.snail.model.response.question.GetQuestionListResponse;

public class HelpSquareAdapter extends RecyclerArrayAdapter<GetQuestionListResponse.ResultEntity> {
    public HelpSquareAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new HelpSqureViewHolder(viewGroup);
    }
}
