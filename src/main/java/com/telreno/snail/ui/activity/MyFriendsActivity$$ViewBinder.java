/*
 * Fills the three view fields of a MyFriendsActivity from its layout after the base binder has
 * run, and nulls them on unbind. Each view is required and is cast to the type of its field; the
 * quoted text names that field in errors.
 */
package com.telreno.snail.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;

public class MyFriendsActivity$$ViewBinder<T extends MyFriendsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
    view = finder.findRequiredView(source, R.id.tv_no_network, "field 'mTvNoNetwork'");
    target.mTvNoNetwork = finder.castView(view, R.id.tv_no_network, "field 'mTvNoNetwork'");
    view = finder.findRequiredView(source, R.id.showlist, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.showlist, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    // Base fields are cleared first, then the three fields bound above.
    super.unbind(target);

    target.mTvEmpty = null;
    target.mTvNoNetwork = null;
    target.recyclerView = null;
  }
}
