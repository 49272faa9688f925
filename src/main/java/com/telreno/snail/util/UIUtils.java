/*
 * Each helper reaches resources and toasts through the application instance, so none of them needs
 * a context argument.
 */
package com.telreno.snail.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.cynetec.jamendo.JamendoApplication;

/**
 * The application context and its strings, colours and toasts.
 */
public class UIUtils {

    public static Context getContext() {
        return JamendoApplication.getInstance();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    public static void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Makes a grid inside a scrolling page tall enough for all its rows. */
    public static void setGridViewHeight(GridView grid, ListAdapter adapter) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Guards the division below against a zero or negative column count.
        int columns = Math.max(1, grid.getNumColumns());
        View item = adapter.getView(0, null, grid);
        // Only the first item is measured, with unspecified specs, so every row is sized as if it
        // were that tall.
        item.measure(0, 0);
        // This is a ceiling division: 7 items in 3 columns give 3 rows.
        int rows = (adapter.getCount() + columns - 1) / columns;
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        // Example: 3 rows of 100 px with 10 px spacing give 300 + 20 = 320 px.
        params.height = rows * item.getMeasuredHeight() + (rows - 1) * grid.getVerticalSpacing();
        grid.setLayoutParams(params);
    }
}
