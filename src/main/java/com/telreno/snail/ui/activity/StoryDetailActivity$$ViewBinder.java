/*
 * Binds the four views that StoryDetailActivity declares to their layout ids, after the base
 * binder has bound the inherited ones, and unbind clears those same fields so the activity keeps
 * no references to detached views.
 */
package com.telreno.snail.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;

public class StoryDetailActivity$$ViewBinder<T extends StoryDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the inherited fields are set before this class's own fields
    // are filled.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the inflated layout, and the quoted field
    // description goes into that error message.
    view = finder.findRequiredView(source, R.id.story_image, "field 'storyImage'");
    target.storyImage = finder.castView(view, R.id.story_image, "field 'storyImage'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.story_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.story_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.btnRecord, "field 'btnRecord'");
    target.btnRecord = finder.castView(view, R.id.btnRecord, "field 'btnRecord'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only this class's fields are cleared here, because the base unbind above clears the
    // inherited ones.
    target.storyImage = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.btnRecord = null;
  }
}
