/*
 * Screen that shows the player layout and logs where it was opened from, based on the "from"
 * intent extra.
 */
package com.gallania.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvono.commonUtil.MyLog;
import com.elvono.house.activity.BaseActivity;

public class LoginActivity extends BaseActivity{
	
	public static String TAG="LoginActivity";
	Context context=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		Intent itent =getIntent();
		// This null check must come first, because calling equals on a missing extra would throw.
		// Values other than the two below log nothing.
		if(itent.getStringExtra("from")!=null){
			if(itent.getStringExtra("from").equals("jzhd")){
				MyLog.v(TAG, "FROM JZHD");
			}
			else if(itent.getStringExtra("from").equals("worker")){
				MyLog.v(TAG, "FROM WORKER");
			}
		}
		context=this;
		
	}
	

}
