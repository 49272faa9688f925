/*
 * Adapter for reader entries: the RecyclerArrayAdapter base keeps
 * GetFatherReaderResponse.ResultEntity items and inflates each row as a ReaderViewHolder, which it
 * then fills through setData.
 */
package com.telreno.snail.ui.adapter.reader;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telreno.snail.model.response.square.GetFatherReaderResponse;

public class ReaderAdapter extends RecyclerArrayAdapter<GetFatherReaderResponse.ResultEntity> {
    public ReaderAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ReaderViewHolder(viewGroup);
    }
}
