/*
 * Runs the registration screen by reading account, phone, passwords and birthday from bound views
 * and handing the work to a RegisterAtPresenter created with this activity as its view. Tapping
 * the avatar opens the image picker, and the result comes back through onActivityResult. There the
 * first image is shown and passed to the presenter's uploadImage. uploadSuccess later stores a URL
 * that getImageUrl returns. The register button calls the presenter's register, which can reach
 * the fields through the IRegisterAtView getters.
 */
package com.telreno.snail.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.lqr.imagepicker.ImagePicker;
import com.lqr.imagepicker.bean.ImageItem;
import com.lqr.imagepicker.ui.ImageGridActivity;
import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.RegisterAtPresenter;
import com.telreno.snail.ui.view.IRegisterAtView;
import com.telreno.snail.util.ImageUtils;
import com.telreno.snail.util.LogUtils;
import com.telreno.snail.widget.datepicker.SimpleDatePickerDialog;
import com.telreno.snail.widget.datepicker.SimpleDatePickerDialogFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class RegisterActivity extends BaseActivity<IRegisterAtView, RegisterAtPresenter> implements
        IRegisterAtView, SimpleDatePickerDialog.OnDateSetListener {

    @Bind(R.id.avater)
    CircleImageView mIvAvater;

    @Bind(R.id.etAccount)
    EditText mEtAccount;

    @Bind(R.id.tvBirthDay)
    TextView mTvBirthday;

    @Bind(R.id.tvToolbarRegister)
    TextView tvToolbarRegister;

    @Bind(R.id.tipSlap)
    TextView tipSlap;

    @Bind(R.id.etPhone)
    EditText mEtPhone;

    @Bind(R.id.etPwd)
    EditText mEtPwd;

    @Bind(R.id.etPwdAgain)
    EditText mEtPwdAgain;

    @Bind(R.id.btnRegister)
    Button mBtnRegister;

    String uploadurl = ""; //头像url

    @Override
    public void initView() {
        tvToolbarRegister.setVisibility(View.VISIBLE);
        tvToolbarRegister.setText(getString(R.string.login));
        // Finishing after the jump removes this screen from the back stack, so pressing back from
        // login does not return here.
        tvToolbarRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                jumpToActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initListener() {
        mEtAccount.addTextChangedListener(watcher);
        mEtPwd.addTextChangedListener(watcher);
        mEtPhone.addTextChangedListener(watcher);

        mIvAvater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setMultiMode(false);
                //是否需要裁剪
                ImagePicker.getInstance().setCrop(true);
                // ImagePicker is a shared instance, so the single-select and crop settings made
                // just above stay in force for any later launch of the picker as well.
                Intent intent = new Intent(RegisterActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, 100);
            }
        });

        mTvBirthday.setOnClickListener(v -> {
            // Calendar.MONTH is zero-based (March is 2), which matches the +1 that onDateSet
            // applies when it formats the picked date.
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            SimpleDatePickerDialogFragment datePickerDialogFragment =
                    SimpleDatePickerDialogFragment.getInstance(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
            // This activity is the listener, so the chosen date arrives in onDateSet below.
            datePickerDialogFragment.setOnDateSetListener(this);
            datePickerDialogFragment.show(getSupportFragmentManager(), null);
        });

        // setFlags replaces the paint's whole flag set, so underline becomes the only flag on this
        // text.
        tipSlap.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        // This link leaves for MainActivity without registering, and finishes this screen so back
        // does not return to it.
        tipSlap.setOnClickListener(v -> {
            Intent intent = new Intent(this, MainActivity.class);
            jumpToActivity(intent);
            finish();
        });

        mBtnRegister.setOnClickListener(v -> {
            mPresenter.register();
        });
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code 1004 with a non-null intent is handled. Other results, such as a
        // cancelled pick, leave the avatar unchanged.
        if (resultCode == 1004 && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            // Logs 0 when the extra is missing, so a null list never reaches size().
            LogUtils.d("devtag--- onActivityResult images=" + (images == null ? 0 : images.size()));
            if (images != null && images.size() > 0) {
                LogUtils.d("devtag--- onActivityResult path=" + images.get(0).path + ", size=" + images.get(0).size);
                // Only the first item is used, which fits the single-select mode set before
                // launch. The image is scaled through ImageUtils from its file path before
                // display.
                mIvAvater.setImageBitmap(ImageUtils.zoomForFilePath(this, images.get(0).path));

                // Uploads the same item that was just displayed. The resulting URL is stored later
                // by uploadSuccess, not here.
                mPresenter.uploadImage(images.get(0));
            }
        }
    }

    @Override
    protected boolean needCheckLogin() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told to unsubscribe after the base teardown, once this activity is
        // finished with.
        mPresenter.unsubscribe();
    }

    private boolean canRegister() {
        if (TextUtils.isEmpty(mEtAccount.getText().toString().trim())) {
            return false;
        }
        if (TextUtils.isEmpty(mEtPwd.getText().toString().trim())) {
            return false;
        }
        if (TextUtils.isEmpty(mEtPwdAgain.getText().toString().trim())) {
            return false;
        }
        return true;
    }

    @Override
    protected RegisterAtPresenter createPresenter() {
        // Passes this, which implements IRegisterAtView, so the presenter talks to the screen
        // through that interface.
        return new RegisterAtPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    public EditText getEtAccount() {
        return mEtAccount;
    }

    @Override
    public EditText getEtPhone() {
        return mEtPhone;
    }

    @Override
    public EditText getEtPwd() {
        return mEtPwd;
    }

    @Override
    public EditText getEtPwdAgain() {
        return mEtPwdAgain;
    }

    @Override
    public TextView getTvBirthDay() {
        return mTvBirthday;
    }

    @Override
    public void uploadSuccess(String url) {
        // Overwrites any earlier URL, so a second avatar upload replaces the first.
        this.uploadurl = url;
    }

    @Override
    public String getImageUrl() {
        return uploadurl;
    }

    /**
     * Receives the pick from the fragment that the birthday click handler registered this activity
     * with.
     */
    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        // Written as yyyyMMdd; monthOfYear counts from 0, so 2019, 2, 7 becomes "20190307".
        mTvBirthday.setText(String.format(Locale.US, "%04d%02d%02d", year, monthOfYear + 1, dayOfMonth));
    }
}
