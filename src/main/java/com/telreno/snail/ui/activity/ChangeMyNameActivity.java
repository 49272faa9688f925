/*
 * Lets the user edit one profile text, the nickname or the signature, chosen by the "mode" extra
 * when the view is built. The save button sends the trimmed value to the server on an IO thread
 * and handles the reply on the main thread. Only on code 0 does it update the stored row for the
 * current user and then broadcast, so any receiver that reloads from the database sees the new
 * value. A non-zero code or an error only shows a failure toast and keeps the screen open.
 */
package com.telreno.snail.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telreno.snail.R;
import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.db.DBManager;
import com.telreno.snail.db.model.Friend;
import com.telreno.snail.manager.BroadcastManager;
import com.telreno.snail.model.cache.UserCache;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.util.UIUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Edits the user's nickname (extra "mode" 0) or signature (mode 1), starting from "raw_value";
 * saving sends it to the server, stores it and tells the other screens (change_info_for_me).
 */
public class ChangeMyNameActivity extends BaseActivity<Object, BasePresenter<Object>> {

    private int mode;
    private EditText mEtName;

    @Override
    public void initView() {
        // Any value other than 0 means signature mode, both here and in save.
        mode = getIntent().getIntExtra("mode", 0);
        setToolbarTitle(getString(mode == 0 ? R.string.nickname : R.string.signature));
        mEtName = (EditText) findViewById(R.id.etName);
        mEtName.setText(getIntent().getStringExtra("raw_value"));
        TextView save = (TextView) findViewById(R.id.tvToolbarSave);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(v -> save());
    }

    private void save() {
        // The trimmed text is what the server and the database get, so " Amy " is saved as "Amy";
        // an empty result is still sent.
        final String value = mEtName.getText().toString().trim();
        showWaitingDialog(getString(R.string.please_wait));
        ApiRetrofit.getInstance()
                .updateUserParm(mode == 0 ? ApiRetrofit.USER_PARM_NICKNAME : ApiRetrofit.USER_PARM_SIGN, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideWaitingDialog();
                    // A non-zero code leaves the local row unchanged, sends no broadcast and keeps
                    // the screen open.
                    if (response.getCode() != 0) {
                        UIUtils.showToast(getString(R.string.set_fail));
                        return;
                    }
                    // If the current user has no stored row, the database step is skipped, but the
                    // broadcast and the success toast still happen.
                    Friend me = DBManager.getInstance().getFriendById(UserCache.getId());
                    if (me != null) {
                        if (mode == 0) {
                            me.setName(value);
                        } else {
                            me.setSignature(value);
                        }
                        DBManager.getInstance().saveOrUpdateFriend(me);
                    }
                    // Sent after the database save, so listeners that read the row see the updated
                    // value.
                    BroadcastManager.getInstance(this).sendBroadcast("change_info_for_me");
                    UIUtils.showToast(getString(R.string.set_success));
                    finish();
                }, throwable -> {
                    hideWaitingDialog();
                    UIUtils.showToast(getString(R.string.set_fail));
                });
    }

    @Override
    protected BasePresenter<Object> createPresenter() {
        // This screen calls the API directly and has no presenter, so none is created.
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_change_name;
    }
}
