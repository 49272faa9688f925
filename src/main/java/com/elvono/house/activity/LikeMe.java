/*
 * Feedback screen. The submit button checks that the name and message fields are both non-empty,
 * then CommitGetchInfo posts them as user_name and user_comment to the URL stored under
 * "commit_like_u". http_callback shows a progress dialog when the request starts, and on success
 * or failure stops it and shows a result dialog. Because every ShowDialog call passes a null
 * listener, closing any of these dialogs finishes the screen.
 */
package com.elvono.house.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.Utils;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.uipackage.CommenTitleView;
import com.elvono.uipackage.ProgressDiaglog;
import com.gallania.activity.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LikeMe extends BaseActivity{
	// Debugging
	public static String TAG = "GetchtheCompanyActivity";
	
	// Layout:
	Context context = null;
	
	CompanyDetailInfo detailInfo = null;
	
	Bundle result_bundle = null;
	
	/**
	 * Shared by every post from CommitGetchInfo. onStart shows the progress dialog, and both
	 * onSuccess and onFailure stop it, so it closes on either outcome.
	 */
	AjaxCallBack<String> http_callback = new AjaxCallBack<String>() {
		@Override
		public void onLoading(long jindu, long zhongshu) {
		}

		@Override
		public void onSuccess(String response) 
		{
			MyLog.v(TAG, "http_callback(),onSuccess>>>>TIME:"+Utils.GetTime());
			
			// On success the user sees a short toast and then a dialog with the same string.
			Toast.makeText(context, getString(R.string.gxzc), Toast.LENGTH_SHORT).show();
			
			ProgressDiaglog.stopProgressDialog();
			ShowDialog(R.string.gxzc, null);
		}

		@Override
		public void onStart() {
			MyLog.v(TAG, "http_callback(),onStart>>>>TIME:"+Utils.GetTime());
			
			// A failure to show the progress dialog is only logged, so the request still goes
			// ahead.
			try{
				ProgressDiaglog.startProgressDialog(context);
			}catch(Exception err)
			{
				MyLog.v(TAG, "exception:"+err.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable t, String strMsg) 
		{
			MyLog.v(TAG, "http_callback(),onFailure>>>>TIME:"+Utils.GetTime());
			ProgressDiaglog.stopProgressDialog();
			// Failure shows the same message id used when an input field is empty.
			ShowDialog(R.string.tygxzc, null);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.likeme_activity_layout);
		
		CommenTitleView.updateTitle(this, null, getString(R.string.fkwm), false, 
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						LikeMe.this.finish();
					}
				});

		// Set before InitButton; the callback, the toast and the dialogs all read this field, and
		// a request can only start from a click after onCreate has finished.
		context = this;
		InitButton();
	}
	
	@Override 
	public void onPause()
	{
		super.onPause();
		
		// Stops the progress dialog when the screen leaves the foreground, so it does not stay
		// open over the next screen.
		ProgressDiaglog.stopProgressDialog();
	}
	
	@Override 
	public void onResume()
	{
		super.onResume();
	}
	
	public void onDestrory()
	{
		super.onDestroy();
		
		ProgressDiaglog.stopProgressDialog();
	}
	
    /**
     * Back finishes at once, bypassing BaseActivity's back-key handling.
     */
    public void onBackPressed() {
    	finish();
	}
    
    void InitButton()
    {    	 
      	  Button button = (Button)findViewById(R.id.put_personal_info_button);
      	  button.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View view) {
				//校验输入字段
				EditText edit_name = (EditText)findViewById(R.id.input_name);
				// An empty name shows the failure dialog, and its default listener then finishes
				// the screen, so the typed message is lost.
				if(edit_name.getText() == null || edit_name.getText().length() == 0)
				{
					ShowDialog(R.string.tygxzc, null);
				}else{
					EditText input_message = (EditText)findViewById(R.id.input_message);
					if(input_message.getText() == null || input_message.getText().length() == 0)
					{
						ShowDialog(R.string.tygxzc, null);
					}else{
						CommitGetchInfo(edit_name.getText().toString(), input_message.getText().toString());
					}
				}
			}});
    }
    
    private void CommitGetchInfo(String user, String message)
    {
		AjaxParams params = new AjaxParams();
		params.put("user_comment", message);
		params.put("user_name", user);
        MyLog.v(TAG, "[CommitGetchInfo],save, user:"+user+",message:"+message);
        
        // The URL map is initialised before the lookup. A null URL only logs and returns, so no
        // request is sent and no progress dialog appears.
        RequestUrlConstValue.InitUrlMap(context);
        String url = RequestUrlConstValue.GetUrl(context, "commit_like_u");
		if(url == null)
        {
        	MyLog.v(TAG,"CommitGetchInfo request url == null");
        	return ;
        }
        
		/******************************************
		 * func : 用post方法提交参数请求
		 * requestUrl ：请求URL
		 * params：参数
		 *********************************************/
		FinalHttp fianl_http = new FinalHttp();
        // A new FinalHttp is made for each submission; the result arrives through http_callback.
        fianl_http.post(url, params, http_callback);
    }
    
    /**
     * With a null listener the close button gets a default listener that finishes the activity;
     * otherwise the caller's listener runs instead.
     */
    private void ShowDialog(int id, DialogInterface.OnClickListener listener)
    {
    	new AlertDialog.Builder(this)
	    .setTitle(getString(R.string.tip_dialog_title))
	    .setMessage(getString(id))
	    .setPositiveButton(R.string.tip_dialog_close, listener==null?new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface arg0, int arg1) 
	        {
	        	finish();
	        }
	    }:listener)
	    .show();    
    }
}
