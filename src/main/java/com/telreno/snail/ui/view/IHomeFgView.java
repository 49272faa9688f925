/*
 * Home view contract that exposes its recycler list, footer text and header view, plus two hooks
 * that build the voice and baby sections.
 */
package com.telreno.snail.ui.view;

import android.view.View;
import android.widget.TextView;

import com.lqr.recyclerview.LQRRecyclerView;

public interface IHomeFgView {

    /**
     * 获取列表
     */
    LQRRecyclerView getRvContacts();

    /**
     * 获取底部文字
     */
    TextView getFooterView();

    /**
     * 获取顶部headerview
     */
    View getHeaderView();

    /**
     * 初始化语录视图
     */
    void initVoiceViews();

    /**
     * 初始化宝宝说视图
     */
    void initBabyViews();
}
