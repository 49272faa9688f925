/*
 * Shows message rows, each with its text, user name and formatted time, from an in-memory list.
 * Both loaders pass the list through filterAndSort, which drops duplicates and reorders it, before
 * telling the list view to redraw. addItem starts from the new data alone, while addMoreItem
 * merges the new data with what is already held. getView reuses row views and binds through the
 * ViewHolder kept in each view's tag.
 */
package com.telreno.snail.ui.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telreno.snail.R;
import com.telreno.snail.db.model.Message;
import com.telreno.snail.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息列表
 */

public class MyMessageDetailAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Message> mMsgs = new ArrayList<>();

    public MyMessageDetailAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public View onCreateView(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_message_detail, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);  //add to ensure ViewHolder of ListView normal.
        view.setTag(viewHolder);
        return view;
    }

    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTvMessage.setText(mMsgs.get(position).getMsg());
        holder.mTvUser.setText(mMsgs.get(position).getUser_name());
        holder.mTvDateTime.setText(TimeUtils.getMsgFormatTime(mMsgs.get(position).getTimestamp()+""));

        // This replaces the ViewHolder tag with an Integer, so a reused view gets a new ViewHolder
        // in getView.
        holder.itemView.setTag(position);
    }

    /**
     * Duplicates are judged by Message's equals and hashCode, and the order comes from Message's
     * own compareTo, so both depend on that class. The HashSet loses the input order, and the sort
     * then gives the list a defined order again.
     */
    private List<Message> filterAndSort(){
        Set<Message> set = new HashSet<>();
        List<Message> newList = new ArrayList<>();
        set.addAll(mMsgs);
        newList.addAll(set);
        Collections.sort(newList);  //排序
        return newList;
    }

    public void addItem(List<Message> newDatas) {
        // Clearing first makes this a replace, not an append, even though filterAndSort then
        // builds a fresh list.
        mMsgs.removeAll(mMsgs); //清空
        mMsgs.addAll(newDatas);
        mMsgs = filterAndSort();
        notifyDataSetChanged();
    }

    public void addMoreItem(List<Message> newDatas) {
        // A message that is already held and is sent again collapses to one entry in
        // filterAndSort.
        mMsgs.addAll(newDatas);
        mMsgs = filterAndSort();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMsgs != null ? mMsgs.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mMsgs != null ? mMsgs.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Row ids come from each message's _id rather than from its position.
        return mMsgs != null ? mMsgs.get(i).get_id() : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = onCreateView(viewGroup, getItemViewType(i));
        }else{
            if(view.getTag() != null && view.getTag() instanceof ViewHolder){

            }else{
                ViewHolder holder = new ViewHolder(view);
                view.setTag(holder);
            }
        }
        onBindViewHolder((ViewHolder) view.getTag(), i);
        return view;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvMessage;
        public TextView mTvUser;
        public TextView mTvDateTime;

        public ViewHolder(View view) {
            super(view);
            mTvMessage = (TextView) view.findViewById(R.id.message);
            mTvDateTime = (TextView) view.findViewById(R.id.datetime);
            mTvUser = (TextView) view.findViewById(R.id.user);
        }
    }
}
