/*
 * Shows the voice_activity_layout screen, with no behaviour beyond setting that content view on
 * creation.
 */
package com.gallania.activity;

import android.os.Bundle;
import android.widget.Button;

import com.elvono.house.activity.BaseActivity;

public class NewRecordPictureGallary extends BaseActivity {

	public static String TAG = "NewRecordPictureGallary";
	private Button text_back;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_activity_layout);

	}
}
