/*
 * Wires the record screen's view fields to views found by id and clears them again. bind first
 * lets the parent binder set the base activity's fields. It then looks up each required id through
 * the finder and stores the view, casting it when the field type is narrower than View. unbind
 * mirrors this: it calls the parent first and then nulls every field that bind set, so the
 * activity keeps no view references afterwards.
 */
package com.telreno.snail.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;

public class NewRecordActivity$$ViewBinder<T extends NewRecordActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * The finder searches source for each id and target receives the results. The quoted text passed
   * with each id names the field in the error that a missing view produces, so a layout without
   * one of these ids fails here and not later on first use.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.record_start, "field 'record_start_view'");
    target.record_start_view = view;
    view = finder.findRequiredView(source, R.id.waitingBar1, "field 'waitingBar1'");
    target.waitingBar1 = view;
    view = finder.findRequiredView(source, R.id.waitingBar2, "field 'waitingBar2'");
    target.waitingBar2 = view;
    view = finder.findRequiredView(source, R.id.record_save, "field 'record_save_view'");
    target.record_save_view = view;
    view = finder.findRequiredView(source, R.id.chronometer_record, "field 'chronometer_record'");
    // Fields declared as View take the found view directly. Typed fields such as this Chronometer
    // go through castView, which checks the view against the field type and names the same field
    // if the types do not match.
    target.chronometer_record = finder.castView(view, R.id.chronometer_record, "field 'chronometer_record'");
    view = finder.findRequiredView(source, R.id.chronometer_play, "field 'chronometer_play'");
    target.chronometer_play = finder.castView(view, R.id.chronometer_play, "field 'chronometer_play'");
    view = finder.findRequiredView(source, R.id.play_control, "field 'play_control'");
    target.play_control = finder.castView(view, R.id.play_control, "field 'play_control'");
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btnSave, "field 'btnSave'");
    target.btnSave = finder.castView(view, R.id.btnSave, "field 'btnSave'");
    view = finder.findRequiredView(source, R.id.toolbox_serach_icon, "field 'toolbox_serach_icon'");
    target.toolbox_serach_icon = view;
    view = finder.findRequiredView(source, R.id.toolbox_search_edit, "field 'toolbox_search_edit'");
    target.toolbox_search_edit = finder.castView(view, R.id.toolbox_search_edit, "field 'toolbox_search_edit'");
    view = finder.findRequiredView(source, R.id.choose_background_music_file, "field 'choose_background_music_file'");
    target.choose_background_music_file = finder.castView(view, R.id.choose_background_music_file, "field 'choose_background_music_file'");
  }

  /**
   * The parent is unbound first, then each field assigned in bind is nulled. A binding added to
   * bind needs a matching line here so the reference is dropped.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.record_start_view = null;
    target.waitingBar1 = null;
    target.waitingBar2 = null;
    target.record_save_view = null;
    target.chronometer_record = null;
    target.chronometer_play = null;
    target.play_control = null;
    target.btnCancel = null;
    target.btnSave = null;
    target.toolbox_serach_icon = null;
    target.toolbox_search_edit = null;
    target.choose_background_music_file = null;
  }
}
