/*
 * Submits a new story's title and content through ApiRetrofit and reports the response code to the
 * attached view. The request runs on an IO thread and the result is delivered on the main thread.
 * Failures hide the waiting dialog and go through the shared exception processor.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.model.response.CommonResponse;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IMyStoryAtView;
import com.telreno.snail.util.LogUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadStoryPresenter extends BasePresenter<IMyStoryAtView>{

    public final int COUNT = 20;

    public UploadStoryPresenter(BaseActivity context) {
        super(context);
    }

    public void writeStory(String title,String content) {
        Observable<CommonResponse> observable = ApiRetrofit.getInstance().writeStory(title,content);
        observable.subscribeOn( Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonResponse -> {
                    LogUtils.d("writeStory resp=" + commonResponse);
                    if ( mViewRef != null && mViewRef.get() != null ) {
                        // Only the response code is passed on; the view is skipped if it is no
                        // longer attached.
                        mViewRef.get().postResult(commonResponse.getCode());
                    }

                },this::loadError);
    }

    /**
     * Logs through LogUtils.sf only when GenericExceptionProcesser returns false for the error.
     */
    final void loadError ( Throwable throwable ) {
        hideWaitingDialog();
        if ( ! GenericExceptionProcesser.process( throwable ) ) {
            LogUtils.sf( throwable.getLocalizedMessage() );
        }
    }
}
