/*
 * Connects the about screen's version label to its view: bind runs the parent binding, then finds
 * the required view by id and casts it into the activity field.
 */
package com.telreno.snail.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;

public class AboutActivity$$ViewBinder<T extends AboutActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.about_vername, "field 'about_vername'");
    target.about_vername = finder.castView(view, R.id.about_vername, "field 'about_vername'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // unbind clears the field after the parent unbinds, so the activity no longer holds the view.
    target.about_vername = null;
  }
}
