/*
 * Base activity for the app's screens. onCreate stores the activity as context,
 * onCreateOptionsMenu adds three items whose selection in onOptionsItemSelected finishes the
 * screen or starts HelperActivity or LikeMe, and onKeyDown handles the back key. A subclass that
 * calls SetTwoClickFlg gets a two-press exit: the first back press only shows a toast and clears
 * the flag, and the next one finishes.
 */
package com.elvono.house.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.elvono.commonUtil.MyLog;
import com.gallania.activity.R;

public class BaseActivity extends Activity {
	public final String TAG = "BaseActivity";
	public final String CACHEFILE = "/babylove/imagecache"; 
	public Context context = null;
	/**
	 * Menu item ids are 0, 1 and 2; onOptionsItemSelected switches on these values, so they must
	 * stay distinct.
	 */
	final int MENU_EXIT = 0;
	final int MENU_HELP = MENU_EXIT + 1;
	final int MENU_CARE = MENU_EXIT + 2;
	
	/**
	 * Set by SetTwoClickFlg and cleared by the first back press; while it is false, back finishes
	 * at once.
	 */
	private boolean bIsFirstClick = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;		
	}
	
    public boolean onCreateOptionsMenu(Menu menu) 
    {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_EXIT, 0, R.string.tip_dialog_close).setIcon(R.drawable.main_menu_exit);
		menu.add(0, MENU_CARE, 0, R.string.tip_like_me).setIcon(R.drawable.main_menu_about);
		menu.add(0, MENU_HELP, 0, R.string.tip_help).setIcon(R.drawable.main_menu_help);
		
		return true;
	}
	    
	public void SetTwoClickFlg() {
		bIsFirstClick = true;
	}
    
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press is handled here; auto-repeats from holding the
		// key, and every other key, go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			MyLog.v("BaseActivity", "onKeyDown, bIsFirstClick:"+bIsFirstClick);
			if(bIsFirstClick) {				
				bIsFirstClick = false;
				Toast.makeText(context, getString(R.string.tip_exit_again), Toast.LENGTH_LONG).show();
			}else {
				finish();
			}
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes the back key, so the default handling does not also finish the
		// activity after the toast.
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean ret = true;
		Intent myIntent = null;
		switch (item.getItemId()) {
		//退出
		case MENU_EXIT:				
			finish();
			break;
		case MENU_HELP:
			myIntent = new Intent(context, HelperActivity.class);
			startActivity(myIntent);
			break;
		case MENU_CARE:
			myIntent = new Intent(context, LikeMe.class);
			startActivity(myIntent);
			break;
		default:
			// Unknown ids return false so the framework can pass the item on to other handlers.
			ret = false;
			break;
		}	
		
		return ret;
	}
}
