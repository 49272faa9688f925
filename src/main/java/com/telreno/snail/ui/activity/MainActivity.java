/*
 * Main screen that shows three fragment pages (home, discovery, me) in a ViewPager, with a bottom
 * bar of three text tabs. Tab clicks go through bottomBtnClick and page swipes through
 * onPageSelected, and both end in setBottomButtonSelected. That method keeps the single selected
 * tab in tvSelected, so the bar always matches the page. A receiver registered in init under the
 * key "fetch_complete" hides the waiting dialog when that broadcast arrives, and onDestroy
 * unregisters it by the same key.
 */
package com.telreno.snail.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.telreno.snail.R;
import com.telreno.snail.manager.BroadcastManager;
import com.telreno.snail.ui.adapter.CommonFragmentPagerAdapter;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BaseFragment;
import com.telreno.snail.ui.fragment.FragmentFactory;
import com.telreno.snail.ui.presenter.MainAtPresenter;
import com.telreno.snail.ui.view.IMainAtView;
import com.telreno.snail.util.AutoUpdateUtil;
import com.telreno.snail.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity<IMainAtView, MainAtPresenter>
        implements ViewPager.OnPageChangeListener, IMainAtView {
    /**
     * Tag for the verbose scroll log in onPageScrolled.
     */
    private static String TAG = MainActivity.class.getCanonicalName();
    @Bind(R.id.vpContent) ViewPager mVpContent;
    @Bind(R.id.tvHomePage) TextView mTvHome;
    @Bind(R.id.tvHomeMsgCount) TextView mTvHomeMsgCount;
    @Bind(R.id.tvDiscoveryPage) TextView mTvDiscovery;
    @Bind(R.id.tvDiscoveryMsgCount) TextView mTvDiscoveryCount;
    @Bind(R.id.tvMyinfoPage) TextView mTvMyInfo;
    @Bind(R.id.tvMyinfoMsgCount) TextView mTvMyInfoCount;

    /**
     * Order matters: index 0, 1 and 2 of this list are the page indexes that bottomBtnClick and
     * onPageSelected map to the home, discovery and me tabs.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();

    /**
     * The tab currently in the selected state; initView sets it to mTvHome to match the pager's
     * first page.
     */
    TextView tvSelected;

    @Override
    public void init() {
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerBR();
    }

    @Override
    public void initView() {
        setToolbarTitle(UIUtils.getString(R.string.app_name));
        mIbAddAffair.setVisibility(View.VISIBLE);
        setTransparency();
        hideOrShowToolbar(false);
        // Home starts selected because the pager opens on page 0; tvSelected must point at it, or
        // the first switch would leave two tabs selected.
        mTvHome.setSelected(true);
        tvSelected = mTvHome;

        // With three pages, a limit of 2 keeps every other page alive from any position, so none
        // of the three fragments is destroyed when the user switches pages.
        mVpContent.setOffscreenPageLimit(2);
        mFragmentList.add(FragmentFactory.getInstance().getHomeFragment());
        mFragmentList.add(FragmentFactory.getInstance().getDiscoveryFragment());
        mFragmentList.add(FragmentFactory.getInstance().getMeFragment());

        // The adapter serves pages straight from mFragmentList.
        mVpContent.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, this));

    }

    @Override
    public void initListener() {
        // All three tabs share bottomBtnClick, which picks the page from the clicked view's id.
        mTvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomBtnClick(v);
            }
        });
        mTvDiscovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomBtnClick(v);
            }
        });
        mTvMyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomBtnClick(v);
            }
        });
        // Page changes from swipes come back through onPageScrolled, onPageSelected and
        // onPageScrollStateChanged below; this setter replaces any listener set before.
        mVpContent.setOnPageChangeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //取消检测APK版本
        AutoUpdateUtil.stop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the "fetch_complete" receiver by the same key it was registered under, so the
        // activity is not kept alive by it.
        unRegisterBR();
    }

    /**
     * 获取状态栏高度
     * @return
     */
    public static int getStatusHeight(Context context){
        // Stays -1 if any reflection step below throws; callers get -1 rather than an exception.
        int statusHeight = -1;
        try {
            // Reads the platform's internal dimen class by reflection to find the status bar
            // height resource.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The static field holds a resource id; its value is turned into a string and parsed
            // back into an int.
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            // Resolves that resource id to a size in pixels for the current display.
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 设置下方选项卡
     * @param toSelect
     */
    private void setBottomButtonSelected(TextView toSelect) {

        // Returns early for the tab that is already selected, which stops a repeated tap or a
        // repeated sync from deselecting it; null is ignored.
        if(tvSelected == toSelect || toSelect == null) return;
        // Only one tab is marked selected at a time: the old one is cleared before the new one is
        // set.
        if(tvSelected != null) tvSelected.setSelected(false);
        tvSelected = toSelect;
        tvSelected.setSelected(true);

    }

    public void bottomBtnClick(View view) {

        setTransparency();
        switch (view.getId()) {
            case R.id.tvHomePage:
                // false jumps without the scroll animation; if the pager also reports this change
                // through onPageSelected, the second selection of the same tab returns early in
                // setBottomButtonSelected.
                mVpContent.setCurrentItem(0, false);
                setBottomButtonSelected(mTvHome);
                break;
            case R.id.tvDiscoveryPage:
                mVpContent.setCurrentItem(1, false);
                setBottomButtonSelected(mTvDiscovery);
                break;
            case R.id.tvMyinfoPage:
                mVpContent.setCurrentItem(2, false);
                setBottomButtonSelected(mTvMyInfo);
                break;
            default:
                break;
        }

    }

    private void setTransparency() {
    }

    @Override
    protected MainAtPresenter createPresenter() {
        return new MainAtPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;

    }

    @Override
    protected boolean isToolbarCanBack() {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Converts the 0 to 1 offset into alpha values in the range 0 to 255 for the log line; for
        // example an offset of 0.5 gives 127 and 127 because the casts truncate.
        int diaphaneity_one = (int) (positionOffset * 255);
        int diaphaneity_two = (int) ((1 - positionOffset) * 255);
        Log.v(TAG, "positonOffset  ----  " + positionOffset + " one = " + diaphaneity_one + "  two = " + diaphaneity_two +
            "  positon = " + position + "  positonOffsetPixels = " + positionOffsetPixels);

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the selected page index back to its tab, so swiping keeps the bottom bar in step;
        // indexes outside 0 to 2 are ignored.
        switch (position) {
            case 0:
                mVpContent.setCurrentItem(0, false);
                setBottomButtonSelected(mTvHome);
                break;
            case 1:
                mVpContent.setCurrentItem(1, false);
                setBottomButtonSelected(mTvDiscovery);
                break;
            case 2:
                mVpContent.setCurrentItem(2, false);
                setBottomButtonSelected(mTvMyInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void registerBR() {
        //开启广播接收器
        BroadcastManager.getInstance(this).register("fetch_complete", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Runs on each "fetch_complete" broadcast while registered.
                hideWaitingDialog();
            }
        });
    }

    private void unRegisterBR() {
        BroadcastManager.getInstance(this).unregister("fetch_complete");
    }

    @Override
    public TextView getTvMessageCount() {
        // Hands the home tab's message count view to callers of the view interface.
        return mTvHomeMsgCount;
    }

    @Override
    protected boolean needCheckLogin() {
        // Answers false to the base class's login check.
        return false;
    }
}
