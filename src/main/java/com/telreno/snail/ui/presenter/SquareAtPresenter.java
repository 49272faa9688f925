/*
 * Fetches paged lists from ApiRetrofit on an IO thread and hands each response, with its page
 * number, to the attached view's refreshTabList on the main thread. Pages are 1-based and turned
 * into an item offset with COUNT. Every failure goes to loadError, which hides the waiting dialog
 * before the exception is processed.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.model.data.SquareItemBase;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.ISquareAtView;
import com.telreno.snail.util.LogUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SquareAtPresenter extends BasePresenter<ISquareAtView>{

    /**
     * Page size, used to turn a 1-based page into an offset and, for two of the requests, as the
     * number of items to fetch.
     */
    public final int COUNT = 20;

    public SquareAtPresenter(BaseActivity context) {
        super(context);
    }

    public List<SquareItemBase> loadData(){


        return null;
    }

    public void loadTallList(final int page) {
        // Page 1 maps to offset 0 and page 3 to (3 - 1) * 20 = 40; this request sends only the
        // offset, not COUNT.
        ApiRetrofit.getInstance().getTallList((page - 1) * COUNT)
                .subscribeOn( Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( gettalllistresponse -> {
                    LogUtils.d("loadList resp=" + gettalllistresponse);
                    // The view may have been detached or its reference cleared before the response
                    // arrives, so delivery is skipped in that case.
                    if ( mViewRef != null && mViewRef.get() != null ) {
                        mViewRef.get().refreshTabList(gettalllistresponse,page);
                    }

                },this::loadError);
    }

    public void loadPeopleVoiceList(final  int page,String id) {
        // Sends the offset, COUNT as the item limit and the id, so page 2 asks for 20 items
        // starting at 20.
        ApiRetrofit.getInstance().getAffair((page - 1) * COUNT, COUNT, id)
                .subscribeOn( Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( getCircleAffairResponse -> {
                    LogUtils.d("getAffair resp=" + getCircleAffairResponse);
                    if ( mViewRef != null && mViewRef.get() != null ) {
                        mViewRef.get().refreshTabList(getCircleAffairResponse,page);
                    }

                },this::loadError);
    }

    public void loadStoryVoiceList(final  int page,int id) {
        ApiRetrofit.getInstance().getStoryVoiceList((page - 1) * COUNT, COUNT, id)
                .subscribeOn( Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( getTagStoryResponse -> {
                    LogUtils.d("loadList resp=" + getTagStoryResponse);
                    if ( mViewRef != null && mViewRef.get() != null ) {
                        mViewRef.get().refreshTabList(getTagStoryResponse,page);
                    }

                },this::loadError);
    }

    /**
     * Shared error handler for all three requests.
     */
    final void loadError ( Throwable throwable ) {
        hideWaitingDialog();
        // Logs through LogUtils.sf only when GenericExceptionProcesser reports that it did not
        // handle the error.
        if ( ! GenericExceptionProcesser.process( throwable ) ) {
            LogUtils.sf( throwable.getLocalizedMessage() );
        }
    }
}
