/*
 * Manages the image grid adapter for an affair post and sends the post. For type "1" it uploads
 * every image path held by the adapter through FsRetrofit and collects one URL per successful
 * upload. When the URL count equals the path count, it joins the URLs with semicolons and posts
 * them with the description through ApiRetrofit. getAdpater must run before setAffairImages or
 * sendAffair, because both use the adapter it creates. A failed upload, a non-zero response code
 * or any error goes to operateError.
 */
package com.telreno.snail.ui.presenter;

import android.widget.ListAdapter;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.telreno.snail.R;
import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.api.qiniu.FsRetrofit;
import com.telreno.snail.model.response.CommonResponse;
import com.telreno.snail.ui.adapter.viewholder.MyAffairImagesAdapter;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.ISendAffairsView;
import com.telreno.snail.util.LogUtils;
import com.telreno.snail.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EditAffairsPresenter extends BasePresenter<ISendAffairsView>{

    private MyAffairImagesAdapter mAdapter;

    public EditAffairsPresenter(BaseActivity context) {
        super(context);
    }

    /**
     * Creates the adapter on first call and returns the same instance afterwards.
     */
    public ListAdapter getAdpater() {
        if (mAdapter == null) {
            mAdapter = new MyAffairImagesAdapter(mContext);
        }
        return mAdapter;
    }

    /**
     * After the items change, the view recomputes the grid height to fit the new number of images.
     */
    public void setAffairImages(List<String> images){
        mAdapter.setItems(images);
        getView().calcAndSetGridViewHeight();
    }

    public void sendAffair(@ApiRetrofit.AFFAIR_TYPE final String type, final String desc){
        // image affairs: upload every image first, then send the joined URLs
        if (type == "1"){
            mContext.showWaitingDialog(UIUtils.getString(R.string.please_wait));
            final List<String> filePaths = mAdapter.getImagesPath();
            // URLs are added in the order completions arrive, so the joined string follows upload
            // completion order.
            final List<String> urls = new ArrayList<>();
            FsRetrofit.getInstance().uploadFilesToQiNiu(filePaths, new UpCompletionHandler() {

                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()){
                        String keyInJson = response.optString("key");
                        String imageUrl = "http://media.example/" + keyInJson;
                        urls.add(imageUrl);
                        LogUtils.d(urls.size() + " imageUrl=" + imageUrl);
                        // The send fires only on the last success: with three images, the first
                        // two completions only collect URLs and the third triggers the request.
                        if (filePaths.size() == urls.size() && urls.size() > 0){
                            // Joining three URLs a, b and c gives "a;b;c"; a single URL is sent
                            // unchanged.
                            String realUrl = urls.get(0);
                            if (urls.size() > 1){
                                for (int i = 1; i < urls.size(); i++){
                                    realUrl += ";";
                                    realUrl += urls.get(i);
                                }
                            }
                            ApiRetrofit.getInstance()
                                    .sendAffair(type, realUrl, desc)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<CommonResponse>() {
                                        @Override
                                        public void call(CommonResponse sendAffairResponse) {
                                            // Code 0 counts as success: the dialog is hidden and
                                            // the view is notified with 0; any other code or a
                                            // null response goes to operateError.
                                            if (sendAffairResponse != null && sendAffairResponse.getCode() == 0){
                                                UIUtils.showToast(UIUtils.getString(R.string.write_success));
                                                mContext.hideWaitingDialog();
                                                if (mViewRef.get() != null) {
                                                    mViewRef.get().sendSuccess(0);
                                                }
                                            }else{
                                                operateError(null);
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            operateError(throwable);
                                        }
                                    });
                        }
                    }else{
                        operateError(null);
                    }
                }
            }, new Action1<Throwable>() {
               @Override 
               public void call(Throwable throwable) {
                   operateError(throwable);
                }
            }, true);

        }
    }

    /**
     * Shared failure path: it hides the waiting dialog, then logs and toasts the message only when
     * GenericExceptionProcesser does not handle the error.
     */
    final void operateError(Throwable throwable) {
        hideWaitingDialog();
        if (!GenericExceptionProcesser.process(throwable)) {
            // Failed uploads and non-zero codes pass null, so they get no log or toast from this
            // method.
            if (throwable != null) {
                LogUtils.sf(throwable.getLocalizedMessage());
                UIUtils.showToast(throwable.getLocalizedMessage());
            }
        }
    }

}
