/*
 * Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), which no registry
 * serves: a date picker dialog within the given range; OK reports the date.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date = Calendar.getInstance();
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hours, minutes, seconds show; this stand-in shows the date. */
        public Builder setType(boolean[] type) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder builder;
    private Calendar date;

    private TimePickerView(Builder builder) {
        this.builder = builder;
        this.date = builder.date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        final DatePicker picker = new DatePicker(builder.context);
        if (builder.start != null) picker.setMinDate(builder.start.getTimeInMillis());
        if (builder.end != null) picker.setMaxDate(builder.end.getTimeInMillis());
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        new AlertDialog.Builder(builder.context).setView(picker)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    Calendar chosen = Calendar.getInstance();
                    // Hours, minutes and seconds come from the current clock, since this stub only
                    // ever offers a date picker.
                    chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    builder.listener.onTimeSelect(chosen.getTime(), picker);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
