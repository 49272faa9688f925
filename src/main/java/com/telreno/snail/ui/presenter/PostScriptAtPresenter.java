/*
 * Sends the trimmed text of the view's message field to the given user. On a response code of 0 it
 * shows a success toast and finishes the activity; any other code only shows a failure toast.
 * Errors from the request go to loadError, which lets GenericExceptionProcesser handle them first
 * and otherwise logs the error and shows the same failure toast.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.R;
import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.model.response.CommonResponse;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IPostScriptAtView;
import com.telreno.snail.util.LogUtils;
import com.telreno.snail.util.UIUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostScriptAtPresenter extends BasePresenter<IPostScriptAtView> {
	
	public PostScriptAtPresenter(BaseActivity context) {
		super(context);
		
	}

	/**
	 * 向指定用户发送输入框中的消息
	 */
	public void sendMessage(String userId){
		String msg = getView().getEtMsg().getText().toString().trim();
		ApiRetrofit.getInstance()
		.sendMessage(msg,userId)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe((CommonResponse sendMessageResponse) -> {
			// The activity is closed only on success, so after a failure the user stays on the
			// screen with the text still in the input.
			if(sendMessageResponse.getCode() == 0){
				UIUtils.showToast(UIUtils.getString(R.string.rquest_sent_success));
				mContext.finish();
			}
			else
				UIUtils.showToast(UIUtils.getString(R.string.rquest_sent_fail));
		}, throwable -> loadError(throwable));
	}

	
	/**
	 * 错误消息
	 * @param throwable
	 */
	final void loadError(Throwable throwable) {
		hideWaitingDialog();
		if(GenericExceptionProcesser.process(throwable))
			return;
		// loadError is only passed the error from the subscription, so the throwable is present
		// here.
		LogUtils.sf(throwable.getLocalizedMessage());
		UIUtils.showToast(UIUtils.getString(R.string.rquest_sent_fail));
	}

}
