/*
 * Presenter for the song screen's view; it adds nothing beyond passing the activity to the base
 * presenter.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.ISongAtView;

public class SongAtPresenter extends BasePresenter<ISongAtView> {
    public SongAtPresenter(BaseActivity context) {
        super(context);
    }
}
