/*
 * Row adapter for a list of user records, one FriendViewHolder per row.
 */
package com.telreno.snail.ui.adapter.friend.person;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telreno.snail.model.response.GetUserInfosResponse;

/**
 * The users one follows, or one's fans.
 */
public class FriendAdapter extends RecyclerArrayAdapter<GetUserInfosResponse.ResultEntity> {

    public FriendAdapter(Context context) {
        super(context);
    }

    /**
     * Every row uses the same holder whatever viewType is, so the list has a single kind of row.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(parent);
    }
}
