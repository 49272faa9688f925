/*
 * Connects the bound views of RegisterActivity to its fields and clears them again. bind first
 * runs the BaseActivity binder, then looks up each id in source and casts it to the type of the
 * field it fills. unbind runs the base unbind and then nulls the same fields. Every field assigned
 * in bind is nulled in unbind, so both lists must change together whenever a @Bind field is added
 * to or removed from the activity.
 */
package com.telreno.snail.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;

import de.hdodenhof.circleimageview.CircleImageView;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> extends BaseActivity$$ViewBinder<T> {
    /**
     * findRequiredView fails with an error naming the quoted field when an id is absent from
     * source, and castView fails the same way when the view is not of the field's type. So the
     * activity never runs on with one of these nine fields left null after a successful bind.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first so that fields declared in BaseActivity are set before this
        // subclass's own fields.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.avater, "field 'mIvAvater'");
        target.mIvAvater = finder.castView(view, R.id.avater, "field 'mIvAvater'");
        view = finder.findRequiredView(source, R.id.etAccount, "field 'mEtAccount'");
        target.mEtAccount = finder.castView(view, R.id.etAccount, "field 'mEtAccount'");
        view = finder.findRequiredView(source, R.id.tvBirthDay, "field 'mTvBirthday'");
        target.mTvBirthday = finder.castView(view, R.id.tvBirthDay, "field 'mTvBirthday'");
        view = finder.findRequiredView(source, R.id.tvToolbarRegister, "field 'tvToolbarRegister'");
        target.tvToolbarRegister = finder.castView(view, R.id.tvToolbarRegister, "field 'tvToolbarRegister'");
        view = finder.findRequiredView(source, R.id.tipSlap, "field 'tipSlap'");
        target.tipSlap = finder.castView(view, R.id.tipSlap, "field 'tipSlap'");
        view = finder.findRequiredView(source, R.id.etPhone, "field 'mEtPhone'");
        target.mEtPhone = finder.castView(view, R.id.etPhone, "field 'mEtPhone'");
        view = finder.findRequiredView(source, R.id.etPwd, "field 'mEtPwd'");
        target.mEtPwd = finder.castView(view, R.id.etPwd, "field 'mEtPwd'");
        view = finder.findRequiredView(source, R.id.etPwdAgain, "field 'mEtPwdAgain'");
        target.mEtPwdAgain = finder.castView(view, R.id.etPwdAgain, "field 'mEtPwdAgain'");
        view = finder.findRequiredView(source, R.id.btnRegister, "field 'mBtnRegister'");
        target.mBtnRegister = finder.castView(view, R.id.btnRegister, "field 'mBtnRegister'");
    }

    /**
     * After this runs, the activity holds no references to these views, and the IRegisterAtView
     * getters return null.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.mIvAvater = null;
        target.mEtAccount = null;
        target.mTvBirthday = null;
        target.tvToolbarRegister = null;
        target.tipSlap = null;
        target.mEtPhone = null;
        target.mEtPwd = null;
        target.mEtPwdAgain = null;
        target.mBtnRegister = null;
    }
}
