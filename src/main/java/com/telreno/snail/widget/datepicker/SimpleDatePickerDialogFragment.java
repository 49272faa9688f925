/*
 * Keeps year and month in the fragment arguments, which survive recreation, while the listener is
 * a plain field.
 */
package com.telreno.snail.widget.datepicker;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * SimpleDatePickerDialog as a dialog fragment.
 */
public class SimpleDatePickerDialogFragment extends DialogFragment {

    private SimpleDatePickerDialog.OnDateSetListener listener;

    public static SimpleDatePickerDialogFragment getInstance(int year, int monthOfYear) {
        SimpleDatePickerDialogFragment fragment = new SimpleDatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", monthOfYear);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This must be called before onCreateDialog runs, because the listener is handed to the dialog
     * only when the dialog is built.
     */
    public void setOnDateSetListener(SimpleDatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The day is always 1, set by SimpleDatePickerDialog.
        return new SimpleDatePickerDialog(getActivity(), listener, getArguments().getInt("year"),
                getArguments().getInt("month"));
    }
}
