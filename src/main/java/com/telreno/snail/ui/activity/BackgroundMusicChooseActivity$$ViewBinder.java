/*
 * Binds the music picker's four views to the activity: bind calls the parent binding, then for
 * each id finds the required view and casts it to the field's type, and unbind nulls the same
 * fields after the parent unbinds.
 */
package com.telreno.snail.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;

public class BackgroundMusicChooseActivity$$ViewBinder<T extends BackgroundMusicChooseActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description string names the target field, which differs from the id here: list_rescycle
    // fills recyclerView.
    view = finder.findRequiredView(source, R.id.list_rescycle, "field 'recyclerView'");
    target.recyclerView = finder.<EasyRecyclerView>castView(view, R.id.list_rescycle, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tvToolbarSave, "field 'mSaveBtn'");
    target.mSaveBtn = finder.<TextView>castView(view, R.id.tvToolbarSave, "field 'mSaveBtn'");
    view = finder.findRequiredView(source, R.id.toolbox_serach_icon, "field 'toolbox_serach_icon'");
    // The search icon is stored as a plain View, so no cast is needed.
    target.toolbox_serach_icon = view;
    view = finder.findRequiredView(source, R.id.toolbox_search_edit, "field 'toolbox_search_edit'");
    target.toolbox_search_edit = finder.<EditText>castView(view, R.id.toolbox_search_edit, "field 'toolbox_search_edit'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
    target.mSaveBtn = null;
    target.toolbox_serach_icon = null;
    target.toolbox_search_edit = null;
  }
}
