package com.gallania.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvono.house.activity.BaseActivity;
import com.gallania.model.PersonalModel;
import com.gallania.util.StringUtil;

/**
 * The personal tab: the baby's name, birthday and picture from PersonalModel; the setting button
 * opens TakeANameDlg, which saves through setUserInfo.
 */
public class PersonnalActivity extends BaseActivity {

	private PersonalModel mModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_layout);
		mModel = new PersonalModel(this);
		findViewById(R.id.button_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TakeANameDlg(PersonnalActivity.this).show();
			}
		});
		showUser();
	}

	/** Saves the name, birthday (yyyyMMdd) and sex, sends them to the server and shows them. */
	public void setUserInfo(String name, String birthday, String sex) {
		mModel.setUserInfo(name, birthday, sex);
		showUser();
	}

	private void showUser() {
		String name = mModel.getUserName();
		((TextView) findViewById(R.id.user_name)).setText(StringUtil.isEmpty(name)
				? getString(R.string.tip_no_name) : name);
		((TextView) findViewById(R.id.user_age)).setText(mModel.getUserBirthday());
		Bitmap avatar = mModel.getUserAvtar();
		if (avatar != null) {
			((ImageView) findViewById(R.id.user_icon_image)).setImageBitmap(avatar);
		}
	}
}
