/*
 * Loads one page of stories for a tag from the API on an IO thread and delivers it on the main
 * thread to the attached view through refreshTabList, together with the requested page number. On
 * failure, loadError hides the waiting dialog and hands the error to GenericExceptionProcesser.
 * The message is logged only when that processor reports it unhandled.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.model.response.story.GetTagStoryResponse;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IStoryListAtView;
import com.telreno.snail.util.LogUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommonStoryFgPresenter extends BasePresenter<IStoryListAtView>{
    public final int      PAGE_COUNT = 20;

    public CommonStoryFgPresenter(BaseActivity context) {
        super(context);
    }


    /**
     * The page is handed back with the results so the view can tell whether they replace the list
     * or extend it.
     */
    public void loadTagStoryList(final int page, int tagId){
        ApiRetrofit.getInstance()
                .getTagStoryList(page, tagId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GetTagStoryResponse.ResultEntity>>() {
                    @Override
                    public void call(List<GetTagStoryResponse.ResultEntity> storListresponse) {
                        LogUtils.d("loadTagStoryList page:" + page +" storListresponse=" + storListresponse);
                        // The view may have been released before the response arrives, so results
                        // are dropped when the reference is empty.
                        if (mViewRef != null && mViewRef.get()!= null) {
                            mViewRef.get().refreshTabList(storListresponse, page);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadError(throwable);
                    }
                });
    }


    final void loadError(Throwable throwable) {
        hideWaitingDialog();
        if (!GenericExceptionProcesser.process(throwable)) {
            LogUtils.sf(throwable.getLocalizedMessage());
        }
    }
}
