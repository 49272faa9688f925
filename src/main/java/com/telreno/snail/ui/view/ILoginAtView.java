/*
 * Exposes the phone and password input fields so callers can read what was entered.
 */
package com.telreno.snail.ui.view;

import android.widget.EditText;

public interface ILoginAtView {
    /**
     * 获取手机号输入框
     */
    EditText getEtPhone();

    /**
     * 获取密码输入框
     */
    EditText getEtPwd();

}
