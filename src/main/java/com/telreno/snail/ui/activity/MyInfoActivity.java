/*
 * Shows the user's profile (nickname, birthday, gender, school, signature) and lets each row start
 * an edit, while a presenter loads the data and applies changes. Click listeners either open
 * another activity or show a picker whose choice goes straight to the presenter. The presenter
 * reaches the text views through the getters at the end. A broadcast registered in init and
 * removed in onDestroy reloads the data when another screen reports a change, and onActivityResult
 * passes a picked portrait image to the presenter.
 */
package com.telreno.snail.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.lqr.imagepicker.bean.ImageItem;
import com.telreno.snail.R;
import com.telreno.snail.manager.BroadcastManager;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.MyInfoAtPresenter;
import com.telreno.snail.ui.view.IMyInfoAtView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyInfoActivity extends BaseActivity<IMyInfoAtView, MyInfoAtPresenter> implements IMyInfoAtView {

    @Bind(R.id.llNickName)
    LinearLayout mLlNickName;
    @Bind(R.id.tvNickName)
    TextView mTvNickName;
    @Bind(R.id.llBirthDay)
    LinearLayout mLlBirthDay;
    @Bind(R.id.tvBirthday)
    TextView mTvBirthday;
    @Bind(R.id.llGender)
    LinearLayout mLlGender;
    @Bind(R.id.tvGender)
    TextView mTvGender;
    @Bind(R.id.llSchool)
    LinearLayout mLlSchool;
    @Bind(R.id.tvSchool)
    TextView mTvSchool;
    @Bind(R.id.llSignature)
    LinearLayout mLlSignature;
    @Bind(R.id.tvSignature)
    TextView mTvSignature;

    public static final int REQUEST_IMAGE_PICKER = 1000;


    /**
     * Calls the base init first, then registers the reload broadcast. This must stay paired with
     * unregisterBR in onDestroy, because the anonymous receiver holds a reference to this activity
     * and would otherwise stay registered.
     */
    @Override
    public void init() {
        super.init();
        registerBR();
    }

    @Override
    public void initData() {
        mPresenter.loadUserInfo();
    }

    @Override
    public void initListener() {
        // The nickname and signature rows both open ChangeMyNameActivity. The mode extra tells it
        // which value raw_value carries, and raw_value falls back to an empty string while the
        // presenter has no info loaded.
        mLlNickName.setOnClickListener((view) -> {// 昵称点击
            String nm = "";
            if (mPresenter.getMyInfo() != null) {
                nm = mPresenter.getMyInfo().getName();
            }
            Intent intent = new Intent(this, ChangeMyNameActivity.class);
            intent.putExtra("mode", 0);// mode 0：修改昵称
            intent.putExtra("raw_value", nm);// 昵称
            jumpToActivity(intent);
        });
        mLlBirthDay.setOnClickListener((view) -> {// 生日点击
            // The picker range ends at the current time, so a future birthday cannot be chosen.
            // The chosen date reaches the presenter as a yyyyMMdd string built by getTime.
            Calendar selectedDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            startDate.set(1970, 1, 1);// 设置可选时间范围
            Calendar endDate = Calendar.getInstance();
            endDate.setTimeInMillis(System.currentTimeMillis());
            TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {// 选中事件回调

                @Override
                public void onTimeSelect(Date date, View v) {
                    mPresenter.setBirthday(getTime(date));
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                    .setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .build();
            pvTime.setDate(Calendar.getInstance());// 弹出前重新设置为当前时间
            pvTime.show();

        });
        mLlGender.setOnClickListener((view) -> {// 性别点击
            // The option index decides the code sent to the presenter. Index 0, the first entry
            // (male), becomes "0", and any other index, here only female, becomes "1", so
            // reordering this list changes the stored values.
            List<String> options1Items = new ArrayList<>();//性别选择器
            options1Items.add(getString(R.string.gender_male));
            options1Items.add(getString(R.string.gender_female));
            OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    mPresenter.setSexy(options1 == 0 ? "0" : "1");
                }
            })
                    .build();
            pvOptions.setPicker(options1Items);
            pvOptions.show();
        });
        mLlSchool.setOnClickListener((view) -> {// 学校点击
            Intent intent = new Intent(this, SchoolSettingActivity.class);
            jumpToActivity(intent);
        });
        mLlSignature.setOnClickListener((view) -> {// 个性签名点击
            String nm = "";
            if (mPresenter.getMyInfo() != null) {
                nm = mPresenter.getMyInfo().getSignature();
            }
            Intent intent = new Intent(this, ChangeMyNameActivity.class);
            intent.putExtra("mode", 1);// mode 1：修改个性签名
            intent.putExtra("raw_value", nm);// 个性签名
            jumpToActivity(intent);
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBR();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first picked image is used. A missing intent, a null or empty list, or any
        // result code other than 1004 leaves the portrait unchanged.
        switch (requestCode) {
            case REQUEST_IMAGE_PICKER:
                if (resultCode == 1004) {
                    if (data != null) {
                        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        if (images != null && images.size() > 0) {//回调获取的是List<ImageItem>
                            ImageItem item = images.get(0);
                            mPresenter.setPortrait(item);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 把日期格式化为yyyyMMdd
     */
    private String getTime(Date date) {
        // The output is eight digits with no separators: the year first, then the zero-padded
        // month and day, in the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(date);
    }

    private void registerBR() {
        // Any broadcast on this action, whatever its extras, triggers a full reload of the user
        // info through the presenter.
        BroadcastManager.getInstance(this).register("change_info_for_me", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPresenter.loadUserInfo();
            }
        });
    }

    private void unregisterBR() {
        BroadcastManager.getInstance(this).unregister("change_info_for_me");
    }

    @Override
    protected MyInfoAtPresenter createPresenter() {
        return new MyInfoAtPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_info;
    }

    @Override
    public TextView getTvNickName() {
        return mTvNickName;
    }

    @Override
    public TextView getTvGender() {
        return mTvGender;
    }

    @Override
    public TextView getTvBirthday() {
        return mTvBirthday;
    }

    @Override
    public TextView getTvSchool() {
        return mTvSchool;
    }

    @Override
    public TextView getTvSignature() {
        return mTvSignature;
    }
}
