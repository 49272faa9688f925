/*
 * Stand-in for EasyRecyclerView's DividerDecoration (com.jude.easyrecyclerview), which no
 * registry serves: a line of the given colour and height below each item, inset left and right.
 */
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final int paddingLeft;
    private final int paddingRight;
    private boolean drawLastItem = true;

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        paint.setColor(color);
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    private boolean hasLine(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        return position >= 0 && (drawLastItem || position < parent.getAdapter().getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasLine(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(child, parent)) {
                c.drawRect(parent.getPaddingLeft() + paddingLeft, child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight() - paddingRight, child.getBottom() + height, paint);
            }
        }
    }
}
