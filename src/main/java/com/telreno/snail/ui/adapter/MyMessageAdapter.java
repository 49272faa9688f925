/*
 * Keeps a de-duplicated, sorted list of messages for an Android list and draws each message as a
 * row. getView follows a recycler-style split: onCreateView inflates item_message and tags it with
 * a ViewHolder, and onBindViewHolder fills that holder for the position. Filling a row sets the
 * message, user and formatted time, loads the avatar through Glide, and makes a tap open
 * MyMessageDetailActivity. addItem and addMoreItem both merge incoming messages with the held
 * ones, pass them through filterAndSort and then tell the list to redraw. clearItem only empties
 * the list.
 */
package com.telreno.snail.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telreno.snail.R;
import com.telreno.snail.db.model.Message;
import com.telreno.snail.ui.activity.MyMessageDetailActivity;
import com.telreno.snail.util.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyMessageAdapter extends BaseAdapter {

    /**
     * This starts empty, and filterAndSort replaces it with a new list rather than reordering it
     * in place.
     */
    private List<Message> mMsgs = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;

    public MyMessageAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public View onCreateView(ViewGroup parent,  int viewType) {
        View root = mInflater.inflate(R.layout.item_message, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        root.setTag(viewHolder);
        return root;
    }

    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTvMessage.setText(mMsgs.get(position).getMsg());
        holder.mTvUser.setText(mMsgs.get(position).getUser_name());
        // The numeric timestamp is turned into a string because TimeUtils.getMsgFormatTime takes a
        // String.
        holder.mTvDateTime.setText(TimeUtils.getMsgFormatTime(String.valueOf(mMsgs.get(position).getTimestamp())));
        // The avatar URL is loaded center-cropped into the circular image, with the source image
        // cached on disk.
        Glide.with(mContext)
                .load(mMsgs.get(position).getUser_img_url())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.mIvAvatar);
        // 绑定点击事件
        holder.itemView.setTag(position);
        // The listener looks up the message by the position bound here only when the row is
        // tapped. It passes that message as the "pmessage" extra, which putExtra accepts only if
        // Message is Serializable or Parcelable.
        holder.itemView.setOnClickListener((v) -> {
            Message pmessage = mMsgs.get(position);
            Intent i = new Intent(mContext, MyMessageDetailActivity.class);
            i.putExtra("pmessage", pmessage);
            mContext.startActivity(i);
        });
    }

    // 去重并排序，返回新列表
    private List<Message> filterAndSort() {
        // Duplicates are found through Message's equals and hashCode. The HashSet loses the order,
        // so the sort below sets the final order by Message's compareTo; for example [b, a, b]
        // becomes [a, b].
        Set<Message> sets = new HashSet<>();
        List<Message> messages = new ArrayList<>();
        sets.addAll(mMsgs);
        messages.addAll(sets);
        Collections.sort(messages);
        return messages;
    }

    public void addItem(List<Message> list) {
        // The caller's list is modified: existing messages are appended after the new ones, then
        // mMsgs is replaced by its de-duplicated, sorted copy. Example: new [c] with existing
        // [a, b] turns the caller's list into [c, a, b].
        list.addAll(mMsgs);
        // Calling removeAll with the list itself empties mMsgs; its old messages are already in
        // list.
        mMsgs.removeAll(mMsgs);
        mMsgs.addAll(list);
        mMsgs = filterAndSort();
        notifyDataSetChanged();
    }

    /**
     * No notifyDataSetChanged here, so the list keeps showing old rows until the next add triggers
     * a redraw.
     */
    public void clearItem() {
        mMsgs.clear();
    }

    public void addMoreItem(List<Message> list) {
        // New messages are added to the existing ones, then de-duplicated and sorted.
        mMsgs.addAll(list);
        mMsgs = filterAndSort();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMsgs!=null?mMsgs.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mMsgs!=null?mMsgs.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the message's _id, so it stays with the message when sorting moves it
        // to another position.
        return mMsgs!=null?mMsgs.get(position).get_id():0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = onCreateView(viewGroup, getItemViewType(i));
        } else {
            // A recycled view whose tag is missing or of another type gets a fresh ViewHolder, so
            // the cast below cannot fail.
            if (view.getTag() == null || !(view.getTag() instanceof ViewHolder)) {
                ViewHolder holder = new ViewHolder(view);
                view.setTag(holder);
            }
        }
        onBindViewHolder((ViewHolder) view.getTag(), i);
        return view;
    }

    /**
     * Extending RecyclerView.ViewHolder supplies the itemView field that gets the click listener;
     * the four views are looked up once, in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvMessage;
        public TextView mTvDateTime;
        public CircleImageView mIvAvatar;
        public TextView mTvUser;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvMessage = (TextView) itemView.findViewById(R.id.message);
            mTvDateTime = (TextView) itemView.findViewById(R.id.datetime);
            mTvUser = (TextView) itemView.findViewById(R.id.user);
            mIvAvatar = (CircleImageView) itemView.findViewById(R.id.avatar);
        }
    }
}
