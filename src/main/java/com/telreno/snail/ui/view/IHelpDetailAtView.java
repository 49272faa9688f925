/*
 * View contract that takes either a message code alone or a list of question detail entries with
 * its code.
 */
package com.telreno.snail.ui.view;

import com.telreno.snail.model.response.question.GetQuestionDetailListResponse;

import java.util.List;

public interface IHelpDetailAtView {

    void onMessage(int code);

    void refreshTabList(List<GetQuestionDetailListResponse.ResultEntity> data, int code);
}
