/*
 * Shows one user's profile header and a paged list of that user's square posts, with buttons to
 * follow or unfollow the user and to message them. init resolves the user id from the intent,
 * starts the profile request and registers a refresh receiver. initView then builds the list, and
 * initData asks the presenter for the current page, which the presenter delivers back through
 * refreshTabList. The fields userId, mUserInfo and page are shared by all of these steps.
 * onNewIntent and the broadcast receiver rerun them to show a different user or fresh data.
 */
package com.telreno.snail.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.jude.rollviewpager.Util;
import com.sample.andremion.musicplayer.activities.PlayerDetailActivity;
import com.cynetec.jamendo.JamendoApplication;
import com.telreno.snail.R;
import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.db.DBManager;
import com.telreno.snail.db.model.Friend;
import com.telreno.snail.manager.BroadcastManager;
import com.telreno.snail.manager.MusicPlayProxy;
import com.telreno.snail.model.cache.UserCache;
import com.telreno.snail.model.data.MyInfo;
import com.telreno.snail.model.response.CommonResponse;
import com.telreno.snail.model.response.GetUserInfosResponse;
import com.telreno.snail.model.response.square.GetSquareResponse;
import com.telreno.snail.ui.adapter.person.PersonalSquareAdapter;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.SquareAtPresenter;
import com.telreno.snail.ui.view.ISquareAtView;
import com.telreno.snail.util.LogUtils;
import com.telreno.snail.util.TimeUtils;
import com.telreno.snail.util.UIUtils;
import com.zhy.autolayout.AutoLinearLayout;

import io.rong.imlib.model.UserInfo;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoActivity extends BaseActivity<ISquareAtView, SquareAtPresenter> implements ISquareAtView,
        RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Intent extra key for a parcelable UserInfo. When that extra converts to null, init reads the
     * id from USER_ID instead.
     */
    public static final String USER_INFO = "USER_INFO";
    public static final String USER_ID = "USER_ID";
    @Bind(R.id.background_img)
    ImageView mIBackgroundImg;

    ImageView mIvHeader;

    TextView mTvName;

    ImageView mIvGender;

    TextView mTvAge;

    TextView mScoolNama;

    TextView mSignname;

    @Bind(R.id.bottomBar)
    AutoLinearLayout mLlBottomBar;

    @Bind(R.id.btnFavorite)
    Button mBtnFavorite;

    @Bind(R.id.btnSendMsg)
    Button mBtnSendMsg;

    @Bind(R.id.tv_no_network)
    TextView mTvNoContent;

    @Bind(R.id.square_list)
    EasyRecyclerView recyclerView;

    /**
     * Prefers the parcelable profile, whose id is then used, and falls back to the plain id extra.
     * With no id at all the screen finishes. Otherwise it fetches the profile and registers the
     * refresh receiver.
     */
    @Override
    public void init() {
        Intent intent = getIntent();
        mUserInfo = MyInfo.fromUserInfo((UserInfo) intent.getExtras().getParcelable(USER_INFO));
        if (mUserInfo == null) {
            userId = intent.getExtras().getString(USER_ID);
        } else {
            userId = mUserInfo.getUserId();
        }

        if (userId == null) {
            finish();
        } else {
            getUserInfo(userId);
            registerBR();
        }

    }

    @Override
    public void initView() {
        // finish() does not stop the setup calls that follow it, so this repeats init's check and
        // skips building views for a missing user.
        if (mUserInfo == null && userId == null) {
            finish();
            return;
        }

        // player_gif is inherited from the base class. It mirrors the Jamendo player's current
        // state and opens the player screen when tapped.
        player_gif.setVisibility(View.VISIBLE);
        if (JamendoApplication.getInstance().getPlayerEngineInterface().isPlaying()) {
            player_gif.play();
        } else {
            player_gif.pause();
        }

        player_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerDetailActivity.startActivityNoDetail(UserInfoActivity.this);
            }
        });

        // When the profile belongs to the logged-in user, the follow and message bar is hidden.
        if (UserCache.isLogin() && userId.equals(UserCache.getId())) {
            mLlBottomBar.setVisibility(View.GONE);
        }


        mIvHeader = (ImageView) findViewById(R.id.avater);
        mTvName = (TextView) findViewById(R.id.tv_nickname);
        mIvGender = (ImageView) findViewById(R.id.iv_sexy);
        mTvAge = (TextView) findViewById(R.id.tv_age);
        mScoolNama = (TextView) findViewById(R.id.tv_schoolname);
        mSignname = (TextView) findViewById(R.id.tv_signname);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The divider is light gray and 1 dp thick, and no divider is drawn under the last item.
        DividerDecoration itemDecoration = new DividerDecoration(Color.LTGRAY, Util.dip2px(this, 1.0F), 0, 0);
        itemDecoration.setDrawLastItem(false);
        // initView runs again on every new intent, so the previous decoration is removed first to
        // keep dividers from stacking.
        if (mItemDecoration != null) {
            recyclerView.getRecyclerView().removeItemDecoration(mItemDecoration);
        }
        mItemDecoration = itemDecoration;
        recyclerView.addItemDecoration(itemDecoration);

        // A fresh adapter on each initView drops the old user's posts. The "more" footer calls
        // onLoadMore, and the "no more" footer appears after stopMore.
        adapter = new PersonalSquareAdapter(this);
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                GetSquareResponse.ResultEntity item = adapter.getItem(position);
                // Only items of type 0 start playback. The whole loaded list and the tapped
                // position are passed along, so the player gets every loaded item as its queue.
                if (item.getType() == 0) {
                    MusicPlayProxy.playWithListPlayerEx(UserInfoActivity.this, adapter.getAllData(), position);
                }
            }
        });
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long press without any action.
                return true;
            }
        });
        // Both showing and tapping the error footer call resumeMore, which retries loading the
        // next page.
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
        // mUserInfo may already have been replaced by the server response, so its id is used when
        // present and the intent id is used otherwise.
        if (mUserInfo != null) {
            mPresenter.loadPeopleVoiceList(page, mUserInfo.getUserId());
        } else {
            mPresenter.loadPeopleVoiceList(page, userId);
        }
    }

    @Override
    public void initListener() {

        // Follow toggle: users who are not logged in are sent to login. Otherwise the local friend
        // table decides whether to unfollow or follow, and nothing happens before a profile is
        // known.
        mBtnFavorite.setOnClickListener(v -> {
            if (!UserCache.isLogin()) {
                Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                startActivity(intent);
                return;
            }

            if (mUserInfo == null) {
                return;
            }

            if (DBManager.getInstance().isMyFriend(mUserInfo.getUserId())) {
                ApiRetrofit.getInstance().cancelCareUser(mUserInfo.getUserId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((CommonResponse response) -> {
                                    hideWaitingDialog();
                                    // The local record is removed, and the label and toast
                                    // change, only when the code is 0.
                                    if (response.getCode() == 0) {
                                        DBManager.getInstance().deleteFriend(mUserInfo.convertToFriend());
                                        mBtnFavorite.setText(R.string.add_to_favorite);
                                        UIUtils.showToast("取消关注成功");
                                    }
                                }
                                , throwable -> {
                                    // Network and server failures go through loadError, which
                                    // hides the dialog and leaves the button label unchanged.
                                    loadError(throwable);
                                });
            } else {
                ApiRetrofit.getInstance().careUser(mUserInfo.getUserId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((CommonResponse response) -> {
                                    hideWaitingDialog();
                                    // The local record is saved, and the label and toast
                                    // change, only when the code is 0.
                                    if (response.getCode() == 0) {
                                        DBManager.getInstance().saveOrUpdateFriend(mUserInfo.convertToFriend());
                                        mBtnFavorite.setText(R.string.remove_from_favorite);
                                        UIUtils.showToast("关注成功");
                                    }
                                }
                                , throwable -> {
                                    loadError(throwable);
                                });
            }
        });

        // Messaging also needs a login. The target id is passed to PostScriptActivity under the
        // "userId" extra.
        mBtnSendMsg.setOnClickListener(v -> {
            if (!UserCache.isLogin()) {
                Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                startActivity(intent);
                return;
            }
            Intent intent = new Intent(UserInfoActivity.this, PostScriptActivity.class);
            intent.putExtra("userId", userId);
            jumpToActivity(intent);
        });
    }

    /**
     * 发通知到当前UserInfoActivity，以便刷新当前用户信息。
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come before init so the new extras are read. Unregistering first leaves a
        // single receiver once init registers again, and resetting page makes the first request
        // replace the list.
        super.onNewIntent(intent);
        setIntent(intent);
        unRegisterBR();
        page = 1;

        init();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering the receiver and cancelling the profile request stop callbacks from
        // touching views after destruction.
        super.onDestroy();
        unRegisterBR();
        if (mUserInfoSubscription != null) {
            mUserInfoSubscription.unsubscribe();
        }
    }

    /**
     * First set from the intent, then replaced by the server response. It stays null when no
     * parcelable was given and the request has not answered yet.
     */
    MyInfo mUserInfo;
    private Friend mFriend;
    PersonalSquareAdapter adapter;
    /**
     * Holds the decoration most recently added, so a later initView can remove it.
     */
    private DividerDecoration mItemDecoration;
    /**
     * The one profile request in flight. getUserInfo and onDestroy cancel it.
     */
    private Subscription mUserInfoSubscription;

    String userId;

    /**
     * GenericExceptionProcesser gets the first chance to handle the error. The message is logged
     * only when it reports the error as unhandled.
     */
    final void loadError(Throwable throwable) {

        hideWaitingDialog();
        if (!GenericExceptionProcesser.process(throwable)) {
            LogUtils.sf(throwable.getLocalizedMessage());
        }
    }

    /**
     * The receiver is registered under a fixed action name, and unRegisterBR removes it by that
     * same name.
     */
    private void registerBR() {
        BroadcastManager.getInstance(this).register("change_info_for_user_info", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads the profile header and the post list from the first page.
                page = 1;
                getUserInfo(userId);
                initData();
            }
        });
    }

    private void unRegisterBR() {
        BroadcastManager.getInstance(this).unregister("change_info_for_user_info");
    }

    @Override
    protected SquareAtPresenter createPresenter() {

        return new SquareAtPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_user_info;
    }

    /**
     * Any earlier request is cancelled, so a slow old response cannot overwrite a newer profile. A
     * null result leaves the header unchanged, and errors only go to loadError.
     */
    private void getUserInfo(String userId) {
        if (mUserInfoSubscription != null) {
            mUserInfoSubscription.unsubscribe();
        }
        mUserInfoSubscription = ApiRetrofit.getInstance().getUserInfoById(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((GetUserInfosResponse.ResultEntity userInfoResponse) -> {
                            LogUtils.d("tester111 getUserInfoByIdResponse=" + userInfoResponse);
                            if (userInfoResponse != null) {
                                mUserInfo = MyInfo.fromResponse(userInfoResponse);
                                // The avatar is cropped to a circle, with the default icon shown
                                // while loading and on failure.
                                Glide.with(this)
                                        .load(mUserInfo.getPortraitUri())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.default_icon)
                                        .error(R.drawable.default_icon)
                                        .bitmapTransform(new CropCircleTransformation(this))
                                        .into(mIvHeader);
                                // A background value containing "http" is loaded as-is. Otherwise
                                // the background is the avatar, center-cropped and blurred at
                                // radius 25.
                                if (mUserInfo.getBackground_img() != null && mUserInfo.getBackground_img().toString().contains("http")) {
                                    Glide.with(this)
                                            .load(mUserInfo.getBackground_img())
                                            .placeholder(R.drawable.sample)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .error(R.drawable.default_icon)
                                            .into(mIBackgroundImg);
                                } else {
                                    Glide.with(this)
                                            .load(mUserInfo.getPortraitUri())
                                            .placeholder(R.drawable.sample)
                                            .crossFade()
                                            .centerCrop()
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .bitmapTransform(new BlurTransformation(this, 25))
                                            .into(mIBackgroundImg);
                                }
                                mTvName.setText(mUserInfo.getName());
                                mTvAge.setText(TimeUtils.getAgeFromBirthday(mUserInfo.getBirthday()));
                                mIvGender.setImageResource(getResourceId());
                                // The signature is hidden when it is null, empty or the literal
                                // text "null". For example, a server value of "null" hides the
                                // line instead of printing it.
                                if (mUserInfo.getSignature() != null && !mUserInfo.getSignature().equals("null") && mUserInfo.getSignature().length() > 0) {
                                    mSignname.setText(mUserInfo.getSignature());
                                    mSignname.setVisibility(View.VISIBLE);
                                } else {
                                    mSignname.setVisibility(View.GONE);
                                }
                                if (mUserInfo.getSchool() != null && !mUserInfo.getSchool().equals("null") && mUserInfo.getSchool().length() > 0) {
                                    mScoolNama.setText(mUserInfo.getSchool());
                                } else {
                                    mScoolNama.setVisibility(View.GONE);
                                }
                                // The label reads "remove" only when a local friend record exists
                                // and isMyFriend confirms it, and reads "add" in every other case.
                                mFriend = DBManager.getInstance().getFriendById(mUserInfo.getUserId());
                                if (mFriend != null) {
                                    if (DBManager.getInstance().isMyFriend(mFriend.getUserId())) {
                                        mBtnFavorite.setText(R.string.remove_from_favorite);
                                    } else {
                                        mBtnFavorite.setText(R.string.add_to_favorite);
                                    }
                                } else {
                                    mBtnFavorite.setText(R.string.add_to_favorite);
                                }
                            }
                        }
                        , throwable -> {
                            loadError(throwable);
                        });

    }

    private int getResourceId() {
        //0  boy ; 1 gril
        if ("0".equals(mUserInfo.getSexy())) {
            return R.drawable.ic_boy;
        }
        return R.drawable.ic_gril;
    }

    /**
     * One-based page of the post list. onLoadMore increments it, while refresh, new intents and
     * the change broadcast reset it to 1.
     */
    int page = 1;

    @Override
    public void onLoadMore() {
        page++;
        mPresenter.loadPeopleVoiceList(page, userId);
    }

    @Override
    public void refreshTabList(List<GetSquareResponse.ResultEntity> tabList, int page) {
        if (tabList == null || tabList.size() == 0) {
            if (page == 1)
                adapter.clear();
            adapter.stopMore();
            return;
        }
        if (page == 1)
            adapter.clear();
        adapter.addAll(tabList);
        adapter.pauseMore();

        if (tabList.size() < 20) {
            adapter.stopMore();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.loadPeopleVoiceList(page, userId);
    }
}
