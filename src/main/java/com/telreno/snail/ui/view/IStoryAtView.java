/*
 * View callback handed a list of story tag entries, with no result code.
 */
package com.telreno.snail.ui.view;

import com.telreno.snail.model.response.story.GetStoryTagResponse;

import java.util.List;

public interface IStoryAtView {

    void refreshTabList(List<GetStoryTagResponse.ResultEntity> data);
}
