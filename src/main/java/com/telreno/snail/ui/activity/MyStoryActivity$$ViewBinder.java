/*
 * Binds MyStoryActivity's send button, title and content inputs and gif view by id after the base
 * binder runs, and nulls those four fields again on unbind.
 */
package com.telreno.snail.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;
import com.telreno.snail.widget.GifView;

public class MyStoryActivity$$ViewBinder<T extends com.telreno.snail.ui.activity.MyStoryActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing id makes findRequiredView fail with the quoted field name, and castView checks the
    // view type, e.g. R.id.player_gif must be a GifView.
    view = finder.findRequiredView(source, R.id.tvToolbarSend, "field 'mTvSend'");
    target.mTvSend = finder.castView(view, R.id.tvToolbarSend, "field 'mTvSend'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.player_gif, "field 'player_gif'");
    target.player_gif = finder.castView(view, R.id.player_gif, "field 'player_gif'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields lets the views be freed; any later read sees null.
    target.mTvSend = null;
    target.title = null;
    target.content = null;
    target.player_gif = null;
  }
}
