/*
 * Shows one help question with its replies and lets a logged-in user reply. The question arrives
 * as a serializable extra from the list screen; initData reads it, fills the header and requests
 * the first page of replies for its id. initView builds the list and the adapter that
 * refreshTabList fills. The item and page fields are shared by every later load, since onLoadMore,
 * onRefresh and a successful reply all request replies for item's id.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.jude.rollviewpager.Util;
import com.telreno.snail.R;
import com.telreno.snail.model.cache.UserCache;
import com.telreno.snail.model.data.HelpDetailItemBean;
import com.telreno.snail.model.response.question.GetQuestionDetailListResponse;
import com.telreno.snail.model.response.question.GetQuestionListResponse;
import com.telreno.snail.ui.adapter.help.HelpDetailAdapter;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.HelpDetailAtPresenter;
import com.telreno.snail.ui.view.IHelpDetailAtView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class HelpDetailActivity extends BaseActivity<IHelpDetailAtView, HelpDetailAtPresenter> implements IHelpDetailAtView,
        RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra key under which the list screen puts the selected question.
     */
    public static final String KEY_BULDER = "HelpDetailActivity";

    @Bind(R.id.help_detail_list)
    EasyRecyclerView recyclerView;
    @Bind(R.id.help_item_detail_icon)
    ImageView icon;
    @Bind(R.id.help_item_detail_header_name)
    TextView name;
    @Bind(R.id.help_item_detail_header_pubtime)
    TextView pubTime;
    @Bind(R.id.help_item_detail_header_content)
    TextView content;
    @Bind(R.id.help_edit)
    EditText help_edit;
    @Bind(R.id.help_sent)
    Button help_sent;

    private HelpDetailAdapter adapter;
    private List<HelpDetailItemBean> list = new ArrayList<>();
    private int page = 1;
    /**
     * Question shown on this screen; set in initData and read by every reply request.
     */
    private GetQuestionListResponse.ResultEntity item;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_help_detail;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

        // Without a question there is nothing to show, so the screen closes and returns before any
        // view is filled.
        item = (GetQuestionListResponse.ResultEntity) getIntent().getSerializableExtra(KEY_BULDER);
        if (item == null) {
            finish();
            return;
        }
        // The title is the asker's name followed by the help string.
        setToolbarTitle(item.getQuestion_user_name() + getString(R.string.help));

        // Shows the default icon until the avatar arrives, allows the memory cache, caches the
        // original source on disk and crops the image to a circle.
        Glide.with(this).load(item.getQuestion_user_img_url())
                .placeholder(R.drawable.default_icon)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(new CropCircleTransformation(this))
                .into(icon);
        // The avatar opens the asker's profile only when a user id exists and is not "0"; the id
        // is passed as a string under USER_ID.
        if (item.getUser_id() != null && !item.getUser_id().equals("0")) {
            icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HelpDetailActivity.this, UserInfoActivity.class);
                    intent.putExtra("USER_ID", String.valueOf(item.getUser_id()));
                    startActivity(intent);
                }
            });
        }

        content.setText(item.getQuestion_subject());
        name.setText(String.valueOf(item.getQuestion_user_name()));
        String pubtimeStr = String.valueOf(item.getQues_create_time());
        Formatter formatter = new Formatter();
        // The creation time is cut into its first four, next two and next two characters and
        // joined with hyphens, so it must be at least eight characters long; anything past the
        // eighth character is dropped.
        String pubDate = formatter.format("%s-%s-%s", pubtimeStr.substring(0, 4), pubtimeStr.substring(4, 6), pubtimeStr.substring(6, 8)).toString();
        pubTime.setText(pubDate);
        mPresenter.loadList(page, item.get_id());
        // Replies go to the question's id; when not logged in the register screen opens instead,
        // and empty text is never sent.
        help_sent.setOnClickListener(v -> {
            if (!UserCache.isLogin()) {
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
            } else {
                String content = help_edit.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    mPresenter.sentQuestion(item.get_id(), content);
                }
            }

        });

    }

    @Override
    public void initView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerDecoration itemDecoration = new DividerDecoration(Color.LTGRAY, Util.dip2px(this, 0.3f), 0, 0);
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new HelpDetailAdapter(this);
        recyclerView.setAdapterWithProgress(adapter);

        // Reaching the view_more footer calls onLoadMore; view_nomore shows after stopMore.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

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
                // Resuming on both error callbacks lets the footer request the next page again.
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
    public void onLoadMore() {
        // Advancing before the call sends the number of the page being fetched, e.g. after page 1
        // the first scroll asks for 2.
        page++;
        mPresenter.loadList(page, item.get_id());
    }

    @Override
    public void onMessage(int retcode) {
        // On success the input is cleared and onRefresh reloads from page 1 so the new reply
        // shows; other codes keep the typed text.
        if (retcode == 0) {
            help_edit.setText("");
            help_edit.clearFocus();
            onRefresh();
        }
    }

    @Override
    public void refreshTabList(List<GetQuestionDetailListResponse.ResultEntity> tabList, int page) {
        // The page argument decides clearing: page 1 replaces the replies, later pages append. A
        // full page of 20 keeps load-more open; fewer, or none, calls stopMore and shows the
        // no-more footer.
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
    public void onRefresh() {
        // Resetting the shared counter makes a later onLoadMore continue from page 2.
        page = 1;
        mPresenter.loadList(page, item.get_id());
    }

    private String getTime() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(time);
        String t1 = format.format(d1);
        return t1;
    }

    @Override
    protected HelpDetailAtPresenter createPresenter() {
        return new HelpDetailAtPresenter(this);
    }
}
