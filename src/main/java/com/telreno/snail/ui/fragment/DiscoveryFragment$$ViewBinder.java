/*
 * Connects the five widget fields of DiscoveryFragment to views in an inflated layout, and
 * releases them again. bind finds each view by resource id, then casts it to the field's type.
 * unbind nulls the same fields so the fragment no longer holds the views.
 */
package com.telreno.snail.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.telreno.snail.R;
import com.telreno.snail.widget.EntryItem;

public class DiscoveryFragment$$ViewBinder<T extends DiscoveryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is absent, and names the
    // field in the message. A layout that drops one of these ids therefore fails at binding, not
    // at first use.
    view = finder.findRequiredView(source, R.id.ibAddMenu, "field 'mIbAddAffair'");
    target.mIbAddAffair = finder.castView(view, R.id.ibAddMenu, "field 'mIbAddAffair'");
    view = finder.findRequiredView(source, R.id.ivToolbarNavigation, "field 'mToolbarNavigation'");
    target.mToolbarNavigation = finder.castView(view, R.id.ivToolbarNavigation, "field 'mToolbarNavigation'");
    view = finder.findRequiredView(source, R.id.square, "field 'square'");
    target.square = finder.castView(view, R.id.square, "field 'square'");
    view = finder.findRequiredView(source, R.id.help, "field 'help'");
    target.help = finder.castView(view, R.id.help, "field 'help'");
    view = finder.findRequiredView(source, R.id.parent_other, "field 'parent_other'");
    target.parent_other = finder.castView(view, R.id.parent_other, "field 'parent_other'");
  }

  @Override
  public void unbind(T target) {
    // This must clear every field that bind sets, or a view reference outlives its layout.
    target.mIbAddAffair = null;
    target.mToolbarNavigation = null;
    target.square = null;
    target.help = null;
    target.parent_other = null;
  }
}
