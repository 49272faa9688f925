/*
 * Paged story list for a single tag: the tag comes from the "SUBTYPE" argument, initData asks the
 * presenter for page 1, and every later page comes from onLoadMore. The presenter hands each page
 * back through refreshTabList, which clears the list for page 1, appends the rest and stops
 * further loading once a page is empty or short. Pull-to-refresh starts again from page 1, and
 * tapping a row opens StoryDetailActivity with that story.
 */
package com.telreno.snail.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.jude.rollviewpager.Util;
import com.telreno.snail.R;
import com.telreno.snail.model.response.story.GetStoryTagResponse;
import com.telreno.snail.model.response.story.GetTagStoryResponse;
import com.telreno.snail.ui.activity.StoryDetailActivity;
import com.telreno.snail.ui.adapter.story.CommonStoryAdapter;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BaseFragment;
import com.telreno.snail.ui.presenter.CommonStoryFgPresenter;
import com.telreno.snail.ui.view.IStoryListAtView;

import java.util.List;

/**
 * One tag's stories, page by page (argument "SUBTYPE" is the tag); a story opens its page.
 */
public class CommonStoryFragment extends BaseFragment<IStoryListAtView, CommonStoryFgPresenter>
        implements IStoryListAtView, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Null when no arguments were given; then no page is ever requested and the list stays empty.
     */
    private GetStoryTagResponse.ResultEntity tag;
    private CommonStoryAdapter adapter;
    /**
     * Number of the page last requested, starting at 1.
     */
    private int page = 1;

    /** The tab's type; the tag in the arguments is all that the list needs. */
    public void setType(int type, String storyTypeId) {
    }

    @Override
    public void init() {
        // Read in init, which runs from onCreate, so the tag is known before initView and
        // initData.
        if (getArguments() != null) {
            tag = (GetStoryTagResponse.ResultEntity) getArguments().getSerializable("SUBTYPE");
        }
    }

    @Override
    public void initView(View rootView) {
        EasyRecyclerView recyclerView = (EasyRecyclerView) rootView.findViewById(R.id.story_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerDecoration divider = new DividerDecoration(Color.LTGRAY, Util.dip2px(getActivity(), 0.5f), 0, 0);
        divider.setDrawLastItem(false);
        recyclerView.addItemDecoration(divider);
        adapter = new CommonStoryAdapter(getActivity());
        // setAdapterWithProgress shows a progress view until the first data arrives.
        recyclerView.setAdapterWithProgress(adapter);
        // When the list's end is reached, the adapter shows view_more and calls onLoadMore; after
        // stopMore it shows view_nomore instead.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(getActivity(), StoryDetailActivity.class);
            // The story row itself goes along as the extra, so the detail screen needs no second
            // lookup.
            intent.putExtra(StoryDetailActivity.KEY_BULDER, adapter.getItem(position));
            startActivity(intent);
        });
        recyclerView.setRefreshListener(this);
    }

    @Override
    public void initData() {
        // Resets paging, so a refresh starting from initData requests page 1 again.
        page = 1;
        if (tag != null) {
            mPresenter.loadTagStoryList(page, tag.get_id());
        }
    }

    @Override
    public void refreshTabList(List<GetTagStoryResponse.ResultEntity> data, int pageNo) {
        // Page 1 replaces the list, which keeps a refresh from appending a second copy of the
        // stories.
        if (pageNo == 1) {
            adapter.clear();
        }
        // An empty or null page ends loading; on page 1 it leaves the list empty.
        if (data == null || data.isEmpty()) {
            adapter.stopMore();
            return;
        }
        adapter.addAll(data);
        // A page shorter than PAGE_COUNT is taken as the last one, so no further request is made.
        if (data.size() < mPresenter.PAGE_COUNT) {
            adapter.stopMore();
        }
    }

    @Override
    public void onLoadMore() {
        if (tag != null) {
            // Pre-increment: after page 1 this asks for page 2, and page keeps that number even if
            // the request fails.
            mPresenter.loadTagStoryList(++page, tag.get_id());
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        initData();
    }

    @Override
    protected CommonStoryFgPresenter createPresenter() {
        // The presenter's context is the host activity, which must be a BaseActivity or this cast
        // fails.
        return new CommonStoryFgPresenter((BaseActivity) getActivity());
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_common_story;
    }
}
