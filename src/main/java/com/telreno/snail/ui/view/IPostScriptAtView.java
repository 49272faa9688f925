/*
 * Exposes the EditText that holds the message text to callers.
 */
package com.telreno.snail.ui.view;

import android.widget.EditText;

public interface IPostScriptAtView {

    EditText getEtMsg();
}
