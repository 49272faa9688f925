/*
 * Looks up each view that HomeFragment marks with @Bind in the inflated layout, casts it to the
 * field's type and stores it in that package-private field, then clears the same fields on unbind.
 * ButterKnife supplies the Finder and the source, which is the view or activity the lookups
 * search. Every lookup is required, so a layout missing any of these ids fails during bind instead
 * of leaving a null field. bind must run before the fragment touches these fields, and after
 * unbind they are all null again.
 */
package com.telreno.snail.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jude.rollviewpager.RollPagerView;
import com.telreno.snail.R;
import com.telreno.snail.widget.HomeView;

public class HomeFragment$$ViewBinder<T extends com.telreno.snail.ui.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds the view by id and then casts it to the field's declared type. The
   * quoted description names the field in the error ButterKnife raises when the view is absent or
   * has the wrong type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same local is reused for every lookup, because each view is only needed until it has
    // been cast and assigned.
    View view;
    view = finder.findRequiredView(source, R.id.more_voice, "field 'tvMoerVoice'");
    target.tvMoerVoice = finder.castView(view, R.id.more_voice, "field 'tvMoerVoice'");
    view = finder.findRequiredView(source, R.id.more_baby, "field 'tvMoreBaby'");
    target.tvMoreBaby = finder.castView(view, R.id.more_baby, "field 'tvMoreBaby'");
    view = finder.findRequiredView(source, R.id.more_story, "field 'tvMoreStory'");
    target.tvMoreStory = finder.castView(view, R.id.more_story, "field 'tvMoreStory'");
    view = finder.findRequiredView(source, R.id.home_view, "field 'homeViewMainEntry'");
    target.homeViewMainEntry = finder.castView(view, R.id.home_view, "field 'homeViewMainEntry'");
    view = finder.findRequiredView(source, R.id.home_view_1, "field 'homeViewBaby'");
    target.homeViewBaby = finder.castView(view, R.id.home_view_1, "field 'homeViewBaby'");
    view = finder.findRequiredView(source, R.id.home_view_2, "field 'homeViewVoice'");
    target.homeViewVoice = finder.castView(view, R.id.home_view_2, "field 'homeViewVoice'");
    view = finder.findRequiredView(source, R.id.home_view_3, "field 'homeViewStory'");
    target.homeViewStory = finder.castView(view, R.id.home_view_3, "field 'homeViewStory'");
    view = finder.findRequiredView(source, R.id.roll_view_pager, "field 'mRollViewPager'");
    target.mRollViewPager = finder.castView(view, R.id.roll_view_pager, "field 'mRollViewPager'");
    view = finder.findRequiredView(source, R.id.ibAddMenu, "field 'mIbAddAffair'");
    target.mIbAddAffair = finder.castView(view, R.id.ibAddMenu, "field 'mIbAddAffair'");
    view = finder.findRequiredView(source, R.id.ivToolbarNavigation, "field 'mToolbarNavigation'");
    target.mToolbarNavigation = finder.castView(view, R.id.ivToolbarNavigation, "field 'mToolbarNavigation'");
    view = finder.findRequiredView(source, R.id.scroll_content, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_content, "field 'mScrollView'");
  }

  /**
   * Nulls every field that bind set, so the fragment stops referring to views of a layout that has
   * been torn down.
   */
  @Override
  public void unbind(T target) {
    target.tvMoerVoice = null;
    target.tvMoreBaby = null;
    target.tvMoreStory = null;
    target.homeViewMainEntry = null;
    target.homeViewBaby = null;
    target.homeViewVoice = null;
    target.homeViewStory = null;
    target.mRollViewPager = null;
    target.mIbAddAffair = null;
    target.mToolbarNavigation = null;
    target.mScrollView = null;
  }
}
