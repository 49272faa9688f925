/*
 * View callback that receives an integer result code after a post.
 */
package com.telreno.snail.ui.view;

public interface IMyStoryAtView {

    void postResult(int code);
}
