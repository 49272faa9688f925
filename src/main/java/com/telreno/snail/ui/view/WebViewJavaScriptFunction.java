/*
 * Single-method hook for JavaScript calls, each identified by a tag string.
 */
package com.telreno.snail.ui.view;

public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);
}
