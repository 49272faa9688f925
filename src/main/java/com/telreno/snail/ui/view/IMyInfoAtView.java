/*
 * Exposes the TextViews for nickname, gender, birthday, school and signature so their contents can
 * be read or set.
 */
package com.telreno.snail.ui.view;

import android.widget.TextView;

public interface IMyInfoAtView {


    /**
     * 名字
     */
    TextView getTvNickName();

    /**
     * 性别
     */
    TextView getTvGender();

    /**
     * 出生日期
     */
    TextView getTvBirthday();

    /**
     * 学校
     */
    TextView getTvSchool();

    /**
     * 签名
     */
    TextView getTvSignature();


}
