/*
 * Presenter that searches stories page by page and posts a recorded voice URL to a story, either
 * with a username or without one, and reports back to an IUploadRecordAtView. Each request runs on
 * the io scheduler, and its callbacks run on the Android main thread, so view calls happen on the
 * UI thread. Success handlers pass results on only while the view reference still resolves. Every
 * failure goes through loadError, which also closes the waiting dialog that search opens.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.model.data.SquareItemBase;
import com.telreno.snail.model.response.CommonResponse;
import com.telreno.snail.model.response.story.GetTagStoryResponse;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IUploadRecordAtView;
import com.telreno.snail.util.LogUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UploadVoiceAtPresenter extends BasePresenter<IUploadRecordAtView> {
    /**
     * Page size for search, also used to turn a page number into a request offset.
     */
    public final int COUNT = 20;

    public UploadVoiceAtPresenter(BaseActivity context) {
        super(context);
    }

    public List<SquareItemBase> loadData() {
        return null;
    }

    public void search(int page, String key){
        showWaitingDialog("搜索中");
        // The offset is COUNT * (page - 1), so pages start at 1: page 1 asks from offset 0 and
        // page 3 from offset 40, each for 20 items.
        ApiRetrofit.getInstance().searchStory(COUNT * (page - 1), COUNT, key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GetTagStoryResponse.ResultEntity>>() {
                    @Override
                    public void call(List<GetTagStoryResponse.ResultEntity> resultEntity) {
                        //成功
                        LogUtils.d("getAffair resp=" + resultEntity);
                        // Closes the dialog opened at the start of search before the results are
                        // handed on.
                        hideWaitingDialog();
                        // Skips the callback when the view reference or its target is null, so a
                        // result that arrives after the view is gone is dropped.
                        if (mViewRef != null && mViewRef.get() != null){
                            mViewRef.get().searchEnd(resultEntity);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadError(throwable);
                    }
                });
    }

    public void postVoiceToStoryNoRegister(String url, String title, String story_id, String username){
        // Arguments reach the API as url, story_id, title, username, which is not this method's
        // own parameter order.
        ApiRetrofit.getInstance().postVoiceToStoryNoRegister(url, story_id, title, username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CommonResponse>() {
                    @Override
                    public void call(CommonResponse response) {
                        //成功
                        LogUtils.d("postVoiceToStoryNoRegister resp=" + response);
                        // Only the response code is forwarded to the view, and only while the view
                        // is still reachable.
                        if (mViewRef != null && mViewRef.get() != null){
                            mViewRef.get().uploadResult(response.getCode());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadError(throwable);
                    }
                });
    }

    public void postVoiceToStory(String url, String title, String story_id){
        // Same flow as postVoiceToStoryNoRegister but without a username, and the API gets url,
        // story_id, title in that order.
        ApiRetrofit.getInstance().postVoiceToStory(url, story_id, title)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CommonResponse>() {
                    @Override
                    public void call(CommonResponse response) {
                        //成功
                        LogUtils.d("postVoiceToStory resp=" + response);
                        if (mViewRef != null && mViewRef.get() != null){
                            mViewRef.get().uploadResult(response.getCode());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadError(throwable);
                    }
                });
    }

    /**
     * Shared error path that hides any waiting dialog, then lets GenericExceptionProcesser handle
     * the error; when it returns false, the localized message is logged instead.
     */
    final void loadError(Throwable throwable){
        hideWaitingDialog();
        if(!GenericExceptionProcesser.process(throwable)){
            LogUtils.sf(throwable.getLocalizedMessage());
        }
    }
}
