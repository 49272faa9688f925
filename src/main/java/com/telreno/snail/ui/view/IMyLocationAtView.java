/*
 * Exposes the recycler list returned by getRvPOI to callers.
 */
package com.telreno.snail.ui.view;

import com.lqr.recyclerview.LQRRecyclerView;

public interface IMyLocationAtView {

    LQRRecyclerView getRvPOI();
}
