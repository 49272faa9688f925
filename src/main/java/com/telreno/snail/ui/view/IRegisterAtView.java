/*
 * Registration view contract that exposes the account, phone, both password and birthday fields,
 * and passes an image URL in through uploadSuccess and out through getImageUrl.
 */
package com.telreno.snail.ui.view;

import android.widget.EditText;
import android.widget.TextView;

public interface IRegisterAtView {

    EditText getEtAccount();

    EditText getEtPhone();

    EditText getEtPwd();

    EditText getEtPwdAgain();

    TextView getTvBirthDay();

    void uploadSuccess(String url);

    String getImageUrl();

}
