/*
 * View callback handed a whole GetAdvListResponse to refresh from.
 */
package com.telreno.snail.ui.view;

import com.telreno.snail.model.response.GetAdvListResponse;

/**
 * <p/> 欢迎页
 */
public interface ISplashView {

    void refreshTabList(GetAdvListResponse result);

}
