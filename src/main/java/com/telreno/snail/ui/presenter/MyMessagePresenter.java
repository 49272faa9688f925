/*
 * Loads the user's message list page by page into a MyMessageAdapter and switches the view between
 * its empty and list states. newAdapter must run before getMessages. Full 20-item pages are kept
 * in mEarlierPages, so a repeated fetch of the same page clears the adapter and refills it with
 * those pages plus the fresh one. Failures stop the refresh indicator and show a load-error toast
 * unless the generic processor handles them.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.R;
import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.db.model.Message;
import com.telreno.snail.model.response.message.GetMessageListResponse;
import com.telreno.snail.ui.adapter.MyMessageAdapter;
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
 * 我的消息列表的具体实现类;
 * 
 */
public class MyMessagePresenter extends BasePresenter<IMyMessageView>{
	
	private int mPage2Load = 0;
	private int mPageShown = -1; //标记是否已经显示的页数
	private MyMessageAdapter mAdapter;
	/**
	 * Grows only when a page of exactly 20 arrives and is never cleared here.
	 */
	private final List<Message> mEarlierPages = new ArrayList<>(); //已显示的满页消息
	
	public MyMessagePresenter(BaseActivity context) {
		super(context);
		
	}
	
	public MyMessageAdapter newAdapter() {
		mAdapter = new MyMessageAdapter(mContext);
		return mAdapter;
	}
	
	public void getMessages(){
		showWaitingDialog("正在加载");
		// The 20L argument matches the full-page check below, which decides whether mPage2Load
		// advances.
		ApiRetrofit.getInstance()
				.getMyMessage(""+mPage2Load,1L,20L)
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
						// The empty view is shown only when nothing is loaded yet; an empty later
						// page leaves the existing list visible.
						if(mAdapter.getCount()==0){
							getView().showEmptyView();
						}
						return;
					}
					getView().showListView();
					List<Message> msgs = new ArrayList<>();
					for (GetMessageListResponse.ResultEntity entity : getMsgsResponse) {
						Message msg = Message.fromResponse(entity);
						msg.setUser_img_url(entity.getUser_img_url());
						msg.setUser_name(entity.getUser_name());
						msgs.add(msg);
					}
					// Example: page 0 gives 20 items and page 1 gives 7, so mPage2Load stays 1.
					// Refetching page 1 with 9 items clears the adapter and adds 20 + 9 = 29
					// items.
					if (mPageShown == mPage2Load) {
						// Reloading the page already shown (after a short last page or a refresh)
						// rebuilds the list from the earlier full pages so its items are not added twice.
						mAdapter.clearItem();
						List<Message> all = new ArrayList<>(mEarlierPages);
						all.addAll(msgs);
						mAdapter.addItem(all);
					} else {
						mAdapter.addMoreItem(msgs);
					}
					mPageShown = mPage2Load;
					//满页时才去加载下一页
					if (getMsgsResponse.size() == 20){
						// Saved before the increment so that a later refetch of the next page can
						// rebuild the list from these items.
						mEarlierPages.addAll(msgs);
						mPage2Load++;
					}
				}, throwable -> uploadError(throwable));
	}

	/**
	 * 错误消息
	 * @param throwable
	 */
	final void uploadError(Throwable throwable) {
		hideWaitingDialog();
		getView().setRefreshing(false);
		if(GenericExceptionProcesser.process(throwable))
			return;
		if(null!=throwable){
			LogUtils.sf(throwable.getLocalizedMessage());
		}
		UIUtils.showToast(UIUtils.getString(R.string.load_error));
	}

}
