/*
 * View callback that refreshes the tab list from square entries and a result code.
 */
package com.telreno.snail.ui.view;

import com.telreno.snail.model.response.square.GetSquareResponse;

import java.util.List;

public interface ISquareAtView {

    /**
     * <p/> 广场tab 刷新
     */
    void refreshTabList(List<GetSquareResponse.ResultEntity> data, int code);
}
