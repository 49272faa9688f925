/*
 * A settings dialog with three radio groups: background playback, downloading, and download over
 * Wi‑Fi only. init checks the buttons from JamendoApplication's static setting flags, and only
 * after that attaches listeners, which write each change to those flags at once. The save button
 * copies the current flags into private shared preferences and dismisses. Back also dismisses but
 * writes nothing to preferences, so changes stay in the in-memory flags only. The Wi‑Fi row is
 * shown only while downloading is enabled.
 */
package com.elvono.house.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvono.commonUtil.MyLog;
import com.cynetec.jamendo.JamendoApplication;
import com.gallania.activity.R;

public class SettingDlg extends Dialog {
	private String TAG = "SettingDlg";
	private Context context = null;

	RadioGroup tip_setting_background_group = null;
	RadioButton tip_setting_background_open = null;
	RadioButton tip_setting_background_close = null;

	RadioGroup setting_download_only_wifi = null;
	RadioButton setting_download_only_wifi_open = null;
	RadioButton setting_download_only_wifi_close = null;

	RadioGroup tip_setting_download_group = null;
	RadioButton tip_setting_download_open = null;
	RadioButton tip_setting_download_close = null;
	LinearLayout setting_download_only_wifi_layout = null;

	public SettingDlg(Activity context) {
		super(context);

		// Only this constructor stores the field; init takes the activity as a parameter and does
		// not read this field.
		this.context = context;

		init(context);
	}

	public SettingDlg(Activity context, int theme) {
		super(context, theme);

		init(context);
	}

	public SettingDlg(Activity context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

		init(context);
	}

	/**
	 * 初始化设置画面
	 * 
	 * @param context
	 */
	private void init(final Activity context) {

		// Called before setContentView, because a window feature has to be requested before
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.setting_dlg);

		this.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				boolean b_result = false;

				// Search is consumed and does nothing, back dismisses, and any other key is passed
				// on because false is returned.
				switch (keyCode) {
				case KeyEvent.KEYCODE_SEARCH: {
					b_result = true;
					break;
				}
				case KeyEvent.KEYCODE_BACK:
					b_result = true;
					dismiss();
					break;

				default:
					break;
				}

				return b_result;
			}
		});

		Button bt_save = (Button) this.findViewById(R.id.bt_save);
		bt_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MyLog.v(TAG, "bt_cancel_setting   b_download:"
						+ JamendoApplication.GetSettingDownloadFlg()
						+ ", b_background:"
						+ JamendoApplication.GetSettingBackFlg());

				// Preferences are written from the JamendoApplication flags, not from the radio
				// buttons, so whatever the listeners last set is what gets saved.
				SharedPreferences shared = context.getSharedPreferences(
						"LOVE_BABY_MUSIC_PLAYLIST",
						Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = shared.edit();
				editor.putBoolean(
						"STRING_KEY_SYSCFG_DOWNLOAD_SETTING",
						JamendoApplication.GetSettingDownloadFlg());
				editor.putBoolean(
						"STRING_KEY_SYSCFG_BACKGROUND_SETTING",
						JamendoApplication.GetSettingBackFlg());
				editor.putBoolean(
						"STRING_KEY_SYSCFG_BACKGROUND_SETTING_ONLY_WIFI",
						JamendoApplication.GetSettingDownloadWifiFlg());
				editor.commit();

				dismiss();
			}
		});

		// 提示：手机后台功能
		tip_setting_background_group = (RadioGroup) this
				.findViewById(R.id.tip_setting_background);
		tip_setting_background_open = (RadioButton) this
				.findViewById(R.id.tip_setting_background_open);
		tip_setting_background_close = (RadioButton) this
				.findViewById(R.id.tip_setting_background_close);

		// 提示：下载功能
		tip_setting_download_group = (RadioGroup) this
				.findViewById(R.id.tip_setting_download);
		tip_setting_download_open = (RadioButton) this
				.findViewById(R.id.tip_setting_download_open);
		tip_setting_download_close = (RadioButton) this
				.findViewById(R.id.tip_setting_download_close);

		// 提示：只允许WIFI网络下载
		setting_download_only_wifi = (RadioGroup) this
				.findViewById(R.id.setting_download_only_wifi);
		setting_download_only_wifi_open = (RadioButton) this
				.findViewById(R.id.setting_download_only_wifi_open);
		setting_download_only_wifi_close = (RadioButton) this
				.findViewById(R.id.setting_download_only_wifi_close);

		setting_download_only_wifi_layout = (LinearLayout) this
				.findViewById(R.id.setting_download_only_wifi_layout);

		// These initial setChecked calls run before any listener is attached below, so loading the
		// dialog does not write back to the flags.
		if (JamendoApplication.GetSettingBackFlg()) {
			tip_setting_background_open.setSelected(true);
			tip_setting_background_open.setChecked(true);
		} else {
			tip_setting_background_close.setSelected(true);
			tip_setting_background_close.setChecked(true);
		}

		if (JamendoApplication.GetSettingDownloadFlg()) {
			tip_setting_download_open.setChecked(true);

			if (JamendoApplication.GetSettingDownloadWifiFlg()) {
				setting_download_only_wifi_open.setChecked(true);
			} else {
				setting_download_only_wifi_close.setChecked(true);
			}
		} else {
			// With downloading off, the Wi‑Fi choice is hidden and neither of its buttons is
			// checked.
			setting_download_only_wifi_layout.setVisibility(View.GONE);
			tip_setting_download_close.setChecked(true);
		}

		setting_download_only_wifi
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == setting_download_only_wifi_open
								.getId()) {
							// Any checked id other than the open button, including -1 when the
							// group is cleared, sets the flag to false.
							JamendoApplication.SetSettingDownloadWifiFlg(true);
						} else {
							JamendoApplication.SetSettingDownloadWifiFlg(false);
						}
					}
				});

		// 手机后台功能的开启或者关闭
		tip_setting_background_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == tip_setting_background_open.getId()) {
							JamendoApplication.SetSettingBackFlg(true);
						} else {
							JamendoApplication.SetSettingBackFlg(false);
						}
					}
				});

		tip_setting_download_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == tip_setting_download_open.getId()) {
							JamendoApplication.SetSettingDownloadFlg(true);
							setting_download_only_wifi_layout
									.setVisibility(View.VISIBLE);
							// Turning downloading on shows the Wi‑Fi row and checks its open
							// button, which fires the Wi‑Fi listener above and sets that flag to
							// true. Turning it off only hides the row and leaves the Wi‑Fi flag as
							// it was.
							setting_download_only_wifi_open.setChecked(true);
						} else {
							JamendoApplication.SetSettingDownloadFlg(false);
							setting_download_only_wifi_layout
									.setVisibility(View.GONE);
						}
					}
				});
	}
}
