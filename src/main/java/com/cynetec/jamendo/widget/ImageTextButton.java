package com.cynetec.jamendo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A button that shows an icon (its compound drawable) above a count.
 */
public class ImageTextButton extends TextView {

	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
