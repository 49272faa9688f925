/*
 * Shows a paged list of voice items for one story, whose entity comes from the fragment arguments.
 * The presenter's loadStoryVoiceList fetches a page by page number and story id, and the results
 * come back through refreshTabList, which replaces the list on page 1 and appends on later pages.
 * The page field is shared: onLoadMore advances it and onRefresh resets it to 1. Tapping an item
 * hands the whole loaded list, the tapped position and the story to the music player.
 */
package com.telreno.snail.ui.fragment.detailstory;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.jude.rollviewpager.Util;
import com.telreno.snail.R;
import com.telreno.snail.manager.MusicPlayProxy;
import com.telreno.snail.model.response.square.GetSquareResponse;
import com.telreno.snail.model.response.story.GetTagStoryResponse;
import com.telreno.snail.ui.adapter.square.SquareAdapter;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BaseFragment;
import com.telreno.snail.ui.presenter.SquareAtPresenter;
import com.telreno.snail.ui.view.ISquareAtView;

import java.util.List;

public class DetailMusicFragment extends BaseFragment<ISquareAtView, SquareAtPresenter>
        implements ISquareAtView, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    SquareAdapter    adapter;

    /**
     * Current page number, starting at 1; it is sent with each request and decides in
     * refreshTabList whether results replace the list or extend it.
     */
    int                 page = 1;
    @Bind(R.id.square_list_story)
    EasyRecyclerView    recyclerView;

    public static final String KEY_BUNDLE = "KEY_BUNDLE";
    /**
     * Story whose voice items are listed; it stays null when the arguments hold no entity under
     * KEY_BUNDLE.
     */
    GetTagStoryResponse.ResultEntity   entity;

    @Override
    public void init() {
        Bundle bundle = getArguments();
        if (bundle != null){
            entity = (GetTagStoryResponse.ResultEntity) bundle.getSerializable(KEY_BUNDLE);
        }
    }

    @Override
    public void initData() {
        if (entity != null){
            mPresenter.loadStoryVoiceList(page, entity.get_id());
        }
    }

    @Override
    public void initView(View rootView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        DividerDecoration itemDecoration = new DividerDecoration(Color.LTGRAY, Util.dip2px(getActivity(), 0.1f),0,0);
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new SquareAdapter(getActivity());
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The player gets every loaded item plus the tapped index, so it can go on through
                // the rest of the loaded list.
                MusicPlayProxy.playWithListPlayerAndStory(getActivity(), adapter.getAllData(), position, entity);
            }
        });
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long press, so it triggers nothing else.
                return true;
            }
        });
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
        recyclerView.setRefreshListener(this);
        // With no story there is nothing to request, so load-more is stopped and the list emptied.
        if (entity == null){
            adapter.stopMore();
            adapter.clear();
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_detail_music;
    }

    @Override
    protected SquareAtPresenter createPresenter() {
        return new SquareAtPresenter((BaseActivity) getActivity());
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so a load after page 1 asks for page 2 and its
        // results are appended.
        page++;
        mPresenter.loadStoryVoiceList(page, entity.get_id());
    }

    @Override
    public void refreshTabList(List<GetSquareResponse.ResultEntity> tabList, int page) {
        // An empty or null result ends paging; on page 1 it also clears the old items, so a
        // refresh with no results leaves an empty list.
        if (tabList == null || tabList.size() == 0){
            if (page == 1){
                adapter.clear();
            }
            adapter.stopMore();
        }else{
            if (page == 1){
                adapter.clear();
            }
            adapter.addAll(tabList);
            adapter.pauseMore();
            // A page of fewer than 20 items counts as the last one: 13 items stop load-more, while
            // exactly 20 leave it open for the next page.
            if (tabList.size() < 20){
                adapter.stopMore();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the incoming results replace the current list instead of being
        // appended.
        page = 1;
        if (entity == null){
            // No request will follow, so the refresh indicator is turned off here.
            recyclerView.setRefreshing(false);
            return;
        }
        mPresenter.loadStoryVoiceList(page, entity.get_id());
    }

}
