/*
 * Binds SplashActivity's splashView to the R.id.image_splash view after the base binder has bound
 * the inherited fields, and clears it on unbind so the activity stops holding the view.
 */
package com.telreno.snail.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;
import com.telreno.snail.ui.widget.SplashView;

public class SplashActivity$$ViewBinder<T extends SplashActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.image_splash, "field 'splashView'");
    target.splashView = (SplashView) finder.castView(view, R.id.image_splash, "field 'splashView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.splashView = null;
  }
}
