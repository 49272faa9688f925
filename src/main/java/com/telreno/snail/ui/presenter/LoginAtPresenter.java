/*
 * Drives the login screen: it reads phone and password from the view, checks that neither is
 * empty, calls the login API on an IO thread and handles the result on the main thread. On success
 * it saves the session to UserCache, stores the user's own record as a friend row in the database,
 * opens MainActivity, closes this screen and posts an EventLogin on the bus. Non-zero result codes
 * and network errors both end in loginError.
 */
package com.telreno.snail.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.telreno.snail.R;
import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.db.DBManager;
import com.telreno.snail.model.cache.UserCache;
import com.telreno.snail.model.data.MyInfo;
import com.telreno.snail.model.event.EventLogin;
import com.telreno.snail.model.exception.ServerException;
import com.telreno.snail.model.response.LoginResponse;
import com.telreno.snail.ui.activity.MainActivity;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.ILoginAtView;
import com.telreno.snail.util.BusProvider;
import com.telreno.snail.util.LogUtils;
import com.telreno.snail.util.UIUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter bound to ILoginAtView; mContext is the hosting BaseActivity, used here for the waiting
 * dialog and navigation.
 */
public class LoginAtPresenter extends BasePresenter<ILoginAtView>{
    public LoginAtPresenter(BaseActivity context) {
        super(context);
    }

    /**
     * Inputs are trimmed before the empty checks, so a password of only spaces counts as empty.
     * The checks run in order, so with both fields blank only the phone message appears and no
     * request is sent.
     */
    public void login() {
        String phone = getView().getEtPhone().getText().toString().trim();
        String pwd = getView().getEtPwd().getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            UIUtils.showToast(UIUtils.getString(R.string.phone_not_empty));
        }else if (TextUtils.isEmpty(pwd)) {
            UIUtils.showToast(UIUtils.getString(R.string.password_not_empty));
        }else {
            // This dialog is hidden either at the start of the success handler or inside
            // loginError.
            mContext.showWaitingDialog(UIUtils.getString(R.string.please_wait));
            ApiRetrofit.getInstance().login(phone, pwd)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((LoginResponse loginResponse) -> {
                        int code = loginResponse.getCode();
                        mContext.hideWaitingDialog();
                        // Result codes: 0 is success and 1 means wrong phone or password. Any
                        // other value is shown with the code appended, e.g. code 3 shows the
                        // login_error text followed by 3.
                        if (code == 0) {
                            //保存用户信息到本地
                            UserCache.save(loginResponse.getUser_id(),
                                    loginResponse.getUser_name(), loginResponse.getToken());
                            // The same MyInfo is saved as the user's own friend row and carried in
                            // the EventLogin posted below.
                            MyInfo myInfo = MyInfo.fromResponse(loginResponse);
                            DBManager.getInstance().saveOrUpdateFriend(myInfo.convertToFriend());
                            mContext.startActivity(new Intent(mContext, MainActivity.class));
                            // finish removes the login screen, so back navigation from
                            // MainActivity does not return to it.
                            mContext.finish();
                            EventLogin eventLogin = new EventLogin();
                            eventLogin.setMyInfo(myInfo);
                            BusProvider.getInstance().post(eventLogin);
                        }else if (code == 1) {
                            ServerException serverException = new ServerException(UIUtils.getString(R.string.user_password_error));
                            loginError(serverException);
                        }else {
                            ServerException serverException = new ServerException(UIUtils.getString(R.string.login_error) + code);
                            loginError(serverException);
                        }
                    }, throwable -> {
                        loginError(throwable);
                    });
        }
    }

    /**
     * Shared path for network errors and non-zero codes. GenericExceptionProcesser gets the first
     * chance, and only when it returns false is the message logged and toasted. A null throwable
     * produces nothing further.
     */
    final void loginError(Throwable throwable) {
        hideWaitingDialog();
        if(!GenericExceptionProcesser.process(throwable)){
            if(throwable != null){
                LogUtils.sf(throwable.getLocalizedMessage());
                UIUtils.showToast(throwable.getLocalizedMessage());
            }
        }
    }
}
