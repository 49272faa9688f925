package com.elvono.house.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A settings list drawn as one rounded block (its background); it shows all its rows, with no
 * scrolling of its own.
 */
public class CornerListView extends ListView
{
	public CornerListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
