/*
 * Exposes the recycler list that holds recent messages.
 */
package com.telreno.snail.ui.view;

import com.lqr.recyclerview.LQRRecyclerView;

public interface IRecentMessageFgView {
    LQRRecyclerView getRvRecentMessage();
}
