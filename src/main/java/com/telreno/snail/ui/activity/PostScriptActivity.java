/*
 * Screen for writing a private message: it makes the toolbar's send text visible, and a tap on it
 * has the presenter send the message to the user whose id came with the intent.
 */
package com.telreno.snail.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.PostScriptAtPresenter;
import com.telreno.snail.ui.view.IPostScriptAtView;

/**
 * Writes a private message to the user of extra "userId".
 */
public class PostScriptActivity extends BaseActivity<IPostScriptAtView, PostScriptAtPresenter> implements IPostScriptAtView {

    /**
     * The presenter reads the message text through getEtMsg; this field is null until initView has
     * run.
     */
    private EditText mEtMsg;

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.my_messages));
        mEtMsg = (EditText) findViewById(R.id.etMsg);
        TextView send = (TextView) findViewById(R.id.tvToolbarSend);
        send.setVisibility(View.VISIBLE);
        // The recipient id is read from the intent at each tap, so a missing "userId" extra
        // reaches the presenter as null.
        send.setOnClickListener(v -> mPresenter.sendMessage(getIntent().getStringExtra("userId")));
    }

    @Override
    public EditText getEtMsg() {
        return mEtMsg;
    }

    /**
     * When this is true, BaseActivity sends a logged-out user to LoginActivity and finishes before
     * any of this layout is built.
     */
    @Override
    protected boolean needCheckLogin() {
        return true;
    }

    @Override
    protected PostScriptAtPresenter createPresenter() {
        return new PostScriptAtPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_post_script;
    }
}
