/*
 * Help screen. onCreate inflates the help layout, locks the screen to portrait and sets up the
 * shared title bar through CommenTitleView.updateTitle with the help string as the title. Both
 * click listeners passed to the title bar finish this activity, so either title action returns to
 * the previous screen.
 */
package com.elvono.house.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Gallery;
import android.widget.ViewFlipper;

import com.elvono.commonUtil.MyLog;
import com.elvono.uipackage.CommenTitleView;
import com.gallania.activity.R;

import net.tsz.afinal.FinalHttp;

public class HelperActivity extends BaseActivity{
	private static final String TAG = "HelperActivity";
	private Context context = null;
	
	ViewFlipper market_adv_flipper = null;
	Gallery market_adv_grid = null;
	FinalHttp fianl_http = null;
	Handler main_handler = null;
	boolean isLoaded = true;
	
	GestureDetector detector;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// BaseActivity.onCreate must run first; it sets the inherited context field, while this
		// class keeps its own context field assigned below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helper_activity);
		context = this;
		MyLog.v(TAG, "HelperActivity");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Two separate listeners are passed, and each calls finish on the outer activity instead
		// of the view's context.
		CommenTitleView.updateTitle(this, 
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						HelperActivity.this.finish();
					}
				},
				getString(R.string.tip_help), 
				false, 
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						HelperActivity.this.finish();						
					}
				});
	}
}
