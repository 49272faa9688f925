/*
 * Exposes a GridView, a hook that sizes it, and a callback for the send result code.
 */
package com.telreno.snail.ui.view;

import android.widget.GridView;

public interface ISendAffairsView {

    GridView getGridView();

    /**
     * <p/>  计算并设置GridView的高度
     */
    void calcAndSetGridViewHeight();

    void sendSuccess(int code);
}
