/*
 * View contract that takes either a message code alone or a question list with its code.
 */
package com.telreno.snail.ui.view;

import com.telreno.snail.model.response.question.GetQuestionListResponse;

import java.util.List;

public interface IHelpAtView {

    void onMessage(int code);

    void refreshTabList(List<GetQuestionListResponse.ResultEntity> data, int code);
}
