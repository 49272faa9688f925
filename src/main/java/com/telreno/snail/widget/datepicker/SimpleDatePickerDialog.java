package com.telreno.snail.widget.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * A date picker that opens at the first day of the given month.
 */
public class SimpleDatePickerDialog extends DatePickerDialog {

    public interface OnDateSetListener {
        /** monthOfYear counts from 0. */
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }

    public SimpleDatePickerDialog(Context context, final OnDateSetListener listener, int year, int monthOfYear) {
        super(context, (view, y, m, d) -> {
            if (listener != null) {
                listener.onDateSet(y, m, d);
            }
        }, year, monthOfYear, 1);
    }
}
