/*
 * Shows a paged square list in an EasyRecyclerView, where pull-to-refresh and load-more call
 * SquareAtPresenter.loadTallList and results return through refreshTabList. The page field links
 * both directions: requests ask for page or page + 1, and refreshTabList records the page that
 * actually arrived.
 */
package com.telreno.snail.ui.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.jude.rollviewpager.Util;
import com.sample.andremion.musicplayer.activities.PlayerDetailActivity;
import com.cynetec.jamendo.JamendoApplication;
import com.telreno.snail.R;
import com.telreno.snail.manager.MusicPlayProxy;
import com.telreno.snail.model.response.square.GetSquareResponse;
import com.telreno.snail.ui.adapter.square.SquareAdapter;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.SquareAtPresenter;
import com.telreno.snail.ui.view.ISquareAtView;

import java.util.List;

/**
 * 广场页
 */

public class SquareActivity extends BaseActivity<ISquareAtView, SquareAtPresenter> implements ISquareAtView,
        RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.square_list)
    EasyRecyclerView recyclerView;

    /**
     * 1-based page number of the last loaded page. onRefresh resets it to 1 and a loaded page updates it.
     */
    int page = 1;
    SquareAdapter adapter;

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.square));
        mIbAddAffair.setVisibility(View.VISIBLE);
        player_gif.setVisibility(View.VISIBLE);
        // The gif reflects the player engine's state when the view is built: it animates only if
        // something is playing.
        if(JamendoApplication.getInstance().getPlayerEngineInterface().isPlaying()) {
            player_gif.play();
        } else {
            player_gif.pause();
        }

        mIbAddAffair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivityCheckLogin(NewRecordActivity.class);
            }
        });

        player_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerDetailActivity.startActivityNoDetail(SquareActivity.this);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        //分割线
        DividerDecoration itemDecorationBoth = new DividerDecoration(Color.LTGRAY, Util.dip2px(this, 1), 0,0);
        itemDecorationBoth.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecorationBoth);

        adapter = new SquareAdapter(this);
        // setAdapterWithProgress shows a progress view until data arrives; setMore makes this
        // activity's onLoadMore fire at the end of the list, and setNoMore supplies the footer
        // shown after stopMore.
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                GetSquareResponse.ResultEntity subjectEntity = adapter.getItem(position);

                // Only type 0 entries start playback, with the full adapter data and the tapped
                // position passed to MusicPlayProxy; other types do nothing on tap.
                if(subjectEntity.getType()==0){
                    MusicPlayProxy.playWithListPlayerEx(SquareActivity.this, adapter.getAllData(), position);
                }
            }
        });

        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                return true;
            }
        });

        // Both error callbacks call resumeMore, so the load-more footer goes back to loading
        // instead of staying on the error view.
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
    }

    @Override
    public void initData() {
        mPresenter.loadTallList(page);
    }

    @Override
    protected SquareAtPresenter createPresenter() {
        return new SquareAtPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_square;
    }

    @Override
    protected boolean needCheckLogin() {
        return false;
    }

    @Override
    public void onLoadMore() {
        // page is not advanced here; it changes only when refreshTabList accepts a non-empty page,
        // so an empty load leaves the next attempt asking for the same number.
        mPresenter.loadTallList(page + 1);
    }

    @Override
    public void refreshTabList(List<GetSquareResponse.ResultEntity> resultEntityList, int pageNo) {

        // For a null or empty result on page 1 the list itself is empty, so old rows are cleared;
        // on any page, further loading stops and page is left unchanged.
        if (resultEntityList == null || resultEntityList.size() == 0) {
            if (pageNo == 1) {
                adapter.clear();
            }
            adapter.stopMore();
            return;
        }

        if (pageNo == 1) {
            adapter.clear();
        }
        page = pageNo;
        adapter.addAll(resultEntityList);
        adapter.pauseMore();
        // A page with fewer than 20 rows is taken as the last: 20 rows on page 2 set page to 2 and
        // keep load-more, while 7 rows stop it.
        if(resultEntityList.size()<20){
            adapter.stopMore();
        }
    }

    @Override
    public void onRefresh() {
        // With page back at 1, refreshTabList clears the adapter when the result arrives, so the
        // list is replaced rather than appended to.
        page = 1;
        mPresenter.loadTallList(page);
    }
}
