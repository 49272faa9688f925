/*
 * Exposes the search bar layout, its input field and the no-result tip layout.
 */
package com.telreno.snail.ui.view;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public interface ISearchUserAtView {

    LinearLayout getLlSearch();

    EditText getEtSearchContent();

    RelativeLayout getRlNoResultTip();


}
