/*
 * Asks for a name, prefilled with defName when it is non-empty, and reports the result through
 * RenameCallback. Cancel dismisses and then calls done(false, ""); OK calls done(true, text) and
 * then dismisses. With a null callback both buttons only close the dialog.
 */
package com.gallania.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gallania.util.StringUtil;

public class RenameRecordDlg extends Dialog {
	public RenameRecordDlg(Context context, RenameCallback rc, String defName) {
		super(context);
		init(rc, defName);
	}

	public interface RenameCallback {
		void done(boolean bOk, String name);
	}

	private void init(final RenameCallback rc, String defName) {
		setContentView(R.layout.record_save_name_dlg);
		setTitle("给宝宝录音取名字啦");
		// An empty or null default leaves the field as the layout defines it.
		if (!StringUtil.isEmpty(defName)) {
			final EditText editText = (EditText) findViewById(R.id.input_name);
			editText.setText(defName);
		}

		final Button bt_cancel_setting = (Button) findViewById(R.id.bt_cancel_setting);
		bt_cancel_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RenameRecordDlg.this.dismiss();
				if (rc != null) {
					rc.done(false, "");
				}
			}
		});

		final Button ok_bt = (Button) findViewById(R.id.save_bt_ok);
		ok_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText input_message = (EditText) findViewById(R.id.input_name);
				if (rc != null) {
					rc.done(true, input_message.getText().toString());

				}
				RenameRecordDlg.this.dismiss();
			}
		});
	}
}
