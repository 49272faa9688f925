/*
 * Shows a single, app-wide waiting dialog with an animated image. startProgressDialog replaces any
 * dialog already showing, createDialog builds one with the custom style and layout, and
 * stopProgressDialog dismisses it. All three share the static customProgressDialog, so only one
 * dialog is tracked at a time. The animation starts once the dialog window gains focus.
 */
package com.elvono.uipackage;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.gallania.activity.R;

/**
 * 自定义带进度条的Dialog
 */
public class ProgressDiaglog extends Dialog {
	private static final String TAG = "ProgressDiaglog";
	private static int layout_id = R.layout.waiting_progess_layout;
	private Context context = null;
	/**
	 * The one tracked dialog; stopProgressDialog clears it.
	 */
	private static ProgressDiaglog customProgressDialog = null;

	public ProgressDiaglog(Context context) {
		super(context);
		this.context = context;
	}

	public ProgressDiaglog(Context context, int theme) {
		super(context, theme);
	}

	public static void startProgressDialog(Context context) {
		if (customProgressDialog != null) {
			stopProgressDialog();
			customProgressDialog = null;
		}
		

		customProgressDialog = ProgressDiaglog.createDialog(context);
		customProgressDialog.setMessage(context.getString(R.string.waiting_from_web));
		// Because the dialog is not cancelable, the default Back handling is blocked. The key
		// listener dismisses the dialog on Back itself and swallows the Search key by returning
		// true.
		customProgressDialog.setCancelable(false);
		
		customProgressDialog.setOnKeyListener(new OnKeyListener(){   
		    @Override   
		    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {   
		    	boolean bRet = false;
		        
		        if(keyCode == KeyEvent.KEYCODE_SEARCH){   
		        	bRet = true;
		        }
		        else if( keyCode == KeyEvent.KEYCODE_BACK)
		        {
		        	// Dismissing here leaves the static reference set; a later start or stop call
		        	// replaces or clears it.
		        	if( customProgressDialog != null )
		        	{
		        		customProgressDialog.dismiss();
		        	}
		        }
		        
		        return bRet;   
		    }   
		}); 
		customProgressDialog.show();

	}

	/**
	 * dismiss is wrapped because it can throw if the dialog's window is no longer attached; the
	 * reference is cleared either way.
	 */
	public static void stopProgressDialog() {
		if (customProgressDialog != null) {
			try {
				customProgressDialog.dismiss();
				} catch (Exception e) {
					Log.v("ProgressDiaglog", "MESSAGE:" + e.getMessage());
				} finally {
					customProgressDialog = null;
				}
		}
	}

	public ProgressDiaglog setTitile(String strTitle) {
		return customProgressDialog;
	}

	public ProgressDiaglog setMessage(String strMessage) {
		return customProgressDialog;
	}

	/**
	 * Also assigns the static field, so a newly created dialog becomes the one that
	 * stopProgressDialog acts on.
	 */
	public static ProgressDiaglog createDialog(Context context) {
		customProgressDialog = new ProgressDiaglog(context,
				R.style.CustomProgressDialog);
		customProgressDialog.setContentView(
				layout_id
				);

		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return customProgressDialog;
	}

	/**
	 * The animation starts here rather than at creation because an AnimationDrawable does not run
	 * before its window is attached. The background of loadingImageView must be an
	 * AnimationDrawable for the cast to succeed.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (customProgressDialog == null) {
			return;
		}

		ImageView imageView = (ImageView) customProgressDialog
				.findViewById(R.id.loadingImageView);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
	}

}
