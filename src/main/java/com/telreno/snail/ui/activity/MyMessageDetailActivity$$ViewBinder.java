/*
 * Wires eight layout views into MyMessageDetailActivity's package-visible fields and later
 * releases them. bind first lets the BaseActivity binder handle its own fields, then looks up each
 * view by id in source and casts it to its field's type. unbind calls the parent first and then
 * nulls every field bound here, so the two methods must stay in step when a field is added or
 * removed.
 */
package com.telreno.snail.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;

public class MyMessageDetailActivity$$ViewBinder<T extends com.telreno.snail.ui.activity.MyMessageDetailActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, so the layout must hold all eight
   * ids; the quoted text names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each pair finds a view and then casts it to the field's type, e.g. R.id.showlist must be a
    // ListView because it fills mLvMessages.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.user, "field 'mTvUser'");
    target.mTvUser = finder.castView(view, R.id.user, "field 'mTvUser'");
    view = finder.findRequiredView(source, R.id.datetime, "field 'mTvDateTime'");
    target.mTvDateTime = finder.castView(view, R.id.datetime, "field 'mTvDateTime'");
    view = finder.findRequiredView(source, R.id.message, "field 'mTvMessage'");
    target.mTvMessage = finder.castView(view, R.id.message, "field 'mTvMessage'");
    view = finder.findRequiredView(source, R.id.input_msg, "field 'mEvInput'");
    target.mEvInput = finder.castView(view, R.id.input_msg, "field 'mEvInput'");
    view = finder.findRequiredView(source, R.id.reply, "field 'mTvReply'");
    target.mTvReply = finder.castView(view, R.id.reply, "field 'mTvReply'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.showlist, "field 'mLvMessages'");
    target.mLvMessages = finder.castView(view, R.id.showlist, "field 'mLvMessages'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Dropping these references lets the views be freed once the screen is gone; any read of these
    // fields after unbind yields null.
    target.mAvatar = null;
    target.mTvUser = null;
    target.mTvDateTime = null;
    target.mTvMessage = null;
    target.mEvInput = null;
    target.mTvReply = null;
    target.mSwipeRefreshLayout = null;
    target.mLvMessages = null;
  }
}
