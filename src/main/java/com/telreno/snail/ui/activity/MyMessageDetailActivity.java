/*
 * Shows one message thread and lets the user reply to it. The parent message comes in the
 * launching intent, fills the header and is handed to MyMessageDetailPresenter, and the replies
 * are listed through an adapter that the presenter creates. initView wires the refresh gesture,
 * list and reply button to the presenter. initData then stores the parent on the presenter and
 * starts the first load. The presenter reports back through the IMyMessageView methods below to
 * toggle refreshing, show the list and clear the input.
 */
package com.telreno.snail.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telreno.snail.R;
import com.telreno.snail.db.model.Message;
import com.telreno.snail.model.cache.UserCache;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.MyMessageDetailPresenter;
import com.telreno.snail.ui.view.IMyMessageView;
import com.telreno.snail.util.LogUtils;
import com.telreno.snail.util.TimeUtils;
import com.telreno.snail.util.UIUtils;
import com.telreno.snail.widget.SwipeListViewOnScrollListener;

/**
 * 留言详情Activity
 * <p>
 */
public class MyMessageDetailActivity extends BaseActivity<IMyMessageView, MyMessageDetailPresenter> implements IMyMessageView, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.avatar)
    ImageView mAvatar;
    @Bind(R.id.user)
    TextView mTvUser;
    @Bind(R.id.datetime)
    TextView mTvDateTime;
    @Bind(R.id.message)
    TextView mTvMessage;
    @Bind(R.id.input_msg)
    EditText mEvInput;
    @Bind(R.id.reply)
    TextView mTvReply;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.showlist)
    ListView mLvMessages;

    /**
     * Intent extra key under which callers must put the parent Message as a Serializable; without
     * it the screen closes at once.
     */
    public static final String P_MESSAGE = "pmessage";

    @Override
    public void initView() {
        super.initView();
        setToolbarTitle(getString(R.string.my_messages));
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.actionbar_bg));
        // Pull-to-refresh reloads the thread through the presenter; because this lambda is the
        // registered listener, the activity's own onRefresh is not what the layout calls.
        mSwipeRefreshLayout.setOnRefreshListener(() -> mPresenter.getMessageDetail());
        mLvMessages.setOnScrollListener(new SwipeListViewOnScrollListener(mSwipeRefreshLayout));
        // The presenter supplies the adapter, so the rows shown here are filled on the presenter
        // side.
        initListView(mPresenter.newAdapter());
        mTvReply.setOnClickListener(view -> {
            String msg = mEvInput.getText().toString();
            // Text that is empty or only whitespace, such as three spaces, trims to length 0 and
            // only shows a toast; any other text is passed on untrimmed.
            if(TextUtils.isEmpty(msg) || msg.trim().length() < 1){
                UIUtils.showToast(UIUtils.getString(R.string.content_no_empty));
            }else{
                mPresenter.relyMessage(msg);
            }
        });
    }

    /**
     * 将父消息取出
     */
    @Override
    public void initData() {
        super.initData();
        // The parent message is required: a null intent and a missing extra both log an error and
        // finish the screen.
        Intent i = getIntent();
        if (i != null) {
            final Message msg = (Message) i.getSerializableExtra(P_MESSAGE);
            if (msg != null) {
                mTvMessage.setText(msg.getMsg());
                // The header wording depends on direction: if the current user sent the message it
                // reads as the from-me text plus the user name, otherwise as the user name
                // followed by the to-me text.
                if (UserCache.getId().equals(msg.getFrom())) {
                    mTvUser.setText(getString(R.string.mail_from_me) + ":" + msg.getUser_name());
                } else {
                    mTvUser.setText(msg.getUser_name() + getString(R.string.mail_to_me) + ":");
                }
                // The numeric timestamp is turned into a string by concatenation before TimeUtils
                // formats it.
                mTvDateTime.setText(TimeUtils.getMsgFormatTime(msg.getTimestamp() + ""));
                // Glide loads the avatar with the memory cache left on and keeps the source image
                // in its disk cache.
                Glide.with(this).load(msg.getUser_img_url())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(mAvatar);
                mAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userId;
                        // Tapping the avatar opens the other party's profile: the recipient when
                        // the current user sent the message, otherwise the sender.
                        if (UserCache.getId().equals(msg.getFrom())) {
                            userId = msg.getTo();
                        } else {
                            userId = msg.getFrom();
                        }
                        Intent intent = new Intent(MyMessageDetailActivity.this, UserInfoActivity.class);
                        intent.putExtra("USER_ID", String.valueOf(userId));
                        MyMessageDetailActivity.this.startActivity(intent);
                    }
                });
                // The parent is stored on the presenter before the first load, and later refreshes
                // call getMessageDetail again without passing it.
                mPresenter.setmParentMsg(msg);
                mPresenter.getMessageDetail();
            } else {
                LogUtils.e("no input parent msg, so finish");
                finish();
            }
        } else {
            LogUtils.e("no input parent msg, so finish");
            finish();
        }
    }

    @Override
    protected MyMessageDetailPresenter createPresenter() {
        return new MyMessageDetailPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_messages_details;
    }


    /**
     * showListView, showEmptyView and showNetworkErrorView each just make the refresh layout
     * visible; this screen has no separate empty or error view.
     */
    @Override
    public void showListView() {
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkErrorView() {
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        mSwipeRefreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    public void clearInput() {
        mEvInput.setText("");
    }

    @Override
    public void initListView(BaseAdapter adapter) {
        // The null check covers a call made before view binding has filled mLvMessages.
        if (mLvMessages != null) {
            mLvMessages.setAdapter(adapter);
        }
    }

    /**
     * Part of the refresh listener interface; since initView registers a lambda instead, this runs
     * only when called directly.
     */
    @Override
    public void onRefresh() {
        mPresenter.getMessageDetail();
    }
}
