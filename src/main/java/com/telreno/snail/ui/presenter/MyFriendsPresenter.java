/*
 * Loads one page of the user's friends or fans from the server and passes it to the view. Each
 * request shows a waiting dialog, runs the network call on the io scheduler and handles the reply
 * on the main thread. There an empty list switches the view to its empty state and a non-empty
 * list goes to loadListResult. A null response and a stream error both end in uploadError, which
 * hides the dialog and shows a toast unless the generic processor handles the failure.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.R;
import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IMyFriendsView;
import com.telreno.snail.util.LogUtils;
import com.telreno.snail.util.UIUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyFriendsPresenter extends BasePresenter<IMyFriendsView> {
    private int mPage2Load = 0;
    private int mPageShown = -1;
    public MyFriendsPresenter(BaseActivity context) {
        super(context);
    }

    public void getMyFriends(final int page){
        showWaitingDialog("\u6b63\u5728\u52a0\u8f7d");
        // Pages are one-based with a fixed size of 20, so page 1 asks for offset 0 and page 3 asks
        // for offset 40.
        ApiRetrofit.getInstance().getMyFriends((page - 1) * 20, 20L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getFriendsResponse -> {
                    hideWaitingDialog();
                    if (getFriendsResponse != null && (getFriendsResponse.size() >= 0)) {
                        int loadCount = getFriendsResponse.size();
                        if(loadCount == 0){
                            // An empty result shows the empty view and never reaches
                            // loadListResult.
                            getView().showEmptyView();
                        }else {
                            ((IMyFriendsView)getView()).loadListResult(getFriendsResponse);
                        }
                    } else {
                        uploadError(null);
                    }
                },throwable -> uploadError(throwable));
    }

    public void getMyFans(final int page){
        showWaitingDialog("\u6b63\u5728\u52a0\u8f7d");
        // Uses the same offset arithmetic as getMyFriends, so page 2 starts at offset 20.
        ApiRetrofit.getInstance().getMyFans((page - 1) * 20, 20L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getFansResponse -> {
                    hideWaitingDialog();
                    if (getFansResponse != null && (getFansResponse.size() >= 0)) {
                        int loadCount = getFansResponse.size();
                        if(loadCount == 0){
                            getView().showEmptyView();
                        }else {
                            ((IMyFriendsView)getView()).loadListResult(getFansResponse);
                        }
                    } else {
                        uploadError(null);
                    }
                },throwable -> uploadError(throwable));
    }
    /**
     * Both request methods route failures here, with a null throwable when the response itself was
     * missing.
     */
    final void uploadError(Throwable throwable) {
        hideWaitingDialog();
        // When the generic processor returns true it has dealt with the failure, so nothing is
        // logged or toasted here.
        if (!GenericExceptionProcesser.process(throwable)) {
            if (throwable != null)
                LogUtils.sf(throwable.getLocalizedMessage());
            UIUtils.showToast(UIUtils.getString(R.string.load_error));
        }
    }
}
