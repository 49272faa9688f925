/*
 * Binds the ten views of the personal info screen into MyInfoActivity's fields and clears them
 * again. bind lets the base binder handle its own fields first, then looks up each id in the
 * source and casts the view to the field's type. unbind nulls the same fields in the same order.
 */
package com.telreno.snail.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;

public class MyInfoActivity$$ViewBinder<T extends com.telreno.snail.ui.activity.MyInfoActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails, naming the quoted field, if the layout lacks
   * the id. A renamed or removed id in activity_my_info therefore breaks binding instead of
   * leaving a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.llNickName, "field 'mLlNickName'");
    target.mLlNickName = finder.castView(view, R.id.llNickName, "field 'mLlNickName'");
    view = finder.findRequiredView(source, R.id.tvNickName, "field 'mTvNickName'");
    target.mTvNickName = finder.castView(view, R.id.tvNickName, "field 'mTvNickName'");
    view = finder.findRequiredView(source, R.id.llBirthDay, "field 'mLlBirthDay'");
    target.mLlBirthDay = finder.castView(view, R.id.llBirthDay, "field 'mLlBirthDay'");
    view = finder.findRequiredView(source, R.id.tvBirthday, "field 'mTvBirthday'");
    target.mTvBirthday = finder.castView(view, R.id.tvBirthday, "field 'mTvBirthday'");
    view = finder.findRequiredView(source, R.id.llGender, "field 'mLlGender'");
    target.mLlGender = finder.castView(view, R.id.llGender, "field 'mLlGender'");
    view = finder.findRequiredView(source, R.id.tvGender, "field 'mTvGender'");
    target.mTvGender = finder.castView(view, R.id.tvGender, "field 'mTvGender'");
    view = finder.findRequiredView(source, R.id.llSchool, "field 'mLlSchool'");
    target.mLlSchool = finder.castView(view, R.id.llSchool, "field 'mLlSchool'");
    view = finder.findRequiredView(source, R.id.tvSchool, "field 'mTvSchool'");
    target.mTvSchool = finder.castView(view, R.id.tvSchool, "field 'mTvSchool'");
    view = finder.findRequiredView(source, R.id.llSignature, "field 'mLlSignature'");
    target.mLlSignature = finder.castView(view, R.id.llSignature, "field 'mLlSignature'");
    view = finder.findRequiredView(source, R.id.tvSignature, "field 'mTvSignature'");
    target.mTvSignature = finder.castView(view, R.id.tvSignature, "field 'mTvSignature'");
  }

  /**
   * Nulls the same ten fields that bind set, after the base class unbinds its own, so the activity
   * keeps no references to its views once unbound.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mLlNickName = null;
    target.mTvNickName = null;
    target.mLlBirthDay = null;
    target.mTvBirthday = null;
    target.mLlGender = null;
    target.mTvGender = null;
    target.mLlSchool = null;
    target.mTvSchool = null;
    target.mLlSignature = null;
    target.mTvSignature = null;
  }
}
