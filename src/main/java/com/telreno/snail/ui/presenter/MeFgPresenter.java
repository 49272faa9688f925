/*
 * Backs the profile screen. It loads the signed-in user's MyInfo from the local database or the
 * server, keeps it in mUserInfo and draws avatar, background, name and age into the view. Portrait
 * and background changes follow one chain: upload the picked file to Qiniu, build a URL from the
 * returned key, register it with the backend, then update the user's Friend row and reload the
 * image with Glide. Failures along that chain go to uploadError, which also hides the waiting
 * dialog. checkUpdate runs the app update check on demand.
 */
package com.telreno.snail.ui.presenter;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cretin.www.cretinautoupdatelibrary.interfaces.CheckResultCallBack;
import com.cretin.www.cretinautoupdatelibrary.interfaces.ForceExitCallBack;
import com.lqr.imagepicker.bean.ImageItem;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.telreno.snail.R;
import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.api.qiniu.FsRetrofit;
import com.telreno.snail.db.DBManager;
import com.telreno.snail.db.model.Friend;
import com.telreno.snail.model.cache.UserCache;
import com.telreno.snail.model.data.MyInfo;
import com.telreno.snail.model.response.CommonResponse;
import com.telreno.snail.model.response.GetUserInfosResponse;
import com.telreno.snail.model.response.SetPortraitResponse;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IMeFgView;
import com.telreno.snail.util.AutoUpdateUtil;
import com.telreno.snail.util.LogUtils;
import com.telreno.snail.util.UIUtils;

import io.rong.imlib.model.UserInfo;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MeFgPresenter extends BasePresenter<IMeFgView> {

    /**
     * Becomes false the first time loadUserInfo takes the server branch. Until then the server is
     * queried even when a database copy exists, so the first load through this presenter always
     * refreshes from the network.
     */
    private boolean isFirst = true;

    /**
     * Profile drawn by fillView and returned by getUserInfo. It is set from the database, the
     * server response or refreshUserInfo, and stays null until one of those yields a value.
     */
    private MyInfo mUserInfo;

    public MeFgPresenter(BaseActivity context) {
        super(context);
    }

    /**
     * When logged out, the view only switches to its logged-out state and no data is loaded.
     */
    public void loadUserInfo() {
        if (!UserCache.isLogin()) {
            getView().refreshViews(false);
        } else {
            getView().refreshViews(true);
            mUserInfo = DBManager.getInstance().getMyInfo(UserCache.getId());
            LogUtils.d("debug111 loadUserInfo, uid=" + UserCache.getId() + ", isFirst=" + isFirst + ", mUserInfo=" + mUserInfo);
            // Example: the first call with a cached row still goes to the server because isFirst
            // is true. A later call with the row present fills the view straight from the
            // database, and a missing row always triggers a server fetch.
            if (mUserInfo != null && !isFirst) {
                fillView();
            } else {
                isFirst = false;
                ApiRetrofit.getInstance().getUserInfoById(UserCache.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((GetUserInfosResponse.ResultEntity getUserInfoByIdResponse) -> {
                            LogUtils.d("debug111 getUserInfoByIdResponse=" + getUserInfoByIdResponse);
                            // A null result is ignored, which leaves mUserInfo as read from the
                            // database and the view unchanged.
                            if (getUserInfoByIdResponse != null) {
                                mUserInfo = MyInfo.fromResponse(getUserInfoByIdResponse);
                                // An empty portrait from the server is replaced by the URI that
                                // DBManager gives for this user. The Friend row below and fillView
                                // then get that value instead of an empty string.
                                if (TextUtils.isEmpty(mUserInfo.getPortraitUri().toString())) {
                                    mUserInfo.setPortraitUri(Uri.parse(DBManager.getInstance().getPortraitUri(mUserInfo)));
                                }
                                //插入数据库
                                DBManager.getInstance().saveOrUpdateFriend(new Friend(
                                        mUserInfo.getUserId(), mUserInfo.getAccount(),
                                        mUserInfo.getName(), mUserInfo.getPortraitUri().toString()));
                                fillView();
                            }
                        }, throwable -> {
                            // Load failures are passed to the processor and logged only; no toast
                            // is shown on this path.
                            loadError(throwable);
                        });
            }
        }
    }

    /**
     * Runs in two stages: the file goes to Qiniu first, and only a successful upload leads to the
     * backend call that records the new URL. The waiting dialog stays up until one of the branches
     * below hides it.
     */
    public void setPortrait(ImageItem imageItem) {
        mContext.showWaitingDialog(UIUtils.getString(R.string.please_wait));
        FsRetrofit.getInstance().uploadFileToQiNiu(imageItem.path, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
                        if (responseInfo.isOK()) {
                            // The public image URL is the fixed file-host prefix joined with the
                            // key that Qiniu reports in its JSON reply.
                            String keyInJson = jsonObject.optString("key");
                            String imageUrl = "http://files.example/" + keyInJson;
                            //调用接口，保存到后台服务
                            ApiRetrofit.getInstance().setPortrait(UserCache.getAccount(), imageUrl)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe((SetPortraitResponse setPortraitResponse) -> {
                                        // Success needs a non-null response with code 0. Anything
                                        // else goes to uploadError without a throwable, which
                                        // leads to the generic failure toast.
                                        if (setPortraitResponse != null && setPortraitResponse.getCode() == 0) {
                                            Friend friend = DBManager.getInstance().getFriendById(UserCache.getId());
                                            // If the user has no Friend row, the new URL is not
                                            // stored locally and no success toast appears, but the
                                            // dialog is still hidden below.
                                            if (friend != null) {
                                                friend.setPortraitUri(imageUrl);
                                                DBManager.getInstance().saveOrUpdateFriend(friend);
                                                // The avatar is redrawn from the saved row with a
                                                // circular crop, the same treatment fillView uses.
                                                Glide.with(mContext)
                                                        .load(friend.getPortraitUri())
                                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                        .placeholder(R.drawable.default_icon)
                                                        .error(R.drawable.default_icon)
                                                        .bitmapTransform(new CropCircleTransformation(mContext))
                                                        .into(getView().getIvHeader());
                                                UIUtils.showToast(UIUtils.getString(R.string.set_success));
                                            }
                                            mContext.hideWaitingDialog();
                                        } else {
                                            uploadError(null);
                                        }
                                    }, throwable -> {
                                        uploadError(throwable);
                                    });
                        } else {
                            uploadError(null);
                        }
                    }
                }, throwable -> {
                    // Error callback handed to FsRetrofit; it is routed to uploadError like the
                    // other failure branches.
                    uploadError(throwable);
                }
                , true);
    }

    /**
     * Same two-stage flow as setPortrait, except that the backend call takes only the URL. The
     * result is stored as the Friend row's background image and drawn without a crop or
     * placeholder.
     */
    public void setBackground(ImageItem imageItem) {
        mContext.showWaitingDialog(UIUtils.getString(R.string.please_wait));
        FsRetrofit.getInstance().uploadFileToQiNiu(imageItem.path, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
                        if (responseInfo.isOK()) {
                            String keyInJson = jsonObject.optString("key");
                            String imageUrl = "http://files.example/" + keyInJson;
                            //调用接口，保存到后台服务
                            ApiRetrofit.getInstance().updateUserHeaderImage(imageUrl)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe((CommonResponse setPortraitResponse) -> {
                                        if (setPortraitResponse != null && setPortraitResponse.getCode() == 0) {
                                            Friend friend = DBManager.getInstance().getFriendById(UserCache.getId());
                                            if (friend != null) {
                                                friend.setBackgroundImage(imageUrl);
                                                DBManager.getInstance().saveOrUpdateFriend(friend);
                                                Glide.with(mContext)
                                                        .load(friend.getBackgroundImage())
                                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                        .into(getView().getBackgroundImage());
                                                UIUtils.showToast(UIUtils.getString(R.string.set_success));
                                            }
                                            mContext.hideWaitingDialog();
                                        } else {
                                            uploadError(null);
                                        }
                                    }, throwable -> {
                                        uploadError(throwable);
                                    });
                        } else {
                            uploadError(null);
                        }
                    }
                }, throwable -> {
                    uploadError(throwable);
                }
                , true);
    }

    /**
     * Prefers the database copy. When the conversion yields null, the full loadUserInfo path runs
     * instead. Otherwise only mUserInfo changes and nothing is redrawn, so callers need fillView
     * to show it.
     */
    public void refreshUserInfo() {
        //从数据库同步用户信息
        MyInfo myInfo = MyInfo.fromUserInfo(DBManager.getInstance().getUserInfo(UserCache.getId()));
        if (myInfo == null) {
            loadUserInfo();
        } else {
            mUserInfo = myInfo;
        }
    }

    /**
     * Does nothing while mUserInfo is null. Each image is requested only when its source is
     * present, so a missing value leaves the view's current image in place.
     */
    public void fillView() {
        //填充控件内容
        if (mUserInfo != null) {
            if (mUserInfo.getPortraitUri() != null) {
                Glide.with(mContext)
                        .load(mUserInfo.getPortraitUri())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .into(getView().getIvHeader());
            }
            // The background is loaded only when its text contains http. For example, an empty
            // value or a bare file name is skipped.
            if (mUserInfo.getBackground_img() != null && mUserInfo.getBackground_img().toString().contains("http")) {
                Glide.with(mContext)
                        .load(mUserInfo.getBackground_img())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.icon_default_1)
                        .into(getView().getBackgroundImage());
            }
            getView().getTvName().setText(mUserInfo.getName());
            getView().getTvAge().setText(mUserInfo.getAge());
        }
    }

    /**
     * Used for profile loading: failures that the processor does not handle are only logged.
     */
    final void loadError(Throwable throwable) {
        hideWaitingDialog();
        if (!GenericExceptionProcesser.process(throwable)) {
            LogUtils.sf(throwable.getLocalizedMessage());
        }
    }

    /**
     * A null throwable stands for a failure reported by Qiniu or the server without an exception.
     * It still gets the set_fail toast unless process returns true.
     */
    final void uploadError(Throwable throwable) {
        hideWaitingDialog();
        if (!GenericExceptionProcesser.process(throwable)) {
            if (throwable != null) {
                LogUtils.sf(throwable.getLocalizedMessage());
            }
            UIUtils.showToast(UIUtils.getString(R.string.set_fail));
        }
    }

    /**
     * Returns mUserInfo through the IM library's UserInfo type. It is null before any load
     * succeeds.
     */
    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * A forced exit finishes the hosting activity. The result callback shows a short toast when no
     * newer version is found, so a manual check with no update still gives feedback.
     */
    public void checkUpdate() {
        AutoUpdateUtil.CheckUpdate(mContext, new ForceExitCallBack() {
            @Override
            public void exit() {
                mContext.finish();
            }
        }, new CheckResultCallBack() {
            @Override
            public void noUpdateVer(boolean isUpdate) {
                if (!isUpdate) {
                    Toast.makeText(mContext, "当前版本是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
