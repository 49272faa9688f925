package com.telreno.snail.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Exposes the profile widgets. The meaning of refreshViews' update flag is left to the
 * implementer.
 */
public interface IMeFgView {
    /**
     * <p/>  获取头像
     */
    ImageView getIvHeader();

    /**
     * <p/> 显示姓名
     */
    TextView getTvName();

    /**
     * <p/> 显示年龄
     */
    TextView getTvAge();

    /**
     * <p/>  获取背景图
     */
    ImageView getBackgroundImage();

    /**
     * 显示用户信息
     */
    void refreshViews(boolean update);
}
