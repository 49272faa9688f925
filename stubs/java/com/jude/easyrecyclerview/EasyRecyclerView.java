/*
 * Stand-in for EasyRecyclerView (com.jude.easyrecyclerview), which no registry serves: a
 * RecyclerView inside a pull-to-refresh layout, with a progress bar until the first data. Only
 * the members the app calls.
 */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Unlike the library, the XML attributes for progress, empty and error layouts are ignored, and
 * there are no empty or error views. The progress bar hides only on onChanged, so item-range
 * notifications alone leave it showing.
 */
public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout refresh;
    private final RecyclerView recycler;
    private final ProgressBar progress;

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh = new SwipeRefreshLayout(context);
        refresh.setEnabled(false);
        recycler = new RecyclerView(context);
        refresh.addView(recycler, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recycler.setLayoutManager(manager);
    }

    public RecyclerView getRecyclerView() {
        return recycler;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recycler.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        progress.setVisibility(GONE);
        recycler.setAdapter(adapter);
        watch(adapter);
    }

    /** Shows the progress bar until the adapter first changes. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        recycler.setAdapter(adapter);
        progress.setVisibility(VISIBLE);
        watch(adapter);
    }

    private void watch(RecyclerView.Adapter adapter) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                progress.setVisibility(GONE);
                refresh.setRefreshing(false);
            }
        });
    }

    public void setRefreshing(boolean refreshing) {
        refresh.setRefreshing(refreshing);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refresh.setEnabled(true);
        refresh.setOnRefreshListener(listener);
    }
}
