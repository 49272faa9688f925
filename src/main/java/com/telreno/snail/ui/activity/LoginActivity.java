/*
 * Shows the login form and leaves the actual login to LoginAtPresenter. The button calls the
 * presenter, which can read the phone and password fields through getEtPhone and getEtPwd of the
 * ILoginAtView interface. Those getters return null until initView has looked the fields up.
 */
package com.telreno.snail.ui.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.LoginAtPresenter;
import com.telreno.snail.ui.view.ILoginAtView;

/**
 * Login with the phone number and the password; a link leads to registration.
 */
public class LoginActivity extends BaseActivity<ILoginAtView, LoginAtPresenter> implements ILoginAtView {

    private EditText mEtPhone;
    private EditText mEtPwd;

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.login));
        mEtPhone = (EditText) findViewById(R.id.etPhone);
        mEtPwd = (EditText) findViewById(R.id.etPwd);
    }

    @Override
    public void initListener() {
        ((Button) findViewById(R.id.btnLogin)).setOnClickListener(v -> mPresenter.login());
        ((TextView) findViewById(R.id.tvRegister)).setOnClickListener(v -> {
            jumpToActivity(RegisterActivity.class);
            // Finishing this screen removes it from the back stack, so leaving registration does
            // not return to login.
            finish();
        });
    }

    @Override
    public EditText getEtPhone() {
        return mEtPhone;
    }

    @Override
    public EditText getEtPwd() {
        return mEtPwd;
    }

    @Override
    protected LoginAtPresenter createPresenter() {
        // The presenter gets this activity as its view, and that is how it reaches the two input
        // fields.
        return new LoginAtPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_login;
    }
}
