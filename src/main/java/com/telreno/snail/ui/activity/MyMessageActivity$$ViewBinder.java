/*
 * Binds MyMessageActivity's views with ButterKnife. bind first lets the base binder set its own
 * fields, then looks up the swipe layout, the two status TextViews and the message ListView by id
 * in the source, casts each one and assigns it to the matching field. unbind reverses this by
 * clearing the same four fields after the base unbind.
 */
package com.telreno.snail.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;

public class MyMessageActivity$$ViewBinder<T extends MyMessageActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    // The superclass binder runs first, so the base activity's own bound fields are set before
    // this class's fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the id is absent from the layout, and the quoted field name is
    // used in the error message.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
    view = finder.findRequiredView(source, R.id.tv_no_network, "field 'mTvNoNetwork'");
    target.mTvNoNetwork = finder.castView(view, R.id.tv_no_network, "field 'mTvNoNetwork'");
    view = finder.findRequiredView(source, R.id.showlist, "field 'mLvMessages'");
    target.mLvMessages = finder.castView(view, R.id.showlist, "field 'mLvMessages'");
  }

  @Override
  public void unbind(final T target) {
    super.unbind(target);

    // Clearing the fields drops the activity's references to the views once the binding is
    // released.
    target.mSwipeRefreshLayout = null;
    target.mTvEmpty = null;
    target.mTvNoNetwork = null;
    target.mLvMessages = null;
  }
}
