/*
 * Shows a paged list of reader articles. initData requests page 1 through the presenter, and the
 * presenter delivers each page back through refreshTabList. Reaching the list's end increments the
 * shared page counter and requests the next page, while pull-to-refresh resets the counter to 1.
 * Tapping an entry opens WebViewActivity with the entry's subject and URL. No login is required.
 */
package com.telreno.snail.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telreno.snail.R;
import com.telreno.snail.model.response.square.GetFatherReaderResponse;
import com.telreno.snail.ui.adapter.reader.ReaderAdapter;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.FatherReaderAtPresenter;
import com.telreno.snail.ui.view.IFatherReader;

import java.util.List;

public class FatherReadActivity
    extends BaseActivity<IFatherReader, FatherReaderAtPresenter> implements IFatherReader,
    RecyclerArrayAdapter.OnLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

  ReaderAdapter adapter;
  /**
   * The current page is shared by initData, onLoadMore and onRefresh, and it starts at 1 so the
   * first request is page 1.
   */
  int page = 1;
  @Bind(R.id.square_list) EasyRecyclerView recyclerView;

  @Override public void initData() {
    mPresenter.loadList(page);
  }

  @Override public void initView() {
    setToolbarTitle(getString(R.string.parent_other));
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new ReaderAdapter(this);
    // The adapter is set with the library's progress view, so a progress indicator shows until the
    // first data arrives.
    recyclerView.setAdapterWithProgress(adapter);
    // The more footer calls onLoadMore when shown, and the no-more footer replaces it once
    // stopMore is called.
    adapter.setMore(R.layout.view_more, this);
    adapter.setNoMore(R.layout.view_nomore);

    adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
      @Override public void onItemClick(int position) {
        GetFatherReaderResponse.ResultEntity item = adapter.getItem(position);
        if(item != null) {
          Intent intent = new Intent(FatherReadActivity.this, WebViewActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString("title", item.getSubject());
          bundle.putString("url", item.getUrl());
          intent.putExtras(bundle);
          startActivity(intent);
        }
      }
    });
    adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
      @Override public boolean onItemLongClick(int position) {
        // Returning true consumes the long press, and no other action is taken.
        return true;
      }
    });

    adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
      @Override public void onErrorShow() {
        // Showing or tapping the error footer calls resumeMore, which returns the list to its
        // load-more state.
        adapter.resumeMore();
      }

      @Override public void onErrorClick() {
        adapter.resumeMore();
      }
    });

    recyclerView.setRefreshListener(this);
  }

  @Override protected FatherReaderAtPresenter createPresenter() {
    return new FatherReaderAtPresenter(this);
  }

  @Override protected int provideContentViewId() {
    return R.layout.activity_square;
  }

  @Override protected boolean needCheckLogin() {
    return false;
  }

  @Override public void onLoadMore() {
    // The counter advances before the request, so the page that was requested is the one passed on
    // to refreshTabList.
    page++;
    mPresenter.loadList(page);
  }

  @Override public void refreshTabList(List<GetFatherReaderResponse.ResultEntity> tabList, int page) {
    // An empty or null page ends paging, and on page 1 the old items are cleared first, so an
    // empty refresh leaves an empty list.
    if(tabList == null || tabList.size() == 0) {
      if(page == 1) {
        adapter.clear();
      }
      adapter.stopMore();
    }else {
      // Clearing on page 1 makes a refresh replace the list, while later pages are appended.
      if(page == 1) {
        adapter.clear();
      }
      adapter.addAll(tabList);
      adapter.pauseMore();
      // A page with fewer than 20 items is taken as the last one. For example, 15 items on page 3
      // are added and the footer then switches to no-more, while exactly 20 keeps load-more
      // active.
      if(tabList.size() < 20) {
        adapter.stopMore();
      }
    }
  }

  @Override public void onRefresh() {

    // Refresh restarts paging from the first page, which refreshTabList then treats as a
    // replacement.
    page = 1;
    mPresenter.loadList(page);
  }
}
