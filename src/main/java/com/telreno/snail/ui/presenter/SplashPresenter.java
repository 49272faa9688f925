/*
 * Fetches the advertisement list for the splash screen off the main thread and hands the result to
 * the view. A non-null response goes to refreshTabList. A null response or a request error goes
 * through uploadError, which also calls refreshTabList, with null, before deciding whether to show
 * a load-error toast.
 */
package com.telreno.snail.ui.presenter;

import android.util.Log;

import com.telreno.snail.R;
import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.model.response.GetAdvListResponse;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.ISplashView;
import com.telreno.snail.util.LogUtils;
import com.telreno.snail.util.UIUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashPresenter extends BasePresenter<ISplashView> {

    public SplashPresenter(BaseActivity context) {
        super(context);
    }

    public void getAdvList() {
        try {
            // The request runs on Rx's io scheduler; results and errors arrive on the Android main
            // thread, where the view may be updated.
            ApiRetrofit.getInstance().getAdvInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((GetAdvListResponse getAdvListResponse) -> {
                        try {
                            if (getAdvListResponse != null) {
                                getView().refreshTabList(getAdvListResponse);
                            } else {
                                uploadError(null);
                            }
                        } catch (Exception e) {
                        }
                    }, throwable -> {
                        uploadError(throwable);
                    });
        } catch (Exception ex) {
            Log.e("Error", "err2:" + ex.getMessage());
        }
    }

    final void uploadError(final Throwable throwable) {
        try {
            getView().refreshTabList(null);
            // When the shared processor reports the error as handled, no log entry or toast
            // follows.
            if (GenericExceptionProcesser.process(throwable)) {
                return;
            }
            // This guard is needed because a null response reaches here with a null throwable.
            if (throwable != null) {
                LogUtils.sf(throwable.getLocalizedMessage());
            }
            UIUtils.showToast(UIUtils.getString(R.string.load_error));
        } catch (Exception ex) {
            Log.e("Error", "err:" + ex.getMessage());
        }
    }

}
