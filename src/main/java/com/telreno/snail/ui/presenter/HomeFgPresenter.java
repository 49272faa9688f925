/*
 * Fetches the home screen data in one request and keeps its user, voice, story and advert lists in
 * public fields. It then asks the IHomeFgView to build its baby and voice sections. A waiting
 * dialog covers the request and is closed on both success and failure. Two private helpers read
 * and write strings in an ACache bound to the activity context.
 */
package com.telreno.snail.ui.presenter;

import com.cynetec.jamendo.util.ACache;
import com.telreno.snail.R;
import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.model.response.GetHomeInfoResponse;
import com.telreno.snail.model.response.story.GetTagStoryResponse;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IHomeFgView;
import com.telreno.snail.util.LogUtils;
import com.telreno.snail.util.UIUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFgPresenter extends BasePresenter<IHomeFgView> {

    /**
     * Null until the first successful getHomeInfoFromServer reply.
     */
    public List<GetHomeInfoResponse.TopUser> mBabys;
    public List<GetHomeInfoResponse.TopVoice> mVoices;
    public List<GetTagStoryResponse.ResultEntity> mStorys, mTopAdv;

    public HomeFgPresenter(BaseActivity context) {
        super(context);
    }

    private final String HOME_KEY_CACHE = "HOME_KEY_CACHE";

    /**
     * The parameter shadows the HOME_KEY_CACHE field, so the key used is whatever the caller
     * passes.
     */
    private void saveToCache(String HOME_KEY_CACHE, String s) {
        ACache mCache = ACache.get(mContext);
        mCache.put(HOME_KEY_CACHE, s);
    }

    private String getFromCache(String HOME_KEY_CACHE) {
        ACache mCache = ACache.get(mContext);
        return mCache.getAsString(HOME_KEY_CACHE);
    }

    public void getHomeInfoFromServer() {
        showWaitingDialog(UIUtils.getString(R.string.please_wait));
        ApiRetrofit.getInstance().getHomeInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            hideWaitingDialog();
                            // All four fields are assigned before the init callbacks, so the lists
                            // are set when the view is asked to build.
                            mBabys = response.getTop_user();
                            mVoices = response.getTop_voice();
                            mStorys = response.getTop_story();
                            mTopAdv = response.getTop_adv();
                            getView().initBabyViews();
                            getView().initVoiceViews();
                        }
                        , throwable -> loadError(throwable));
    }

    final void loadError(Throwable throwable) {
        hideWaitingDialog();
        if (!GenericExceptionProcesser.process(throwable)) {
            LogUtils.sf(throwable.getLocalizedMessage());
        }
    }
}
