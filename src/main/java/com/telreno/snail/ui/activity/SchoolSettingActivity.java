/*
 * Edits the signed-in user's school: its type, region and name. initView fills the views from the
 * stored user and seeds the presenter with the stored region and type. The pickers replace those
 * values in the presenter and in the views. save reads the region and type back from the
 * presenter, sends them with the typed name, and on success updates the local friend record,
 * broadcasts the change and closes.
 */
package com.telreno.snail.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.pickerview.OptionsPickerView;
import com.telreno.snail.R;
import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.db.DBManager;
import com.telreno.snail.db.model.Friend;
import com.telreno.snail.manager.BroadcastManager;
import com.telreno.snail.model.cache.UserCache;
import com.telreno.snail.model.data.MyInfo;
import com.telreno.snail.model.response.SetNameResponse;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.SchoolSettingAtPresenter;
import com.telreno.snail.ui.view.ISchoolSettingAtView;
import com.telreno.snail.util.LogUtils;
import com.telreno.snail.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 编辑学校页面
 */
public class SchoolSettingActivity extends BaseActivity<ISchoolSettingAtView, SchoolSettingAtPresenter> implements ISchoolSettingAtView {
	
	@Bind(R.id.tvToolbarSend)
	TextView mBtnToolbarSend;//工具栏上的保存按钮
	
	@Bind(R.id.llSchoolType) LinearLayout mLlSchoolType;//学校性质
	@Bind(R.id.tvSchoolType)
	TextView mTvSchoolType;//学校性质显示文本
	
	@Bind(R.id.llLocation)
	LinearLayout mLlRegion;//地区
	@Bind(R.id.tvLocation)
	TextView mTvRegion;//地区显示文本
	
	@Bind(R.id.etSchoolName)
	EditText mEtSchool;//学校名称
	
	/**
	 * Holds the pending save request so onDestroy can cancel it. Each call to save replaces it.
	 */
	private Subscription mSaveSubscription;
	
	@Override
	public void initView() {
		mBtnToolbarSend.setText(UIUtils.getString(R.string.save));//显示保存按钮
		mBtnToolbarSend.setVisibility(View.VISIBLE);
		
		//显示用户学校信息
		MyInfo myInfo = DBManager.getInstance().getMyInfo(UserCache.getId());
		// With no stored info, the views keep their layout defaults and the presenter gets no
		// region or type until the user picks them.
		if(null != myInfo) {
			mTvSchoolType.setText(myInfo.getSchoolType());//学校性质显示文本
			mTvRegion.setText(myInfo.getRegion());//地区显示文本
			mEtSchool.setText(myInfo.getSchool());//学校显示文本
			// save() sends the presenter's region and type: the stored ones until others are picked.
			Friend friend = DBManager.getInstance().getFriendById(UserCache.getId());
			if(null != friend) {
				mPresenter.setRegion(friend.getProvince(), friend.getCity(), friend.getDistrict());
				mPresenter.setSchoolType(friend.getSchoolType());
			}
		}
		
		// Loads the province, city and district lists that the region picker later reads from the
		// presenter.
		mPresenter.initProvinceDatas();
	}
	
	@Override
	public void initListener() {
		//学校性质选择
		mLlSchoolType.setOnClickListener(v -> {
			// The order here must match getDisplaySchoolTypeByIndex: index 0 is kindergarten,
			// through 3 senior middle school, and 4 is other.
			List<String> options1Items = new ArrayList<>();
			options1Items.add(getString(R.string.kindergarten));
			options1Items.add(getString(R.string.primary_school));
			options1Items.add(getString(R.string.junior_middle_school));
			options1Items.add(getString(R.string.senior_middle_school));
			options1Items.add(getString(R.string.other));
			
			OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3, View v) {
					//返回的分别是三个级别的选中位置
					mPresenter.setSchoolType(options1 + "");
					mTvSchoolType.setText(getDisplaySchoolTypeByIndex(options1));
				}
			}).build();
			pvOptions.setPicker(options1Items);
			pvOptions.show();
		});
		
		//地区选择
		mLlRegion.setOnClickListener(v -> {
			//弹出选择
			OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int options2, int options3, View v) {
					//返回的分别是三个级别的选中位置
					String province = mPresenter.getSelectedProvince(options1);
					String city = mPresenter.getSelectedCity(options1, options2);
					String district = mPresenter.getSelectedDistrict(options1, options2, options3);
					mPresenter.setRegion(province, city, district);//设置地区
					
					// The shown region joins the three names with single spaces.
					String tx = province + " " + city + " " + district;
					mTvRegion.setText(tx);
				}
			}).setTitleText("城市选择").setContentTextSize(20).build();
			pvOptions.setPicker(mPresenter.getmProvinceDatas(), mPresenter.getmCitisDatas(), mPresenter.getmDistrictDatas());
			pvOptions.show();
		});
		mBtnToolbarSend.setOnClickListener(v -> save());//保存
	}
	
	@Override
	protected SchoolSettingAtPresenter createPresenter() {
		return new SchoolSettingAtPresenter(this);
	}
	
	@Override
	protected int provideContentViewId() {
		return R.layout.activity_school_setting;
	}
	
	@Override
	protected void onDestroy() {
		// This stays null if save was never called. Unsubscribing stops a late response from
		// touching this activity after it is destroyed.
		if(null != mSaveSubscription) {
			mSaveSubscription.unsubscribe();
		}
		super.onDestroy();
	}
	
	/**
	 * Any index other than 0 to 3 falls to the "other" label, including 4.
	 */
	private String getDisplaySchoolTypeByIndex(int index) {
		String schoolTypeStr = null;
		switch (index) {
			case 0:
				schoolTypeStr = getString(R.string.kindergarten);
				break;
			case 1:
				schoolTypeStr = getString(R.string.primary_school);
				break;
			case 2:
				schoolTypeStr = getString(R.string.junior_middle_school);
				break;
			case 3:
				schoolTypeStr = getString(R.string.senior_middle_school);
				break;
			default:
				schoolTypeStr = getString(R.string.other);
				break;
		}
		
		return schoolTypeStr;
	}
	
	/**
	 * 保存
	 */
	public void save() {
		// Both the success and the error path hide this dialog.
		showWaitingDialog(UIUtils.getString(R.string.please_wait));
		
		// Surrounding spaces are trimmed; an empty name is not rejected here and is sent as is.
		String school = mEtSchool.getText().toString().trim();
		String schoolJson = MyInfo.formatSchool(mPresenter.getProvince(), mPresenter.getCity(), mPresenter.getDistict(), school, mPresenter.getSchoolType());
		
		// The request runs on the io scheduler. Its result is delivered on the main thread, so the
		// callbacks can update views and the dialog.
		mSaveSubscription = ApiRetrofit.getInstance().updateUserParm("4", schoolJson)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(setNameResponse -> {
					hideWaitingDialog();
					// Only code 0 updates the local record and closes the screen. Any other code
					// leaves the screen open, with the dialog hidden and no message shown.
					if(0 == setNameResponse.getCode()) {
						//更新本地用户
						Friend friend = DBManager.getInstance().getFriendById(UserCache.getId());
						// With no local friend record, the server is still updated and the screen
						// still finishes, but no broadcast is sent.
						if(null != friend) {//更新用户学校信息
							friend.setProvince(mPresenter.getProvince());
							friend.setCity(mPresenter.getCity());
							friend.setDistrict(mPresenter.getDistict());
							friend.setSchoolType(mPresenter.getSchoolType());
							friend.setSchool(school);
							
							DBManager.getInstance().saveOrUpdateFriend(friend);
							BroadcastManager.getInstance(this).sendBroadcast("change_info_for_me");
						}
						finish();
					}
				}, throwable -> SchoolSettingActivity.this.loadError(throwable));
	}
	
	/**
	 * A throwable that GenericExceptionProcesser.process does not report as handled has its
	 * message logged.
	 */
	final void loadError(Throwable throwable) {
		hideWaitingDialog();
		if(!GenericExceptionProcesser.process(throwable)) {
			LogUtils.sf(throwable.getLocalizedMessage());
		}
	}
}
