/*
 * Loads pages of questions and posts new ones. Each network call runs on an IO thread, and its
 * result reaches the IHelpAtView on the main thread. Failures from both requests go to loadError,
 * which dismisses the waiting dialog so a failed post does not leave it showing.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.model.data.SquareItemBase;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IHelpAtView;
import com.telreno.snail.util.LogUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提问
 */
public class HelpAtPresenter extends BasePresenter<IHelpAtView> {
    final public int COUNT = 20;

    public HelpAtPresenter(BaseActivity context) {
        super(context);
    }

    public List<SquareItemBase> loadData() {
        return null;
    }

    public void loadList(final int page) {

        // Pages start at 1: page 1 maps to offset 0 and page 2 to offset 20.
        ApiRetrofit.getInstance().getQuestionList((page - 1) * COUNT, COUNT).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    LogUtils.d("loadList storListresponse=" + response);
                    if (mViewRef == null || mViewRef.get() == null) {
                        return;
                    }
                    mViewRef.get().refreshTabList(response, page);
                }, throwable -> loadError(throwable));
    }

    /**
     * Content must be non-null because it is trimmed before posting. The view receives only the
     * response code, after the dialog opened here is hidden.
     */
    public void sentQuestion(String content) {
        showWaitingDialog("正在加载");
        String answer = content.trim();
        ApiRetrofit.getInstance().postQuestion(answer).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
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
