/*
 * Stand-in for LQRRecyclerView (com.lqr.recyclerview), which no registry serves: a RecyclerView.
 */
package com.lqr.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LQRRecyclerView extends RecyclerView {

    public LQRRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
