/*
 * Fills the view fields of a MainActivity from its layout, looked up by id, after the base binder
 * has bound the fields it handles, and clears them again on unbind. bind finds each required view
 * and casts it to the type of the field it goes into. The quoted text names the field for error
 * messages. unbind sets each field back to null so the activity no longer holds those views.
 */
package com.telreno.snail.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so that inherited fields are bound before this activity's own
    // fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the layout has no view with this id, so a layout missing any of
    // these seven ids fails at bind time.
    view = finder.findRequiredView(source, R.id.vpContent, "field 'mVpContent'");
    target.mVpContent = finder.castView(view, R.id.vpContent, "field 'mVpContent'");
    view = finder.findRequiredView(source, R.id.tvHomePage, "field 'mTvHome'");
    target.mTvHome = finder.castView(view, R.id.tvHomePage, "field 'mTvHome'");
    view = finder.findRequiredView(source, R.id.tvHomeMsgCount, "field 'mTvHomeMsgCount'");
    target.mTvHomeMsgCount = finder.castView(view, R.id.tvHomeMsgCount, "field 'mTvHomeMsgCount'");
    view = finder.findRequiredView(source, R.id.tvDiscoveryPage, "field 'mTvDiscovery'");
    target.mTvDiscovery = finder.castView(view, R.id.tvDiscoveryPage, "field 'mTvDiscovery'");
    view = finder.findRequiredView(source, R.id.tvDiscoveryMsgCount, "field 'mTvDiscoveryCount'");
    target.mTvDiscoveryCount = finder.castView(view, R.id.tvDiscoveryMsgCount, "field 'mTvDiscoveryCount'");
    view = finder.findRequiredView(source, R.id.tvMyinfoPage, "field 'mTvMyInfo'");
    target.mTvMyInfo = finder.castView(view, R.id.tvMyinfoPage, "field 'mTvMyInfo'");
    view = finder.findRequiredView(source, R.id.tvMyinfoMsgCount, "field 'mTvMyInfoCount'");
    target.mTvMyInfoCount = finder.castView(view, R.id.tvMyinfoMsgCount, "field 'mTvMyInfoCount'");
  }

  @Override public void unbind(T target) {
    // The base binder clears its own fields first, then each field bound above is set back to
    // null.
    super.unbind(target);

    target.mVpContent = null;
    target.mTvHome = null;
    target.mTvHomeMsgCount = null;
    target.mTvDiscovery = null;
    target.mTvDiscoveryCount = null;
    target.mTvMyInfo = null;
    target.mTvMyInfoCount = null;
  }
}
