/*
 * Shows either the user's friends or fans in a three-column grid, chosen by the "mode" intent
 * extra. Data comes in pages through the presenter, counted from 1: initData and onRefresh ask for
 * page 1, and onLoadMore advances the counter before asking. Results return through loadListResult
 * or showEmptyView. Page 1 replaces the list and later pages are appended. A page with fewer than
 * 20 items ends load-more. Tapping an item opens UserInfoActivity for that user.
 */
package com.telreno.snail.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telreno.snail.R;
import com.telreno.snail.model.response.GetUserInfosResponse;
import com.telreno.snail.ui.adapter.friend.person.FriendAdapter;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.MyFriendsPresenter;
import com.telreno.snail.ui.view.IMyFriendsView;

import java.util.List;

/**
 * <p>
 *     显示我的朋友或者粉丝页面
 * </p>
 */
public class MyFriendsActivity extends BaseActivity<IMyFriendsView, MyFriendsPresenter> implements RecyclerArrayAdapter.OnLoadMoreListener,
        IMyFriendsView, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.tv_empty)    TextView mTvEmpty;
    @Bind(R.id.tv_no_network)   TextView mTvNoNetwork;
    @Bind(R.id.showlist) EasyRecyclerView recyclerView;
    FriendAdapter adapter;
    /**
     * One-based page counter shared by every request; onRefresh resets it to 1, onLoadMore
     * increments it, and the result handlers read it to tell a first page from a later one.
     */
    int page = 1;

    /**
     * Starts as MODE_FRIENDS; initView may replace it from the intent.
     */
    private int mMode = 0;
    public static final String MODE = "mode";
    public static final int MODE_FRIENDS = 0;   // 我的朋友
    public static final int MODE_FANS = 1;      // 我的粉丝

    @Override
    public void initView() {
        super.initView();
        // 从Intent中获得朋友或者听粉的呈现模式
        if (getIntent() != null) {
            // A missing extra falls back to MODE_FRIENDS; since the checks below compare only
            // against MODE_FRIENDS, any other value acts as fans mode.
            mMode = getIntent().getIntExtra(MODE, MODE_FRIENDS);
        }
        if (mMode == MODE_FRIENDS) setToolbarTitle(getString(R.string.my_friends));
        else setToolbarTitle(getString(R.string.my_fans));


        // Three users per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FriendAdapter(this);
        recyclerView.setAdapterWithProgress(adapter);
        // Adds the load-more footer from view_more and makes this activity its listener, so
        // scrolling to it calls onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        //设置条目点击监听器
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                GetUserInfosResponse.ResultEntity entity = adapter.getItem(position);
                Intent intent = new Intent(MyFriendsActivity.this, UserInfoActivity.class);
                // The user id is sent as a string under the key "USER_ID".
                intent.putExtra("USER_ID", String.valueOf(entity.get_id()));
                startActivity(intent);
            }
        });
        //设置长按监听器
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            // Returns true, so long presses are consumed.
            @Override
            public boolean onItemLongClick(int position) {
                //处理长按事件
                return true;
            }
        });
        // Both when the error footer shows and when it is tapped, resumeMore lets loading of the
        // next page trigger again.
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }

        });

        // Pull to refresh calls onRefresh, which restarts from page 1.
        recyclerView.setRefreshListener(this);

    }

    /**
     * 获得我的朋友或者我的粉丝的请求
     */
    private void getDatas() {
        // Requests the current page for the current mode; initData calls it with page still 1.
        if(mMode == MODE_FRIENDS) mPresenter.getMyFriends(page);
        else mPresenter.getMyFans(page);
    }

    @Override
    public void initData() {
        super.initData();
        getDatas();
    }


    @Override
    protected MyFriendsPresenter createPresenter() {
        return new MyFriendsPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_friends;
    }

    @Override
    public void showEmptyView() {
        // An empty later page only stops loading; the friends already listed stay.
        if (page > 1) {
            adapter.stopMore();
            return;
        }
        // Only an empty first page reaches here: the list is hidden, the empty text is shown and
        // the no-network text is hidden.
        recyclerView.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.VISIBLE);
        mTvNoNetwork.setVisibility(View.GONE);
        adapter.stopMore();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so after page 1 the first load-more asks for page 2.
        page++;
        if(mMode == MODE_FRIENDS) mPresenter.getMyFriends(page);
        else mPresenter.getMyFans(page);
    }

    @Override
    public void loadListResult(List<GetUserInfosResponse.ResultEntity> list) {
        // A null or empty result stops further loading; on page 1 it also clears all items.
        if(list == null || list.size() == 0){
            if (page == 1) adapter.clear();
            adapter.stopMore();
            return;
        }
        // Page 1 comes from initData or a refresh, so the old items are dropped before the new
        // ones are added.
        if (page == 1) {
            adapter.clear();
        }
        adapter.addAll(list);
        // Leaves load-more open for the next page unless, as below, this page held fewer than 20
        // items; for example 20 items keep it open and 13 end it.
        adapter.pauseMore();
        // 少于一页的数量时不再加载更多
        if(list.size() < 20) adapter.stopMore();

    }

    @Override
    public void onRefresh() {
        // Reset to 1 so that loadListResult clears the grid before adding the fresh page.
        page = 1;
        if(mMode == MODE_FRIENDS) mPresenter.getMyFriends(page);
        else mPresenter.getMyFans(page);
    }
}
