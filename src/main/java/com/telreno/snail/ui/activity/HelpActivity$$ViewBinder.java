/*
 * Looks up the help list, the input box and the send button by id in the source, casts each into
 * the matching field of a HelpActivity, and nulls those fields again on unbind, with both methods
 * running the base binder first.
 */
package com.telreno.snail.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;

public class HelpActivity$$ViewBinder<T extends HelpActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView stops with an error naming the quoted field if the id is missing, so the
    // layout has to contain all three ids.
    view = finder.findRequiredView(source, R.id.help_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.help_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.help_edit, "field 'help_edit'");
    target.help_edit = finder.castView(view, R.id.help_edit, "field 'help_edit'");
    view = finder.findRequiredView(source, R.id.help_sent, "field 'help_sent'");
    target.help_sent = finder.castView(view, R.id.help_sent, "field 'help_sent'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
    target.help_edit = null;
    target.help_sent = null;
  }
}
