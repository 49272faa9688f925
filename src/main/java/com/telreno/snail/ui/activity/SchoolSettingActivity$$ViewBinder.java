/*
 * Copies the school settings screen's views into the matching fields of the activity with
 * ButterKnife. The base activity's binder runs first, then this one. unbind clears the same fields
 * after the base class clears its own.
 */
package com.telreno.snail.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;

/**
 * 编辑学校
 */
public class SchoolSettingActivity$$ViewBinder<T extends SchoolSettingActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first so that the fields it owns are filled before this screen's
        // fields are.
        super.bind(finder, target, source);//先绑定基类的控件

        View view;
        // findRequiredView fails at bind time if the layout lacks this id. The quoted field name
        // is the text used in that error.
        view = finder.findRequiredView(source, R.id.tvToolbarSend, "field 'mBtnToolbarSend'");
        target.mBtnToolbarSend = finder.castView(view, R.id.tvToolbarSend, "field 'mBtnToolbarSend'");

        view = finder.findRequiredView(source, R.id.llSchoolType, "field 'mLlSchoolType'");
        target.mLlSchoolType = finder.castView(view, R.id.llSchoolType, "field 'mLlSchoolType'");

        view = finder.findRequiredView(source, R.id.tvSchoolType, "field 'mTvSchoolType'");
        target.mTvSchoolType = finder.castView(view, R.id.tvSchoolType, "field 'mTvSchoolType'");

        view = finder.findRequiredView(source, R.id.llLocation, "field 'mLlRegion'");
        target.mLlRegion = finder.castView(view, R.id.llLocation, "field 'mLlRegion'");

        view = finder.findRequiredView(source, R.id.tvLocation, "field 'mTvRegion'");
        target.mTvRegion = finder.castView(view, R.id.tvLocation, "field 'mTvRegion'");

        view = finder.findRequiredView(source, R.id.etSchoolName, "field 'mEtSchool'");
        target.mEtSchool = finder.castView(view, R.id.etSchoolName, "field 'mEtSchool'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Nulling every field bound above drops the activity's references to its views once it is
        // unbound.
        target.mBtnToolbarSend = null;
        target.mLlSchoolType = null;
        target.mTvSchoolType = null;
        target.mLlRegion = null;
        target.mTvRegion = null;
        target.mEtSchool = null;
    }
}
