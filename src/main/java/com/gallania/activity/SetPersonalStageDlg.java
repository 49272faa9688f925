/*
 * A titleless dialog showing personal_stage_dlg_layout, whose only action, the OK button, closes
 * it. The three constructors differ only in the theme and cancel settings passed to Dialog before
 * the same init runs.
 */
package com.gallania.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class SetPersonalStageDlg extends Dialog {
	public SetPersonalStageDlg(Activity context) {
		super(context);
		init(context);
	}

	public SetPersonalStageDlg(Activity context, int theme) {
		super(context, theme);
		init(context);
	}

	public SetPersonalStageDlg(Activity context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);

	}

	private void init(Activity context) {
		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.personal_stage_dlg_layout);

		final Button btnOk = (Button) findViewById(R.id.personal_stage_btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetPersonalStageDlg.this.dismiss();
			}
		});

	}
}
