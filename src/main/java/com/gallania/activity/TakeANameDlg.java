/*
 * Edits the user's name and birthday, prefilled from PersonalModel, and hands them to the owning
 * PersonnalActivity. The birthday is read and written as an eight-digit string; DatePicker months
 * are zero-based, so one is subtracted on load and added on save. With no usable stored birthday,
 * the picker opens one year before today. Cancel only dismisses.
 */
package com.gallania.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.elvono.commonUtil.MyLog;
import com.gallania.model.PersonalModel;
import com.gallania.util.StringUtil;

import java.util.Calendar;

public class TakeANameDlg extends Dialog {
	private String TAG = "TakeANameDlg";

	public TakeANameDlg(Activity context) {
		super(context);
		init(context);
	}

	public TakeANameDlg(Activity context, int theme) {
		super(context, theme);
		init(context);
	}

	public TakeANameDlg(Activity context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);

	}

	private void init(final Activity context) {
		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.personal_save_name_date_dlg);
		final PersonalModel pm = new PersonalModel(getContext());
		String birthday = pm.getUserBirthday();
		String userName = pm.getUserName();
		pm.getUserSex();

		final EditText input_message = (EditText) findViewById(R.id.input_name);
		if (!StringUtil.isEmpty(userName)) {
			input_message.setText(userName);
		}
		final DatePicker datePicker = (DatePicker) findViewById(R.id.date_picker);

		// birthday is stored as yyyyMMdd
		if (!StringUtil.isEmpty(birthday) && birthday.length() == 8) {
			// "20130801" splits into 2013, 08 and 01, which opens the picker at year 2013, month
			// index 7, day 1. An eight-character string that is not all digits makes parseInt
			// throw.
			String sY = birthday.substring(0, 4);
			String sM = birthday.substring(4, 6);
			String sD = birthday.substring(6);
			datePicker.init(Integer.parseInt(sY), Integer.parseInt(sM) - 1,
					Integer.parseInt(sD), null);
		}
		else {
			final Calendar cal = Calendar.getInstance();  
	        cal.setTimeInMillis( System.currentTimeMillis() ); 
	        // The default keeps today's month and day and only goes back one year.
	        datePicker.init(cal.get(Calendar.YEAR)-1, cal.get(Calendar.MONTH), cal.get(Calendar.DATE), null);
		}

		final Button bt_cancel_setting = (Button) findViewById(R.id.bt_cancel_setting);
		bt_cancel_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TakeANameDlg.this.dismiss();
			}
		});

		final Button ok_bt = (Button) findViewById(R.id.save_bt_ok);
		ok_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// %02d pads month and day, so year 2013, month index 7 and day 1 become
				// "20130801", the same form the loader parses.
				String sBirthday = String.format("%04d%02d%02d",
						datePicker.getYear(), datePicker.getMonth() + 1,
						datePicker.getDayOfMonth());
				// The sex value passed on is always "nv", whatever getUserSex returned. The cast
				// below requires the dialog to belong to a PersonnalActivity; any other activity
				// causes a ClassCastException when OK is pressed.
				String sSex = "nv";

				((PersonnalActivity) context).setUserInfo(input_message
						.getText().toString(), sBirthday, sSex);

				TakeANameDlg.this.dismiss();
				MyLog.v(TAG, "OK_BT>>>>");
			}
		});
	}
}
