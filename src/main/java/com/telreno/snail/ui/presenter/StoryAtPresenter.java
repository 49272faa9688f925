/*
 * Loads the story tags of one type, sorts them by sequence and both keeps them in the presenter
 * and pushes them to the attached view. The request and a logging step run on IO threads, then the
 * result switches to the main thread, where the sort, the stored field and the view update all
 * happen. Errors hide the waiting dialog and go through the shared exception processor.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.model.response.story.GetStoryTagResponse;
import com.telreno.snail.model.response.story.GetTagStoryResponse;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IStoryAtView;
import com.telreno.snail.util.LogUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StoryAtPresenter extends BasePresenter<IStoryAtView>{
    private final int PAGE_COUNT = 20;
    /**
     * Null until the first successful loadStoryTag, then the same sorted list that was given to
     * the view.
     */
    private List<GetStoryTagResponse.ResultEntity> mTagList;
    /**
     * Starts empty; it is keyed by Integer and reached by callers through getmStoryMap.
     */
    private Map<Integer, List<GetTagStoryResponse.ResultEntity>> mStoryMap = new HashMap<>();

    public StoryAtPresenter(BaseActivity context) {
        super(context);
    }

    public List<GetStoryTagResponse.ResultEntity> getmTagList(){
        return mTagList;
    }

    public Map<Integer, List<GetTagStoryResponse.ResultEntity>> getmStoryMap(){
        return mStoryMap;
    }

    public void loadStoryTag(int tagType) {
        Observable <List<GetStoryTagResponse.ResultEntity> > observable = ApiRetrofit.getInstance().getStoryTagByType(tagType);
        observable.subscribeOn( Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<List<GetStoryTagResponse.ResultEntity>>() {
                    @Override
                    public void call(List<GetStoryTagResponse.ResultEntity> taglist) {
                        LogUtils.d("storyTag call="+taglist);

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( tagList -> {
                    // order the tags by their sequence value
                    Collections.sort(tagList, new Comparator<GetStoryTagResponse.ResultEntity>() {
                        @Override
                        public int compare(GetStoryTagResponse.ResultEntity lhs, GetStoryTagResponse.ResultEntity rhs) {
                            // Ascending order: sequences 2 and 5 give -3, so the tag with 2 comes
                            // first.
                            return lhs.getSequence() - rhs.getSequence();
                        }
                    });
                    mTagList = tagList;
                    LogUtils.d("storyTag loadStoryTag="+tagList);
                    // If no view is attached, the tags are still stored in mTagList.
                    if ( mViewRef != null && mViewRef.get() != null ) {
                        mViewRef.get().refreshTabList(tagList);
                    }

                },this::loadError);
    }

    /**
     * Hides the waiting dialog first, then logs only what GenericExceptionProcesser does not
     * handle.
     */
    final void loadError ( Throwable throwable ) {
        hideWaitingDialog();
        if ( ! GenericExceptionProcesser.process( throwable ) ) {
            LogUtils.sf( throwable.getLocalizedMessage() );
        }
    }
}
