/*
 * Exposes the header ImageView so callers can read or set the avatar.
 */
package com.telreno.snail.ui.view;

import android.widget.ImageView;

public interface IBaseInformationAtView {

    /**
     * <p/>头像
     */
    ImageView getIvHeader();

}
