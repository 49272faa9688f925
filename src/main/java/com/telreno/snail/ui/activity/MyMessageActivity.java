/*
 * Shows the user's messages in a pull-to-refresh list. MyMessagePresenter supplies the list
 * adapter and loads messages when initData runs and on each pull gesture. The presenter then calls
 * back into this view through the IMyMessageView methods to show the list, the empty page or the
 * no-network page, and to start or stop the refresh spinner.
 */
package com.telreno.snail.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.MyMessagePresenter;
import com.telreno.snail.ui.view.IMyMessageView;
import com.telreno.snail.widget.SwipeListViewOnScrollListener;

public class MyMessageActivity extends BaseActivity<IMyMessageView, MyMessagePresenter> implements IMyMessageView, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.tv_empty)
    TextView mTvEmpty;
    @Bind(R.id.tv_no_network)
    TextView mTvNoNetwork;
    @Bind(R.id.showlist)
    ListView mLvMessages;

    @Override
    protected MyMessagePresenter createPresenter() {
        return new MyMessagePresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_messages;
    }

    @Override
    public void initView() {
        super.initView();
        setToolbarTitle(getString(R.string.my_messages));
        //初始化下拉刷新圈的颜色
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.actionbar_bg));
        // The pull gesture reloads the messages through the presenter, the same call initData
        // makes.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPresenter.getMessages();
        });
        mLvMessages.setOnScrollListener(new SwipeListViewOnScrollListener(mSwipeRefreshLayout));
        // mPresenter is used here, so createPresenter must already have run when initView is
        // called. The adapter comes from the presenter, so the presenter owns the list contents.
        initListView(mPresenter.newAdapter());
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.getMessages();
    }

    /**
     * 展示消息列表
     */
    @Override
    public void showListView() {
        // Each of the three show methods leaves exactly one of the empty text, the no-network text
        // and the swipe layout visible. The list sits inside the swipe layout, so showing the
        // layout shows the list.
        mTvEmpty.setVisibility(View.GONE);
        mTvNoNetwork.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 展示空消息页面
     */
    @Override
    public void showEmptyView() {
        mTvEmpty.setVisibility(View.VISIBLE);
        mTvNoNetwork.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void clearInput() {

    }

    /**
     * 无网络连接
     */
    @Override
    public void showNetworkErrorView() {
        mTvEmpty.setVisibility(View.GONE);
        mTvNoNetwork.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void initListView(BaseAdapter adapter) {
        // If the list view has not been bound yet, the adapter is dropped without an error.
        if (mLvMessages != null) {
            mLvMessages.setAdapter(adapter);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Passing true shows the refresh spinner and passing false hides it.
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onRefresh() {
        mPresenter.getMessages();
    }
}
