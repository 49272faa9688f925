/*
 * Binds five required views from the activity's layout into its fields, after the base binder has
 * bound its own views. Each lookup pairs a view id with a field description, and unbind clears the
 * same five fields after the base unbind runs.
 */
package com.telreno.snail.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;

public class EditAffairsActivity$$ViewBinder<T extends EditAffairsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The quoted field name only labels the failure when the id is missing from the layout or
    // castView gets a view of the wrong type, so it should match the field being assigned.
    view = (View) finder.findRequiredView(source, R.id.tvToolbarSend, "field 'mTvSend'");
    target.mTvSend = (TextView) finder.castView(view, R.id.tvToolbarSend, "field 'mTvSend'");
    view = (View) finder.findRequiredView(source, R.id.ev_affair_desc, "field 'mEtAffairDesc'");
    target.mEtAffairDesc = (EditText) finder.castView(view, R.id.ev_affair_desc, "field 'mEtAffairDesc'");
    view = (View) finder.findRequiredView(source, R.id.gv_images, "field 'mGvImages'");
    target.mGvImages = (GridView) finder.castView(view, R.id.gv_images, "field 'mGvImages'");
    view = (View) finder.findRequiredView(source, R.id.ivLuyin, "field 'mIvLuyin'");
    target.mIvLuyin = (ImageView) finder.castView(view, R.id.ivLuyin, "field 'mIvLuyin'");
    view = (View) finder.findRequiredView(source, R.id.ivVideo, "field 'mIvVideo'");
    target.mIvVideo = (ImageView) finder.castView(view, R.id.ivVideo, "field 'mIvVideo'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling each bound field drops the activity's references to the views, so the fields cannot
    // be used after unbind until bind runs again.
    target.mTvSend = null;
    target.mEtAffairDesc = null;
    target.mGvImages = null;
    target.mIvLuyin = null;
    target.mIvVideo = null;
  }
}
