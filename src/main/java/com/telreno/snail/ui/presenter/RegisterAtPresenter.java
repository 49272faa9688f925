/*
 * Registration presenter. register reads the form from the view, checks it locally, then sends it
 * on an IO thread and handles the reply on the main thread, where success opens LoginActivity and
 * closes this screen. uploadImage sends the picked avatar to the file store and hands its address
 * back to the view, which register later reads through getImageUrl. Both paths send failures
 * through loadError, which also hides the waiting dialog.
 */
package com.telreno.snail.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.lqr.imagepicker.bean.ImageItem;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.telreno.snail.R;
import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.api.qiniu.FsRetrofit;
import com.telreno.snail.model.response.RegisterResponse;
import com.telreno.snail.ui.activity.LoginActivity;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IRegisterAtView;
import com.telreno.snail.util.LogUtils;
import com.telreno.snail.util.UIUtils;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registration: the avatar is uploaded as soon as it is picked; register checks the form and
 * sends it, then opens the login page.
 */
public class RegisterAtPresenter extends BasePresenter<IRegisterAtView> {

    public RegisterAtPresenter(BaseActivity context) {
        super(context);
    }

    /**
     * Expects the view to be attached; it is read directly, not checked for null.
     */
    public void register() {
        IRegisterAtView view = getView();
        // All four fields are trimmed, so a password of only spaces counts as empty.
        String account = view.getEtAccount().getText().toString().trim();
        String phone = view.getEtPhone().getText().toString().trim();
        String pwd = view.getEtPwd().getText().toString().trim();
        String pwdAgain = view.getEtPwdAgain().getText().toString().trim();
        // Checks run in order (phone, password, repeated password), and the first failure shows
        // its toast and stops before any request or dialog.
        if (TextUtils.isEmpty(phone)) {
            UIUtils.showToast(UIUtils.getString(R.string.phone_not_empty));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            UIUtils.showToast(UIUtils.getString(R.string.password_not_empty));
            return;
        }
        if (!pwd.equals(pwdAgain)) {
            UIUtils.showToast(UIUtils.getString(R.string.password_not_same));
            return;
        }
        // The dialog stays up until the reply or loadError hides it.
        mContext.showWaitingDialog(UIUtils.getString(R.string.please_wait));
        addSubscription(ApiRetrofit.getInstance()
                .register(TextUtils.isEmpty(account) ? phone : account, pwd, view.getTvBirthDay().getText().toString(),
                        phone, view.getImageUrl(), "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((RegisterResponse response) -> {
                    // Hidden first, so the dialog closes on both the success and the failure
                    // reply.
                    mContext.hideWaitingDialog();
                    // Only code 0 counts as success; any other code shows the failure toast and
                    // keeps the form open.
                    if (response.getCode() == 0) {
                        UIUtils.showToast(UIUtils.getString(R.string.register_success));
                        mContext.jumpToActivity(new Intent(mContext, LoginActivity.class));
                        mContext.finish();
                    } else {
                        UIUtils.showToast(UIUtils.getString(R.string.register_fail));
                    }
                }, this::loadError));
    }

    /** Uploads the picked avatar; its address goes to the view. */
    public void uploadImage(ImageItem imageItem) {
        // The upload's completion comes back through the handler below, and errors go through
        // loadError.
        FsRetrofit.getInstance().uploadFileToQiNiu(imageItem.path, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // The stored key is joined to a fixed address prefix; if the view is gone by then
                // the result is dropped.
                if (info.isOK() && response != null && getView() != null) {
                    getView().uploadSuccess("http://files.example/" + response.optString("key"));
                } else if (!info.isOK()) {
                    LogUtils.sf(String.valueOf(info.error));
                    UIUtils.showToast(UIUtils.getString(R.string.register_fail));
                }
            }
        }, this::loadError, true);
    }

    /**
     * Shared by register and uploadImage, so it hides the waiting dialog even when no dialog was
     * shown.
     */
    private void loadError(Throwable throwable) {
        mContext.hideWaitingDialog();
        // process returning true means the error was already handled, so the log entry and toast
        // are skipped.
        if (!GenericExceptionProcesser.process(throwable)) {
            LogUtils.sf(throwable.getLocalizedMessage());
            UIUtils.showToast(UIUtils.getString(R.string.register_fail));
        }
    }
}
