/*
 * Message view contract: attach an adapter, switch between empty, list and network-error states,
 * toggle refreshing and clear input.
 */
package com.telreno.snail.ui.view;

import android.widget.BaseAdapter;

public interface IMyMessageView {
    void initListView(BaseAdapter mAdapter);

    void showEmptyView();

    void showListView();

    void setRefreshing(boolean refreshing);

    void showNetworkErrorView();

    void clearInput();
}
