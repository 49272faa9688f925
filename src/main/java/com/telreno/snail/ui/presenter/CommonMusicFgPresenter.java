/*
 * Presenter tied to ICommonMusicFgView that only passes the activity to BasePresenter and adds no
 * state or methods.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.ICommonMusicFgView;

public class CommonMusicFgPresenter extends BasePresenter<ICommonMusicFgView> {
    public CommonMusicFgPresenter(BaseActivity context) {
        super(context);
    }
}
