/*
 * Loads pages of answers for one question and posts answers to it, following the same flow as the
 * question list. Requests run on an IO thread, and results reach the IHelpDetailAtView on the main
 * thread. Failures go to loadError, which hides the dialog and logs errors the processor does not
 * handle.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.model.data.SquareItemBase;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IHelpDetailAtView;
import com.telreno.snail.util.LogUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HelpDetailAtPresenter extends BasePresenter<IHelpDetailAtView> {
    final public int COUNT = 20;

    public HelpDetailAtPresenter(BaseActivity context) {
        super(context);
    }

    public List<SquareItemBase> loadData() {
        return null;
    }

    public void loadList(final int page, final int id) {

        // The question id narrows the list. The offset is (page - 1) * COUNT, so page 2 starts at
        // item 20.
        ApiRetrofit.getInstance().getQuestionDetailList((page - 1) * COUNT, COUNT, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    LogUtils.d("loadList storListresponse=" + response);
                    // Skip the refresh if the view was released while the request ran.
                    if (mViewRef == null || mViewRef.get() == null) {
                        return;
                    }
                    mViewRef.get().refreshTabList(response, page);
                }, throwable -> loadError(throwable));
    }

    /**
     * Sends a trimmed answer for question q_id. A null content throws before any request is made,
     * and the view is told only the response code.
     */
    public void sentQuestion(int q_id, String content) {
        showWaitingDialog("正在加载");
        String answer = content.trim();
        ApiRetrofit.getInstance().postAnswer(q_id, answer).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            hideWaitingDialog();
            getView().onMessage(response.getCode());

        }, throwable -> loadError(throwable));
    }

    final void loadError(Throwable throwable) {
        hideWaitingDialog();
        if (!GenericExceptionProcesser.process(throwable)) {
            LogUtils.sf(throwable.getLocalizedMessage());
        }
    }
}
