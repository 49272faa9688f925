/*
 * Drives the personal tab: the login prompt or profile block, avatar, nickname, age and background
 * image, plus a set of menu entries. init registers a local broadcast receiver for
 * "change_info_for_me" and subscribes to the Otto bus. onDestroy undoes both. initData asks the
 * presenter to load user info, and onLogin fills the profile views when an EventLogin arrives on
 * the bus. Every clickable view routes to viewOnClick, which dispatches by view id. Images picked
 * for the avatar or background come back through onActivityResult and go to the presenter. Logging
 * out clears the token and sends the same broadcast, whose receiver switches the views to the
 * logged-out state.
 */
package com.telreno.snail.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lqr.imagepicker.ImagePicker;
import com.lqr.imagepicker.bean.ImageItem;
import com.lqr.imagepicker.ui.ImageGridActivity;
import com.sample.andremion.musicplayer.activities.PlayerDetailActivity;
import com.squareup.otto.Subscribe;
import com.cynetec.jamendo.JamendoApplication;
import com.telreno.snail.R;
import com.telreno.snail.manager.BroadcastManager;
import com.telreno.snail.model.cache.UserCache;
import com.telreno.snail.model.data.MyInfo;
import com.telreno.snail.model.event.EventLogin;
import com.telreno.snail.ui.activity.AboutActivity;
import com.telreno.snail.ui.activity.EditAffairsActivity;
import com.telreno.snail.ui.activity.LoginActivity;
import com.telreno.snail.ui.activity.MainActivity;
import com.telreno.snail.ui.activity.MyFriendsActivity;
import com.telreno.snail.ui.activity.MyInfoActivity;
import com.telreno.snail.ui.activity.MyMessageActivity;
import com.telreno.snail.ui.activity.NewRecordActivity;
import com.telreno.snail.ui.base.BaseFragment;
import com.telreno.snail.ui.presenter.MeFgPresenter;
import com.telreno.snail.ui.view.IMeFgView;
import com.telreno.snail.util.BusProvider;
import com.telreno.snail.util.LogUtils;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MeFragment extends BaseFragment<IMeFgView, MeFgPresenter> implements IMeFgView {

    /**
     * Request codes that tell onActivityResult which picker returned. 100 is the avatar and 101
     * the background.
     */
    private static final int IMAGE_PICKER = 100;
    private static final int IMAGE_PICKER_BACKGROUNDIMG = 101;

    @Bind(R.id.ibAddMenu)
    ImageButton mIbAddAffair;
    @Bind(R.id.ivToolbarNavigation)
    ImageView mToolbarNavigation;
    @Bind(R.id.information_setting)
    TextView informationSetting;
    @Bind(R.id.my_letter)
    TextView myLetter;
    @Bind(R.id.my_fans)
    TextView myFans;
    @Bind(R.id.my_friends)
    TextView myFriends;
    @Bind(R.id.about_us)
    TextView aboutUs;
    @Bind(R.id.avater)
    ImageView ivHead;
    @Bind(R.id.login)
    TextView tvLogin;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.iv_sexy)
    ImageView ivSexty;
    @Bind(R.id.tv_age)
    TextView tvAge;
    @Bind(R.id.ll_userinfo)
    RelativeLayout rlUserInfo;

    @Bind(R.id.change_bg)
    View change_bg;

    @Bind(R.id.me_bg)
    View me_bg;

    @Bind(R.id.background_img)
    ImageView background_img;

    @Bind(R.id.check_update)
    TextView check_update;

    @Bind(R.id.quit_login)
    View quit_login;

    @Bind(R.id.write_book)
    View write_book;

    @Bind(R.id.record_start)
    View record_start;
    /**
     * Created in init and used by onLogin to run view updates on the thread that called init.
     */
    private Handler handler;


    @Override
    public void init() {
        handler = new Handler();
        registerBR();
        // Registration happens once per fragment and is paired with the unregister in onDestroy.
        // Without that pairing the bus keeps a reference to a destroyed fragment.
        BusProvider.getInstance().register(this);
    }


    @Override
    public void initData() {
        // Login state and profile data reach the screen through the presenter, the bus event
        // handled by onLogin, and the broadcast receiver. initData only starts that load.
        mPresenter.loadUserInfo();
    }

    @Override
    public void initView(View rootView) {
        // On this tab the toolbar shows the add button, which opens EditAffairsActivity through
        // viewOnClick, instead of the navigation icon.
        mToolbarNavigation.setVisibility(View.GONE);
        mIbAddAffair.setVisibility(View.VISIBLE);
        mIbAddAffair.setOnClickListener(v -> viewOnClick(v));

        player_gif.setVisibility(View.VISIBLE);
        player_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerDetailActivity.startActivityNoDetail(getContext());

            }
        });
        // The player animation starts in the same state as the playback engine: playing when audio
        // plays, paused otherwise.
        if (JamendoApplication.getInstance().getPlayerEngineInterface().isPlaying()) {
            player_gif.play();
        } else {
            player_gif.pause();
        }


        // All listeners forward to viewOnClick, so the behaviour of each entry lives in one switch
        // keyed on view id.
        tvLogin.setOnClickListener(v -> viewOnClick(v));
        informationSetting.setOnClickListener(v -> viewOnClick(v));
        myLetter.setOnClickListener(v -> viewOnClick(v));
        myFans.setOnClickListener(v -> viewOnClick(v));
        myFriends.setOnClickListener(v -> viewOnClick(v));
        aboutUs.setOnClickListener(v -> viewOnClick(v));
        ivHead.setOnClickListener(v -> viewOnClick(v));
        me_bg.setOnClickListener(v -> viewOnClick(v));
        change_bg.setOnClickListener(v -> viewOnClick(v));
        check_update.setOnClickListener(v -> viewOnClick(v));
        quit_login.setOnClickListener(v -> viewOnClick(v));
        write_book.setOnClickListener(v -> viewOnClick(v));
        record_start.setOnClickListener(v -> viewOnClick(v));
    }

    @Override
    public void initListener() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before initView has run, so the animation view is
        // checked for null first. When the tab is hidden the animation is always paused. When it
        // is shown, the animation follows the engine's playing state.
        if (player_gif != null) {
            if (isVisibleToUser) {
                if (JamendoApplication.getInstance().getPlayerEngineInterface().isPlaying()) {
                    player_gif.play();
                } else {
                    player_gif.pause();
                }
            } else {
                player_gif.pause();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with init. The receiver name and the bus registration are released here, not in
        // onDestroyView.
        unregisterBR();
        BusProvider.getInstance().unregister(this);
    }

    private void registerBR() {
        BroadcastManager
                .getInstance(getActivity())
                .register("change_info_for_me", new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The same broadcast serves both directions. After logout
                        // UserCache.isLogin() is false, so the login prompt is shown. After a
                        // login or profile change the info is reloaded.
                        if (!UserCache.isLogin()) {
                            refreshViews(false);
                        } else {
                            mPresenter.loadUserInfo();
                        }
                    }
                });

    }

    private void unregisterBR() {
        // Unregistration matches by the same name string used in registerBR. A change to one
        // string must be made in both places.
        BroadcastManager.getInstance(getActivity()).unregister("change_info_for_me");
    }

    @Override
    protected MeFgPresenter createPresenter() {
        // Casts the host to MainActivity. viewOnClick makes the same cast, so this fragment only
        // works inside that activity.
        return new MeFgPresenter((MainActivity) getActivity());
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_me;
    }

    /**
     * These getters let the presenter and onLogin reach the views without touching the bound
     * fields directly.
     */
    @Override
    public ImageView getBackgroundImage() {
        return background_img;
    }

    @Override
    public ImageView getIvHeader() {
        return ivHead;
    }

    @Override
    public TextView getTvName() {
        return tvNickname;
    }

    @Override
    public TextView getTvAge() {
        return tvAge;
    }

    @Override
    public void refreshViews(boolean logined) {
        // The two blocks are exclusive. true hides the login text and shows the user info layout,
        // and false does the reverse.
        tvLogin.setVisibility(logined ? View.GONE : View.VISIBLE);
        rlUserInfo.setVisibility(logined ? View.VISIBLE : View.GONE);
    }

    public void viewOnClick(View v) {
        switch (v.getId()) {
            // These entries rely on MainActivity.jumpToActivityCheckLogin instead of checking
            // UserCache here. The avatar, background and quit entries check UserCache themselves.
            case R.id.record_start:
                ((MainActivity) getActivity()).jumpToActivityCheckLogin(NewRecordActivity.class);
                break;

            case R.id.avater:
                if (!UserCache.isLogin()) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    // Single selection with cropping, started for a result with IMAGE_PICKER. The
                    // picked image then reaches setPortrait in onActivityResult.
                    ImagePicker.getInstance().setMultiMode(false);
                    ImagePicker.getInstance().setCrop(true);
                    Intent gridIntent = new Intent(getActivity(), ImageGridActivity.class);
                    this.startActivityForResult(gridIntent, IMAGE_PICKER);
                }
                break;

            case R.id.change_bg:
                if (!UserCache.isLogin()) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    //我的背景
                    ImagePicker.getInstance().setMultiMode(false);
                    // The background picker is also single-select but skips cropping, and uses
                    // IMAGE_PICKER_BACKGROUNDIMG so the result is routed to setBackground.
                    ImagePicker.getInstance().setCrop(false);
                    Intent gridIntent = new Intent(getActivity(), ImageGridActivity.class);
                    this.startActivityForResult(gridIntent, IMAGE_PICKER_BACKGROUNDIMG);
                }
                break;

            case R.id.login:
                ((MainActivity) getActivity()).jumpToActivity(LoginActivity.class);
                break;

            case R.id.write_book:
                ((MainActivity) getActivity()).jumpToActivityCheckLogin(EditAffairsActivity.class);
                break;

            case R.id.information_setting:
                ((MainActivity) getActivity()).jumpToActivityCheckLogin(MyInfoActivity.class);
                break;

            case R.id.my_letter:
                ((MainActivity) getActivity()).jumpToActivityCheckLogin(MyMessageActivity.class);
                break;

            case R.id.my_friends:
                Intent intentMyFriend = new Intent(getContext(), MyFriendsActivity.class);
                // Friends and fans open the same activity. Only the "mode" extra differs, with 0
                // here and 1 for fans.
                intentMyFriend.putExtra("mode", 0);
                ((MainActivity) getActivity()).jumpToActivityCheckLogin(intentMyFriend);
                break;

            case R.id.my_fans:
                Intent intentMyFans = new Intent(getContext(), MyFriendsActivity.class);
                intentMyFans.putExtra("mode", 1);
                ((MainActivity) getActivity()).jumpToActivityCheckLogin(intentMyFans);
                break;

            case R.id.check_update:
                mPresenter.checkUpdate();
                break;

            case R.id.about_us:
                // User info is reloaded before the about page opens, so the profile views are
                // refreshed while the user is away.
                mPresenter.loadUserInfo();
                ((MainActivity) getActivity()).jumpToActivity(AboutActivity.class);
                break;

            case R.id.quit_login:
                if (!UserCache.isLogin()) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    // Clearing the token first means the receiver's UserCache.isLogin() check sees
                    // the logged-out state, and it calls refreshViews(false).
                    UserCache.clearToken();
                    BroadcastManager.getInstance(getContext()).sendBroadcast("change_info_for_me");
                }


                break;

            case R.id.ibAddMenu:
                ((MainActivity) getActivity()).jumpToActivityCheckLogin(EditAffairsActivity.class);
                break;
            default:
                break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1004 is handled. Every other result leaves the avatar and background
        // untouched.
        if (resultCode == 1004) {//添加图片返回
            if (data != null) {
                // The picker returns its selection under "extra_result_items". Only the first item
                // is used, matching the single-select mode set before launch. A null or empty list
                // does nothing.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                LogUtils.d("devlog--- onActivityResult images=" + (images == null ? 0 : images.size()));
                if (images != null && images.size() > 0) {
                    LogUtils.d("devlog--- onActivityResult path=" + images.get(0).path + ", size=" + images.get(0).size);
                    // Request code 101 updates the background. Any other code, including 100, is
                    // treated as an avatar change.
                    if (IMAGE_PICKER_BACKGROUNDIMG == requestCode) {
                        //修改背景
                        mPresenter.setBackground(images.get(0));
                    } else {
                        mPresenter.setPortrait(images.get(0));
                    }

                }


            }
        }
    }


    @Subscribe
    public void onLogin(EventLogin event) {
        // An event with no MyInfo is dropped, so a partial event never switches the views to the
        // logged-in state.
        if (event == null || event.getMyInfo() == null) {
            return;
        }
        // Otto calls subscribers on the posting thread, so the view updates are posted through the
        // handler created in init.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MyInfo info = event.getMyInfo();
                refreshViews(true);
                getTvName().setText(info.getName());
                getTvAge().setText(info.getAge());
                // The avatar is cropped to a circle, and default_icon shows both while loading and
                // when the load fails.
                Glide.with(getContext()).load(info.getHeader_img())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon)
                        .bitmapTransform(new CropCircleTransformation(getContext()))
                        .into(getIvHeader());
                //设置背景
                if (info.getBackground_img() != null && info.getBackground_img().toString().contains("http")) {
                    // The background is loaded only when its value contains "http". Otherwise the
                    // current background image is left as it is.
                    Glide.with(getContext()).load(info.getBackground_img())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(R.drawable.icon_default_1)
                            .into(getBackgroundImage());
                }
            }
        });

    }

}
