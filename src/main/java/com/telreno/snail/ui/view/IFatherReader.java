/*
 * View callback handed a list of GetFatherReaderResponse entries plus an integer code.
 */
package com.telreno.snail.ui.view;

import com.telreno.snail.model.response.square.GetFatherReaderResponse;

import java.util.List;

public interface IFatherReader {
    void refreshTabList(List<GetFatherReaderResponse.ResultEntity> data, int code);
}
