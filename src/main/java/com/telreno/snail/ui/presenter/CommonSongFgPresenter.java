/*
 * Presenter tied to ICommonSongFgView that only passes the activity to BasePresenter and adds no
 * state or methods.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.ICommonSongFgView;

public class CommonSongFgPresenter extends BasePresenter<ICommonSongFgView>{
    public CommonSongFgPresenter(BaseActivity context) {
        super(context);
    }
}
