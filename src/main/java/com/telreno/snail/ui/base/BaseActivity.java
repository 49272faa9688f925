/*
 * Base for the program's screens, built on a shared activity_base layout whose base_content area
 * receives each screen's own layout. onCreate makes and attaches the presenter and calls init()
 * before anything is laid out; a screen that needs login then either goes to LoginActivity and
 * finishes, or gets the layout inflated and bound, followed by initView, initData and initListener
 * in that order. The activity keeps at most one waiting dialog and one alert dialog, dismissing
 * the previous one whenever a new one is shown and both of them in onDestroy, where the presenter
 * is also detached.
 */
package com.telreno.snail.ui.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telreno.snail.R;
import com.telreno.snail.model.cache.UserCache;
import com.telreno.snail.ui.activity.LoginActivity;
import com.telreno.snail.widget.GifView;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * A screen of the snail program: a toolbar (title, back, add button, "now playing" sign) above
 * the screen's own layout. The presenter is made first, then init(), the layout bound by
 * ButterKnife, initView(), initData() and initListener(). A screen that needs a logged-in user
 * sends a logged-out one to LoginActivity.
 */
public abstract class BaseActivity<V, T extends BasePresenter<V>> extends AppCompatActivity {

    /**
     * Null for screens whose createPresenter returns null, so every use here first checks it.
     */
    protected T mPresenter;

    @Bind(R.id.toolbar)
    public Toolbar mToolbar;
    @Bind(R.id.tvToolbarTitle)
    public TextView mToolbarTitle;
    @Bind(R.id.ibAddAffair)
    public ImageButton mIbAddAffair;
    @Bind(R.id.player_gif)
    public GifView player_gif;

    /**
     * Each dialog field is null when nothing is showing; the hide methods null it so that
     * onDestroy can call them safely.
     */
    private ProgressDialog mWaitingDialog;
    private AlertDialog mMaterialDialog;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before init() and before the layout exists, so init() may use
        // it but must not touch any views.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        init();
        // On this path setContentView and ButterKnife.bind never run, so the toolbar fields stay
        // null and initView, initData and initListener are skipped.
        if (needCheckLogin() && !UserCache.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // The screen's layout is inflated into base_content with attachToRoot true, so it sits
        // under the shared toolbar.
        setContentView(R.layout.activity_base);
        ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
        LayoutInflater.from(this).inflate(provideContentViewId(), content, true);
        // Binding comes after inflating the content, so the toolbar fields and the screen's own
        // bound views are all found in one pass.
        ButterKnife.bind(this);
        // Screens override isToolbarCanBack to return false when they want no back arrow; tapping
        // the arrow simply finishes the screen.
        if (isToolbarCanBack()) {
            mToolbar.setNavigationIcon(R.drawable.ic_back);
            mToolbar.setNavigationOnClickListener(v -> finish());
        }
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Dismissing both dialogs here keeps them from outliving the destroyed window.
        hideWaitingDialog();
        hideMaterialDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract T createPresenter();

    protected abstract int provideContentViewId();

    /** Whether the screen needs a logged-in user; most screens don't. */
    protected boolean needCheckLogin() {
        return false;
    }

    /**
     * Default true: every screen shows a back arrow unless it overrides this.
     */
    protected boolean isToolbarCanBack() {
        return true;
    }

    /**
     * Runs right after the presenter is attached and before the login check and the layout, so
     * bound views are still null here.
     */
    public void init() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * Needs the bound toolbar, so it may only be called from initView or later.
     */
    public void setToolbarTitle(String title) {
        mToolbarTitle.setText(title);
    }

    public void hideOrShowToolbar(boolean show) {
        mToolbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void jumpToActivity(Intent intent) {
        startActivity(intent);
    }

    public void jumpToActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    /** Goes to the screen, or to LoginActivity when nobody is logged in. */
    public void jumpToActivityCheckLogin(Intent intent) {
        // When nobody is logged in the given intent is dropped, not kept for after login.
        startActivity(UserCache.isLogin() ? intent : new Intent(this, LoginActivity.class));
    }

    public void jumpToActivityCheckLogin(Class<?> activity) {
        jumpToActivityCheckLogin(new Intent(this, activity));
    }

    public void showWaitingDialog(String tip) {
        hideWaitingDialog();
        // The dialog is indeterminate and cannot be cancelled by the user; it stays until
        // hideWaitingDialog or onDestroy.
        mWaitingDialog = ProgressDialog.show(this, null, tip, true, false);
    }

    public void hideWaitingDialog() {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    public void showMaterialDialog(String title, String message, String positiveText, String negativeText,
                                   View.OnClickListener positive, View.OnClickListener negative) {
        hideMaterialDialog();
        // The buttons get null listeners here because their real handlers are installed on the
        // button views after show().
        mMaterialDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, null).setNegativeButton(negativeText, null).show();
        // getButton returns the buttons only after show(); replacing their click listeners stops
        // the dialog from closing by itself, so a given listener must call hideMaterialDialog
        // itself.
        attach(mMaterialDialog.getButton(AlertDialog.BUTTON_POSITIVE), positive);
        attach(mMaterialDialog.getButton(AlertDialog.BUTTON_NEGATIVE), negative);
    }

    /**
     * A null listener makes the button just close the dialog, so passing null for either button
     * gives a plain dismiss.
     */
    private void attach(Button button, View.OnClickListener listener) {
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            } else {
                hideMaterialDialog();
            }
        });
    }

    public void hideMaterialDialog() {
        if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
            mMaterialDialog = null;
        }
    }
}
