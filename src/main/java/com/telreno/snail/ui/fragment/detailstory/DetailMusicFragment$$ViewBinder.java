/*
 * Binds the view with id square_list_story to the fragment's recyclerView field when bind runs,
 * and sets that field back to null on unbind so the fragment stops holding the view.
 */
package com.telreno.snail.ui.fragment.detailstory;

import android.view.View;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.telreno.snail.R;

public class DetailMusicFragment$$ViewBinder<T extends DetailMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.square_list_story, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.square_list_story, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
