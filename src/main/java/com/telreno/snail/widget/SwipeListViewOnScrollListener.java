/*
 * Recomputes on every scroll whether the list sits at its top, and switches the refresh layout on
 * or off to match.
 */
package com.telreno.snail.widget;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

/**
 * Lets a list's pull-to-refresh start only while the list is scrolled to its top.
 */
public class SwipeListViewOnScrollListener implements AbsListView.OnScrollListener {

    private final SwipeRefreshLayout refreshLayout;

    public SwipeListViewOnScrollListener(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list counts as at the top when item 0 is first and its view is not cut off above; an
        // empty list also counts as at the top.
        boolean atTop = firstVisibleItem == 0 && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0);
        refreshLayout.setEnabled(atTop);
    }
}
