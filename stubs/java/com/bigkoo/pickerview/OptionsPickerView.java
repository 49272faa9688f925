/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), which no registry
 * serves: a dialog with one to three linked lists (province, city, district); OK reports the
 * three chosen positions.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /**
         * The size is ignored in this stub, unlike Android-PickerView, which applies it to the
         * text of the wheels.
         */
        public Builder setContentTextSize(int size) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<?> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;
    private AlertDialog dialog;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(builder.context);
            wheels[i].setOnValueChangedListener((p, old, now) -> refill());
        }
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        fill(wheels[0], items1);
        refill();
    }

    private void refill() {
        int a = wheels[0].getValue();
        fill(wheels[1], items2 == null || a >= items2.size() ? null : items2.get(a));
        int b = wheels[1].getValue();
        fill(wheels[2], items3 == null || a >= items3.size() || b >= items3.get(a).size() ? null : items3.get(a).get(b));
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        boolean any = items != null && !items.isEmpty();
        wheel.setVisibility(any ? View.VISIBLE : View.GONE);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(any ? items.size() - 1 : 0);
        if (any) {
            String[] labels = new String[items.size()];
            for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
            wheel.setDisplayedValues(labels);
        }
    }

    public void show() {
        LinearLayout row = new LinearLayout(builder.context);
        for (NumberPicker wheel : wheels) {
            if (wheel.getParent() == null) row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        dialog = new AlertDialog.Builder(builder.context).setTitle(builder.title).setView(row)
                .setPositiveButton(android.R.string.ok, (d, w) -> builder.listener.onOptionsSelect(
                        wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), row))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
