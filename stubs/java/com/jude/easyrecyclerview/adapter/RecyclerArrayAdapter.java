/*
 * Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude.easyrecyclerview), which no
 * registry serves: a list adapter with item clicks and one footer row that is the "more" view
 * (showing it asks the listener for the next page), the "no more" view or the error view. Only
 * the members the app calls; setOnItemClickListenerEx is the app's own addition (the clicked
 * view comes with the position).
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemClickListenerEx {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    private static final int FOOTER = -0x7f00;
    private static final int NONE = 0, MORE = 1, NO_MORE = 2, ERROR = 3;

    protected final List<T> mObjects = new ArrayList<>();
    private final Context context;
    private int moreRes, noMoreRes, errorRes;
    private OnLoadMoreListener moreListener;
    private OnErrorListener errorListener;
    private OnItemClickListener itemClick;
    private OnItemClickListenerEx itemClickEx;
    private OnItemLongClickListener itemLongClick;
    private int footer = NONE;
    private boolean loading;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    public void setMore(int res, OnLoadMoreListener listener) {
        moreRes = res;
        moreListener = listener;
    }

    public void setNoMore(int res) {
        noMoreRes = res;
    }

    public void setError(int res, OnErrorListener listener) {
        errorRes = res;
        errorListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClick = listener;
    }

    public void setOnItemClickListenerEx(OnItemClickListenerEx listener) {
        itemClickEx = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClick = listener;
    }

    private void setFooter(int state) {
        footer = state;
        loading = false;
        notifyDataSetChanged();
    }

    /** Adds a page of items; with a "more" listener the next page is asked for when the footer shows. */
    public void addAll(Collection<? extends T> items) {
        if (items != null) {
            mObjects.addAll(items);
        }
        setFooter(moreListener != null ? MORE : NONE);
    }

    public void add(T item) {
        mObjects.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        setFooter(NONE);
    }

    /** No more pages: the "no more" view, if any. */
    public void stopMore() {
        setFooter(noMoreRes != 0 ? NO_MORE : NONE);
    }

    /** Loading stopped on an error: the error view. */
    public void pauseMore() {
        setFooter(errorRes != 0 ? ERROR : NONE);
    }

    /** Back to the "more" view, which asks for the next page when shown. */
    public void resumeMore() {
        setFooter(moreListener != null ? MORE : NONE);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public int getCount() {
        return mObjects.size();
    }

    private int footerRes() {
        return footer == MORE ? moreRes : footer == NO_MORE ? noMoreRes : footer == ERROR ? errorRes : 0;
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (footerRes() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mObjects.size() ? FOOTER : getViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER) {
            return new BaseViewHolder(new android.widget.FrameLayout(parent.getContext())) {
            };
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.ownerAdapter = this;
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position < 0 || position >= mObjects.size()) {
                return;
            }
            if (itemClick != null) {
                itemClick.onItemClick(position);
            }
            if (itemClickEx != null) {
                itemClickEx.onItemClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> itemLongClick != null && holder.getAdapterPosition() >= 0
                && holder.getAdapterPosition() < mObjects.size() && itemLongClick.onItemLongClick(holder.getAdapterPosition()));
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < mObjects.size()) {
            holder.setData(mObjects.get(position));
            return;
        }
        ViewGroup box = (ViewGroup) holder.itemView;
        box.removeAllViews();
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(box.getContext()).inflate(footerRes(), box, true);
        if (footer == MORE && !loading) {
            loading = true;
            box.post(() -> moreListener.onLoadMore());
        } else if (footer == ERROR) {
            box.setOnClickListener(v -> errorListener.onErrorClick());
            box.post(() -> errorListener.onErrorShow());
        }
    }
}
