/*
 * ButterKnife binder for BaseActivity's toolbar views: bind looks up each view by id in the source
 * and stores it, cast to the field's type, in the target's public fields, and unbind clears those
 * fields again.
 */
package com.telreno.snail.ui.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telreno.snail.R;
import com.telreno.snail.widget.GifView;

/**
 * Binds the toolbar views of activity_base; every screen's binder calls this first.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is absent from the source, and the quoted field name goes
   * into that error, so activity_base must contain all four ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tvToolbarTitle, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.tvToolbarTitle, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.ibAddAffair, "field 'mIbAddAffair'");
    target.mIbAddAffair = finder.castView(view, R.id.ibAddAffair, "field 'mIbAddAffair'");
    view = finder.findRequiredView(source, R.id.player_gif, "field 'player_gif'");
    target.player_gif = finder.castView(view, R.id.player_gif, "field 'player_gif'");
  }

  /**
   * Clears only the four references set in bind; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mIbAddAffair = null;
    target.player_gif = null;
  }
}
