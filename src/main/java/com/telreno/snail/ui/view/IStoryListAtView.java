/*
 * View callback handed tag story entries plus an integer result code.
 */
package com.telreno.snail.ui.view;

import com.telreno.snail.model.response.story.GetTagStoryResponse;

import java.util.List;

public interface IStoryListAtView {

    void refreshTabList(List<GetTagStoryResponse.ResultEntity> data, int code);
}
