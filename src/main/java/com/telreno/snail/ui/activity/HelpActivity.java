/*
 * Shows a paged list of help questions, opens a tapped one in HelpDetailActivity, and posts a new
 * question from the input box. initView builds the list and adapter, and initData asks the
 * presenter for page 1. The presenter answers through refreshTabList and, after a post, through
 * onMessage. The page field is the one shared counter: load-more increments it, while
 * pull-to-refresh and a successful post reset it to 1 before reloading.
 */
package com.telreno.snail.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.jude.rollviewpager.Util;
import com.telreno.snail.R;
import com.telreno.snail.model.cache.UserCache;
import com.telreno.snail.model.response.question.GetQuestionListResponse;
import com.telreno.snail.ui.adapter.help.HelpSquareAdapter;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.HelpAtPresenter;
import com.telreno.snail.ui.view.IHelpAtView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HelpActivity extends BaseActivity<IHelpAtView, HelpAtPresenter> implements IHelpAtView,
        RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.help_list)
    EasyRecyclerView recyclerView;
    @Bind(R.id.help_edit)
    EditText help_edit;
    @Bind(R.id.help_sent)
    Button help_sent;

    private HelpSquareAdapter adapter;
    /**
     * Next page number to request; it starts at 1 so initData fetches the first page.
     */
    private int page = 1;

    @Override
    protected HelpAtPresenter createPresenter() {
        return new HelpAtPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_help;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        mPresenter.loadList(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {

        setToolbarTitle(getString(R.string.help));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Gray divider 0.3dp thick, converted to pixels, with no side insets;
        // setDrawLastItem(false) leaves the last row without a line.
        DividerDecoration itemDecoration = new DividerDecoration(Color.GRAY, Util.dip2px(this, 0.3f), 0, 0);
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new HelpSquareAdapter(this);
        recyclerView.setAdapterWithProgress(adapter);

        // Reaching the view_more footer calls onLoadMore on this activity; view_nomore is shown
        // once stopMore is called.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // getItem can return null, so a tap only opens the detail screen when a question
                // exists; the entity travels as an extra under the key HelpDetailActivity reads
                // back.
                GetQuestionListResponse.ResultEntity item = adapter.getItem(position);
                if (item != null) {
                    Intent intent = new Intent(HelpActivity.this, HelpDetailActivity.class);
                    intent.putExtra(HelpDetailActivity.KEY_BULDER, item);
                    startActivity(intent);
                }
            }

        });
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {

                return true;
            }


        });
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Both error callbacks resume load-more, so the footer can request the next page
                // again.
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });

        recyclerView.setRefreshListener(this);

        help_sent.setOnClickListener(v -> {
            // Posting needs a logged-in user, otherwise the register screen opens instead; empty
            // text is never sent.
            if (!UserCache.isLogin()) {
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
            } else {
                String content = help_edit.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    mPresenter.sentQuestion(content);
                }
            }

        });
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so the presenter receives the number of the
        // page being fetched, e.g. after page 1 the first scroll asks for 2.
        page++;
        mPresenter.loadList(page);
    }

    @Override
    public void refreshTabList(List<GetQuestionListResponse.ResultEntity> tabList, int page) {
        // The page argument, not the field, decides clearing: page 1 replaces the list, later
        // pages append. A page of 20 items leaves load-more open; a shorter one, say 13, or an
        // empty one ends it with the no-more footer.
        if (tabList != null && tabList.size() != 0) {
            if (page == 1) {
                adapter.clear();
            }
            adapter.addAll(tabList);
            adapter.pauseMore();
            if (tabList.size() < 20) {
                adapter.stopMore();
            }
        } else {
            if (page == 1) {
                adapter.clear();
            }
            adapter.stopMore();
        }
    }

    @Override
    public void onMessage(int retcode) {
        // Only retcode 0 clears the input and reloads from page 1 so the new question appears;
        // other codes keep the typed text.
        if (retcode == 0) {
            page = 1;
            help_edit.setText("");
            help_edit.clearFocus();
            mPresenter.loadList(page);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.loadList(page);
    }

    private String getTime() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(time);
        String t1 = format.format(d1);
        return t1;
    }

}
