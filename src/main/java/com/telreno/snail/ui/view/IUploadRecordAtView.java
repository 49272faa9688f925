/*
 * View callbacks used by UploadVoiceAtPresenter: searchEnd gets the search results and
 * uploadResult gets the response code.
 */
package com.telreno.snail.ui.view;

import com.telreno.snail.model.response.story.GetTagStoryResponse;

import java.util.List;

public interface IUploadRecordAtView {

    void searchEnd(List<GetTagStoryResponse.ResultEntity> data);

    void uploadResult(int state);
}
