/*
 * Loads the replies under one parent message from the server page by page and lets the user post a
 * reply to that message. Both network calls run on an IO thread, and their results are handled on
 * the Android main thread. newAdapter and setmParentMsg must be called before getMessageDetail or
 * relyMessage, because both methods use mAdapter or mParentMsg without a null check. mPage2Load
 * and mPageShown decide whether a loaded page goes to addItem or addMoreItem. After a successful
 * reply, the input is cleared and the current page is loaded again.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.R;
import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.db.model.Message;
import com.telreno.snail.model.response.CommonResponse;
import com.telreno.snail.model.response.message.GetMessageListResponse;
import com.telreno.snail.ui.adapter.viewholder.MyMessageDetailAdapter;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IMyMessageView;
import com.telreno.snail.util.LogUtils;
import com.telreno.snail.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 评论详情列表的具体实现类;
 * 
 */
public class MyMessageDetailPresenter extends BasePresenter<IMyMessageView>{
	
	/**
	 * The page index to send next; it only advances after a full page of 20, so a short last page
	 * is requested again on the next load.
	 */
	private int mPage2Load = 0;
	/**
	 * Starts at -1 so that the first load of page 0 does not match and goes through addMoreItem.
	 */
	private int mPageShown = -1; //标记是否已经显示的页数
	private MyMessageDetailAdapter mAdapter;
	
	private Message mParentMsg;  //当前详情对应的父消息;

	public MyMessageDetailPresenter(BaseActivity context) {
		super(context);
	}
	
	public MyMessageDetailAdapter newAdapter() {
		mAdapter = new MyMessageDetailAdapter(mContext);
		return mAdapter;
	}
	
	/**
	 * Example: page 0 returns 20 items, so addMoreItem runs and pages become shown 0, next 1. Page
	 * 1 then returns 5, so addMoreItem runs and mPage2Load stays 1. The next call fetches page 1
	 * again and uses addItem.
	 */
	public void getMessageDetail(){
		showWaitingDialog("正在加载");
		ApiRetrofit.getInstance()
		.getMessageDetails(""+mParentMsg.get_id(),""+mPage2Load)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(getMsgsResponse -> {
			hideWaitingDialog();
			getView().setRefreshing(false);
			if(null == getMsgsResponse || getMsgsResponse.size()<0){
				uploadError(null);
				return;
			}
			int loadCount = getMsgsResponse.size();
			if(loadCount == 0){
				if(mAdapter.getCount()==0){
				}
				return;
			}
			List<Message> msgs = new ArrayList<>();
			for (GetMessageListResponse.ResultEntity entity : getMsgsResponse) {
				Message msg = Message.fromResponse(entity);
				msg.setUser_name(entity.getUser_name());
				msg.setUser_img_url(entity.getUser_img_url());
				msgs.add(msg);
			}
			if (mPageShown == mPage2Load) {
				mAdapter.addItem(msgs);
			} else {
				mAdapter.addMoreItem(msgs);
			}
			mPageShown = mPage2Load;
			//满页时才去加载下一页
			if (getMsgsResponse.size() == 20){
				mPage2Load++;
			}
		}, throwable -> uploadError(throwable));
	}

	/**
	 * Sends the reply under mParentMsg and then calls getMessageDetail, so the new reply is
	 * fetched with the page that is still open.
	 */
	public void relyMessage(String msg){
		showWaitingDialog("正在发送");
		ApiRetrofit.getInstance()
		.replyMessage(msg,""+mParentMsg.get_id())
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(replyMsgResponse -> {
			hideWaitingDialog();
			// A code of 0 means success; a null response or any other code reaches sendError with
			// null, which shows the toast without logging.
			if(replyMsgResponse==null || replyMsgResponse.getCode()!= 0){
				sendError(null);
				return;
			}
			getView().clearInput();
			getMessageDetail();

		}, throwable -> sendError(throwable));
	}

	public Message getmParentMsg() {
		return mParentMsg;
	}

	public void setmParentMsg(Message mParentMsg) {
		this.mParentMsg = mParentMsg;
	}


	/**
	 * 错误消息
	 * @param throwable
	 */
	final void sendError(Throwable throwable) {
		hideWaitingDialog();
		if(GenericExceptionProcesser.process(throwable))
			return;
		if(null!=throwable){
			LogUtils.sf(throwable.getLocalizedMessage());
		}
		UIUtils.showToast(UIUtils.getString(R.string.rquest_sent_fail));
	}

	/**
	 * 错误消息
	 * @param throwable
	 */
	final void uploadError(Throwable throwable) {
		hideWaitingDialog();
		// If GenericExceptionProcesser.process reports the error as handled, no log line or toast
		// follows.
		if(GenericExceptionProcesser.process(throwable))
			return;
		if(null!=throwable){
			LogUtils.sf(throwable.getLocalizedMessage());
		}
		UIUtils.showToast(UIUtils.getString(R.string.load_error));
	}

}
