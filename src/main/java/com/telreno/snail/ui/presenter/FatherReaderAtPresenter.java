/*
 * Fetches a reader list one page at a time from the API and passes each page to the attached
 * IFatherReader view on the main thread. Errors go to loadError, which closes any waiting dialog
 * and logs what the shared exception processor does not handle.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IFatherReader;
import com.telreno.snail.util.LogUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FatherReaderAtPresenter extends BasePresenter<IFatherReader> {
    final public int COUNT = 20;

    public FatherReaderAtPresenter(BaseActivity context) {
        super(context);
    }

    public void loadList(final int page) {

        // Pages start at 1 and hold COUNT items each, so page 3 asks for offset 40 and 20 items.
        ApiRetrofit.getInstance().getReaderList((page - 1) * COUNT, COUNT).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    LogUtils.d("getAffair resp=" + resp);
                    // The view may have been released before the reply arrives; if so, the page is
                    // dropped.
                    if (mViewRef == null || mViewRef.get() == null) {
                        return;
                    }
                    mViewRef.get().refreshTabList(resp, page);
                }, throwable -> loadError(throwable));
    }

    final void loadError(Throwable throwable) {
        hideWaitingDialog();
        if (!GenericExceptionProcesser.process(throwable)) {
            LogUtils.sf(throwable.getLocalizedMessage());
        }
    }
}
