/*
 * Two no-argument callbacks, one for scrolling up and one for scrolling down.
 */
package com.telreno.snail.widget;

public interface OnDetectScrollListener {

    void onUpScrolling();

    void onDownScrolling();
}
