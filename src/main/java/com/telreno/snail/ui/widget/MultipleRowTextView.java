package com.telreno.snail.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A story's text, shown over as many rows as it needs.
 */
public class MultipleRowTextView extends TextView {

    public MultipleRowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(false);
    }
}
