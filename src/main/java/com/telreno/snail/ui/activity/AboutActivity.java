/*
 * Shows the about screen without requiring login and fills its version label with the text the
 * presenter returns for this context.
 */
package com.telreno.snail.ui.activity;

import android.widget.TextView;

import butterknife.Bind;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.AbountAtPresenter;
import com.telreno.snail.ui.view.IAboutAtView;

public class AboutActivity extends BaseActivity<IAboutAtView, AbountAtPresenter> implements IAboutAtView {

    @Bind(R.id.about_vername)
    TextView about_vername;

    @Override
    protected AbountAtPresenter createPresenter() {
        return new AbountAtPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected boolean needCheckLogin() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        // mPresenter comes from createPresenter, so it must already be set when initView runs or
        // this call fails.
        about_vername.setText(mPresenter.getAppVersionName(this));
    }

}
