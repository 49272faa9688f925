/*
 * Opens a detail screen for a VoiceItemInfo passed in the "detail_info" intent extra, and finishes
 * at once if the extra is missing. The title bar is set up through CommenTitleView with
 * voice_title and two click listeners: the first is empty and the second finishes the activity.
 */
package com.gallania.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvono.house.activity.BaseActivity;
import com.elvono.uipackage.CommenTitleView;

public class VoiceItemActivity extends BaseActivity {
	public static String TAG = "VoiceItemActivity";
	Context context = null;
	VoiceItemInfo detail_info = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_detail_activity);

		Intent itent = getIntent();
		Bundle data = itent.getExtras();
		// The return after finish() matters, because finish() does not stop this method, and the
		// cast below would otherwise get a missing extra.
		if (data == null || data.get("detail_info") == null) {
			finish();
			return;
		}

		detail_info = (VoiceItemInfo) data.get("detail_info");
		CommenTitleView.updateTitle(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}, detail_info.voice_title, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		context = this;
		InitView();
	}

	void InitView() {
	}

}
