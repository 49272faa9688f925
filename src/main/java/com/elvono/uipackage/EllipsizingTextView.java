package com.elvono.uipackage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A title text that ends with an ellipsis when it does not fit its lines.
 */
public class EllipsizingTextView extends TextView
{
	public EllipsizingTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setEllipsize(TextUtils.TruncateAt.END);
	}
}
