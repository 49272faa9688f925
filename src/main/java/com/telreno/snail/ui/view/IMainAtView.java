/*
 * Exposes the bottom-tab TextView that shows a message count.
 */
package com.telreno.snail.ui.view;

import android.widget.TextView;

public interface IMainAtView {
    /**
     * 获取底部tab 上要显示的信息
     */
    TextView getTvMessageCount();
}
