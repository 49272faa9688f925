/*
 * Shows a splash screen, asks for audio, camera and storage permissions, fetches an ad list once
 * they are granted, and then moves on to MainActivity. initView wires the SplashView listener,
 * picks the display duration from a cached image URL and starts the permission request. The
 * granted callback asks the presenter for ads, and the answer arrives in refreshTabList. The
 * boolean fields are shared by these callbacks and decide which one finishes the activity,
 * depending on whether the view is dismissed before or after the ad response.
 */
package com.telreno.snail.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.telreno.snail.R;
import com.telreno.snail.model.cache.UserCache;
import com.telreno.snail.model.response.GetAdvListResponse;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.SplashPresenter;
import com.telreno.snail.ui.view.ISplashView;
import com.telreno.snail.ui.widget.SplashView;
import com.telreno.snail.util.PhoneUtils;
import com.telreno.snail.util.UIUtils;

import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class SplashActivity extends BaseActivity<ISplashView, SplashPresenter> implements ISplashView {

    @Bind(R.id.image_splash)
    SplashView splashView;

    /**
     * Duration handed to SplashView when a splash image URL is already cached in the "splash"
     * preferences.
     */
    private int DEFAULT_WAIT_TIMES = 2;

    /**
     * Set when the permission request fails and the settings screen is opened; onResume then asks
     * for the permissions again.
     */
    boolean gotoSetting = false;
    /**
     * Set by refreshTabList when the ad response arrives; onSplashViewDismiss finishes directly
     * only when this is true or no request was made.
     */
    boolean getFinisthed = false;
    /**
     * Guards the ad-click path so repeated taps start MainActivity and the ad page only once.
     */
    boolean clicked = false;
    /**
     * Set by onSplashViewDismiss when it leaves the activity open for a pending ad response;
     * refreshTabList then finishes instead of updating the view.
     */
    boolean getFinisthedNeedExit = false;
    /**
     * Becomes true once the ad list has been requested; without it refreshTabList is never called.
     */
    boolean advRequested = false;

    @Override
    public void onResume() {
        super.onResume();

        // Coming back from the settings screen lands here, so the same request with code 10000 is
        // repeated; granting it now reaches requestSuccess and starts the ad request.
        if (gotoSetting) {
            PermissionGen.with(this)
                    .addRequestCode(10000)
                    .permissions(
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request();
        }
    }

    @Override
    public void init() {
        UserCache.getToken();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        splashView.setOnSplashImageClickListener(new SplashView.OnSplashViewActionListener() {
            @Override
            public void onSplashImageClick(final String actionUrl) {
                if (clicked) {
                    // 已经点击过了，直接返回
                    return;
                }

                clicked = true;

                Log.d("SplashView", "img clicked. actionUrl: " + actionUrl);


                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                jumpToActivity(intent);

                // Open the ad page after the main activity has been started
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", getString(R.string.guanggao));
                        bundle.putString("url", actionUrl);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        jumpToActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public void onSplashViewDismiss(boolean initiativeDismiss) {
                Log.d("SplashView", "dismissed, initiativeDismiss: " + initiativeDismiss);
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);

                if (!UserCache.isLogin()) {

                }

                jumpToActivity(intent);
                // If the ad list was requested but has not returned yet, finishing is left to refreshTabList.
                if (getFinisthed || !advRequested)
                    finish();
                else
                    getFinisthedNeedExit = true;
            }
        });

        // The cached "splash_img_url" decides the first duration: with none cached, the bundled
        // R.drawable.splash image is shown with duration 130; otherwise DEFAULT_WAIT_TIMES (2) is
        // used.
        String imgUrlOld = getSharedPreferences("splash", Context.MODE_PRIVATE).getString("splash_img_url", null);

        if (imgUrlOld == null) {
            splashView.setDefaultImage(getResources().getDrawable(R.drawable.splash));
            splashView.setDuration(130);
        } else {
            splashView.setDuration(DEFAULT_WAIT_TIMES);
        }

        // Request code 10000 ties this request to requestSuccess and requestFail below; the ad
        // list is fetched only from the success path.
        PermissionGen.with(this)
                .addRequestCode(10000)
                .permissions(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();

        StatusBarUtil.setColor(this, UIUtils.getColor(R.color.black));
    }

    @Override
    public void initListener() {

    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean needCheckLogin() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to PermissionGen, which calls the method annotated with the
        // matching request code, here requestSuccess or requestFail.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 10000)
    public void requestSuccess() {
        // Set before the request, so a dismissal that happens while the request is pending waits
        // for refreshTabList instead of finishing.
        advRequested = true;
        mPresenter.getAdvList();
    }

    @PermissionFail(requestCode = 10000)
    public void requestFail() {
        gotoSetting = true;
        PhoneUtils.goToSetting(getApplicationContext());
    }

    @Override
    public void refreshTabList(GetAdvListResponse advListResponse) {
        // Worked case: the view is dismissed first while advRequested is true, so
        // getFinisthedNeedExit was set; this response then only finishes the activity and leaves
        // the splash view untouched.
        getFinisthed = true;
        if (getFinisthedNeedExit) {
            Log.d("SplashView", "getFinisthedNeedExit: " + getFinisthedNeedExit);
            finish();
            return;
        }

        // Same cached-URL check as in initView, but with no cached URL the duration is now 1
        // rather than 130.
        String imgUrlOld = getSharedPreferences("splash", Context.MODE_PRIVATE).getString("splash_img_url", null);

        if (imgUrlOld == null) {
            splashView.setDefaultImage(getResources().getDrawable(R.drawable.splash));
            splashView.setDuration(1);
        } else {
            splashView.setDuration(DEFAULT_WAIT_TIMES);
        }

        // Any level of the response may be null; only a non-empty result list reaches the view,
        // and its first entry's image and click URLs are passed to updateSplashData.
        GetAdvListResponse.Data data = null;
        List<GetAdvListResponse.ResultEntity> resultEntityList = null;
        if (advListResponse != null) {
            data = advListResponse.getData();
            if (data != null) {
                resultEntityList = data.getResult();
            }
        }

        if (resultEntityList != null && resultEntityList.size() > 0) {
            GetAdvListResponse.ResultEntity result = resultEntityList.get(0);
            splashView.updateSplashData(this, result.getAdv_img_url(), result.getAdv_http_url());
        }
    }
}
