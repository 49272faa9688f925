/*
 * Binds three StoryActivity fields, tabLayout, viewPager and btnRecord, to their layout views by
 * id after the base binder has bound the inherited fields, and unbind nulls the same three after
 * the base unbind.
 */
package com.telreno.snail.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;

public class StoryActivity$$ViewBinder<T extends StoryActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each view is required, so a layout missing any of these ids makes the whole bind fail with
    // an error naming the field, rather than leaving that field null.
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.story_view_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.story_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.btnRecord, "field 'btnRecord'");
    target.btnRecord = (Button) finder.castView(view, R.id.btnRecord, "field 'btnRecord'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tabLayout = null;
    target.viewPager = null;
    target.btnRecord = null;
  }
}
