/*
 * Binds the EasyRecyclerView with id baby_list into RecommendBabyActivity.recyclerView after the
 * base binder runs. It fails if the layout lacks that id or the view has another type, and nulls
 * the field on unbind.
 */
package com.telreno.snail.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;

public class RecommendBabyActivity$$ViewBinder<T extends com.telreno.snail.ui.activity.RecommendBabyActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.baby_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.baby_list, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
  }
}
