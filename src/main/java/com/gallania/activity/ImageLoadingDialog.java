package com.gallania.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * The "loading picture" dialog of the image viewer.
 */
public class ImageLoadingDialog extends Dialog {

	public ImageLoadingDialog(Activity context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_imageloading);
	}
}
