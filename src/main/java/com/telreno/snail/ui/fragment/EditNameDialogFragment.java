/*
 * Dialog fragment that asks for a recording name: an EditText prefilled with the given title,
 * where OK passes the trimmed text to the host activity and Cancel only closes the dialog.
 */
package com.telreno.snail.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.telreno.snail.R;

/**
 * Asks for a name (the recording's), starting from the given title; OK hands it to the hosting
 * activity.
 */
public class EditNameDialogFragment extends DialogFragment {

    /**
     * The host activity must implement this interface; OK casts getActivity() to it and would
     * throw otherwise.
     */
    public interface EditNameDialogListener {
        void onFinishEditDialog(String inputText);
    }

    /**
     * The title goes into the arguments rather than a field, so it is still there when the system
     * recreates the fragment.
     */
    public static EditNameDialogFragment newInstance(String title) {
        EditNameDialogFragment fragment = new EditNameDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        // Giving the EditText an id lets Android save and restore the typed text across
        // recreation.
        input.setId(R.id.edit_name);
        input.setText(getArguments().getString("title"));
        // Surrounding spaces are trimmed before the text is passed on, so "  Song  " reaches the
        // listener as "Song".
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.record_name_title)
                .setView(input)
                .setPositiveButton(R.string.record_dlg_ok, (dialog, which) ->
                        ((EditNameDialogListener) getActivity()).onFinishEditDialog(input.getText().toString().trim()))
                .setNegativeButton(R.string.record_cancel, null)
                .create();
    }
}
