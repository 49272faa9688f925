/*
 * Fills the view with the signed-in user's profile from the local database and sends edits to
 * portrait, birthday and gender to the server. Each edit shows a waiting dialog, calls the API on
 * the io scheduler and handles the reply on the main thread. On success it updates the user's
 * local Friend record, refreshes the view and broadcasts "change_info_for_me" so other screens
 * reload. The portrait path chains three steps: fetch an upload token, upload the image file, then
 * send the resulting URL to the server. A failure at any step ends in uploadError.
 */
package com.telreno.snail.ui.presenter;

import android.text.TextUtils;

import com.lqr.imagepicker.bean.ImageItem;
import com.qiniu.android.storage.UploadManager;
import com.telreno.snail.R;
import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.base.BaseApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.db.DBManager;
import com.telreno.snail.db.model.Friend;
import com.telreno.snail.manager.BroadcastManager;
import com.telreno.snail.model.cache.UserCache;
import com.telreno.snail.model.data.MyInfo;
import com.telreno.snail.model.response.QiNiuTokenResponse;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IMyInfoAtView;
import com.telreno.snail.util.LogUtils;
import com.telreno.snail.util.UIUtils;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyInfoAtPresenter extends BasePresenter<IMyInfoAtView> {
    private UploadManager mUploadManager;
    /**
     * Holds the profile last read by loadUserInfo; it stays null before that call or when the
     * database has no row for the current id.
     */
    public MyInfo mUserInfo;
    public MyInfoAtPresenter(BaseActivity context) {
        super(context);
    }

    public void loadUserInfo(){
        mUserInfo = DBManager.getInstance().getMyInfo(UserCache.getId());
        if(mUserInfo != null){
            getView().getTvNickName().setText(mUserInfo.getName());
            getView().getTvGender().setText(MyInfo.getDisplaySexy(mContext, mUserInfo.getSexy()));

            // Birthday, signature and school are written only when non-empty, so an empty value
            // leaves the view's existing text in place.
            if(!TextUtils.isEmpty(mUserInfo.getBirthday())){
                getView().getTvBirthday().setText(mUserInfo.getBirthday());
            }
            if(!TextUtils.isEmpty(mUserInfo.getSignature())){
                getView().getTvSignature().setText(mUserInfo.getSignature());
            }
            if(!TextUtils.isEmpty(mUserInfo.getWholeSchool())) {
                getView().getTvSchool().setText(mUserInfo.getWholeSchool());
            }
        }
    }

    public MyInfo getMyInfo(){
        return mUserInfo;
    }

    public void setPortrait(final ImageItem imageItem){
        // The dialog stays up across all three asynchronous steps and is hidden only at the end of
        // the chain or in uploadError.
        mContext.showWaitingDialog(UIUtils.getString(R.string.please_wait));
        ApiRetrofit.getInstance().getQiNiuToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(qiNiuTokenResponse -> {
                    if(qiNiuTokenResponse != null && qiNiuTokenResponse.getCode() == 200){
                        // Created on the first portrait upload and reused for later ones.
                        if (mUploadManager==null)
                            mUploadManager = new UploadManager(BaseApiRetrofit.getUploadConfiguration());
                        File file = new File(imageItem.path);
                        QiNiuTokenResponse.ResultEntity entity = qiNiuTokenResponse.getResult();
                        final String domain = entity.getDomain();
                        String token = entity.getToken();
                        // Passing a null key leaves naming to the upload service; the callback
                        // reads the stored key from the response JSON.
                        mUploadManager.put(file, null, token, (key, info, response) -> {
                            if(info.isOK()){
                                /**图片上传到七牛服务器的key*/
                                String imageKey = response.optString("key");
                                // The public URL joins the domain returned with the token and the
                                // key returned by the upload.
                                final String url = "http://"+domain+"/"+imageKey;

                                // The server is told about the new URL only after the file upload
                                // reports success, so a failed upload never changes the stored
                                // portrait.
                                ApiRetrofit.getInstance().setPortrait(UserCache.getAccount(), url)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(setPortraitResponse -> {
                                            if(setPortraitResponse != null && setPortraitResponse.getCode() == 200){
                                                // If no Friend row exists for the current id,
                                                // nothing is saved, broadcast or toasted, but the
                                                // dialog is still hidden below.
                                                Friend friend = DBManager.getInstance().getFriendById(UserCache.getId());
                                                if(friend != null) {
                                                    friend.setPortraitUri(url);
                                                    DBManager.getInstance().saveOrUpdateFriend(friend);
                                                    /**通知各个相关界面更新界面*/
                                                    BroadcastManager.getInstance(mContext).sendBroadcast("change_info_for_me");
                                                    UIUtils.showToast(UIUtils.getString(R.string.set_success));
                                                }
                                                mContext.hideWaitingDialog();
                                            }else {
                                                uploadError(null);
                                            }
                                        },throwable -> {uploadError(throwable);});
                            }else {
                                uploadError(null);
                            }
                        }, null);

                    }else {
                        uploadError(null);
                    }
                },throwable -> {
                    uploadError(throwable);
                });

    }

    public void setBirthday(final String birthday){
        mContext.showWaitingDialog(UIUtils.getString(R.string.please_wait));
        // The first argument picks the field to update; setSexy uses the same call with "2".
        ApiRetrofit.getInstance().updateUserParm("1", birthday)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(setNameResponse -> {
                    // Success for this call is code 0, while the portrait calls test for 200.
                    if(setNameResponse != null && setNameResponse.getCode() == 0){
                        Friend friend = DBManager.getInstance().getFriendById(UserCache.getId());
                        if(friend != null) {
                            friend.setBirthday(birthday);
                            // The view, the database and the broadcast are updated only when a
                            // local record exists.
                            getView().getTvBirthday().setText(birthday);
                            DBManager.getInstance().saveOrUpdateFriend(friend);
                            BroadcastManager.getInstance(mContext).sendBroadcast("change_info_for_me");
                            UIUtils.showToast(UIUtils.getString(R.string.set_success));
                        }
                        mContext.hideWaitingDialog();
                    }else {
                        uploadError(null);
                    }
                },throwable -> {uploadError(throwable);});

    }

    /**
     * The value must be one allowed by the Sexy annotation, since it is sent as is and stored raw
     * on the Friend.
     */
    public void setSexy(@ApiRetrofit.Sexy final String sexy){
        mContext.showWaitingDialog(UIUtils.getString(R.string.please_wait));
        ApiRetrofit.getInstance().updateUserParm("2", sexy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(setNameResponse -> {
                    if(setNameResponse != null && setNameResponse.getCode() == 0){
                        Friend friend = DBManager.getInstance().getFriendById(UserCache.getId());
                        if(friend != null) {
                            friend.setSexy(sexy);
                            // The view shows the text from getDisplaySexy rather than the raw
                            // value that is saved.
                            getView().getTvGender().setText(MyInfo.getDisplaySexy(mContext, sexy));
                            DBManager.getInstance().saveOrUpdateFriend(friend);
                            BroadcastManager.getInstance(mContext).sendBroadcast("change_info_for_me");
                            UIUtils.showToast(UIUtils.getString(R.string.set_success));
                        }
                        mContext.hideWaitingDialog();
                    }else {
                        uploadError(null);
                    }
                },throwable -> {uploadError(throwable);});
    }

    /**
     * Shares its logic with the friends presenter's handler but shows set_fail, and it hides the
     * dialog through the presenter rather than through mContext.
     */
    final void uploadError(Throwable throwable) {
        hideWaitingDialog();
        if (!GenericExceptionProcesser.process(throwable)) {
            if (throwable != null)
                LogUtils.sf(throwable.getLocalizedMessage());
            UIUtils.showToast(UIUtils.getString(R.string.set_fail));
        }
    }

}
