/*
 * Binds the views of a HelpDetailActivity after the base binder: the reply list, the question
 * header (avatar, author name, publish time, content) and the reply input with its send button.
 * Each is found by id, cast to the field's type and stored in the target; unbind calls the base
 * unbind and then clears all seven fields.
 */
package com.telreno.snail.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;

public class HelpDetailActivity$$ViewBinder<T extends HelpDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView stops with an error naming the quoted field if the id is missing, so every
    // one of these seven ids has to be in the layout.
    view = finder.findRequiredView(source, R.id.help_detail_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.help_detail_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.help_item_detail_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.help_item_detail_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.help_item_detail_header_name, "field 'name'");
    target.name = finder.castView(view, R.id.help_item_detail_header_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.help_item_detail_header_pubtime, "field 'pubTime'");
    target.pubTime = finder.castView(view, R.id.help_item_detail_header_pubtime, "field 'pubTime'");
    view = finder.findRequiredView(source, R.id.help_item_detail_header_content, "field 'content'");
    target.content = finder.castView(view, R.id.help_item_detail_header_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.help_edit, "field 'help_edit'");
    target.help_edit = finder.castView(view, R.id.help_edit, "field 'help_edit'");
    view = finder.findRequiredView(source, R.id.help_sent, "field 'help_sent'");
    target.help_sent = finder.castView(view, R.id.help_sent, "field 'help_sent'");
  }

  /**
   * Nulling the fields drops the activity's references to the views once it is unbound.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
    target.icon = null;
    target.name = null;
    target.pubTime = null;
    target.content = null;
    target.help_edit = null;
    target.help_sent = null;
  }
}
