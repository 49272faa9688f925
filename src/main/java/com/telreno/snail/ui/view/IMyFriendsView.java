/*
 * Friends view contract that either shows an empty state or receives a list of user-info entries.
 */
package com.telreno.snail.ui.view;

import com.telreno.snail.model.response.GetUserInfosResponse;

import java.util.List;

/**
 * <p/>  我的朋友页面
 */
public interface IMyFriendsView {
    void showEmptyView();
    void loadListResult(List<GetUserInfosResponse.ResultEntity> resultEntityList);
}
