/*
 * Adapter for a person's square posts: the RecyclerArrayAdapter base stores
 * GetSquareResponse.ResultEntity items, and each row is built as a SqureViewHolder from the square
 * package, not as the PersonSqureViewHolder in this package.
 */
package com.telreno.snail.ui.adapter.person;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telreno.snail.model.response.square.GetSquareResponse;
import com.telreno.snail.ui.adapter.square.SqureViewHolder;

public class PersonalSquareAdapter extends RecyclerArrayAdapter<GetSquareResponse.ResultEntity> {

    public PersonalSquareAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SqureViewHolder(viewGroup);
    }
}
