/*
 * Supplies the square feed. It is a RecyclerArrayAdapter over GetSquareResponse.ResultEntity items
 * that creates a SqureViewHolder for every view type, so all rows share one layout.
 */
package com.telreno.snail.ui.adapter.square;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telreno.snail.model.response.square.GetSquareResponse;

public class SquareAdapter extends RecyclerArrayAdapter<GetSquareResponse.ResultEntity> {

    public SquareAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SqureViewHolder(parent);
    }

}
