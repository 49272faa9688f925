/*
 * Exposes the message input, the message recycler list and the pull-to-refresh layout of a session
 * screen.
 */
package com.telreno.snail.ui.view;

import android.widget.EditText;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lqr.recyclerview.LQRRecyclerView;

public interface ISessionAtView {
    EditText getEtContent();

    LQRRecyclerView getRvMsg();

    BGARefreshLayout getRefreshLayout();

}
