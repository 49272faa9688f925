/*
 * Presenter tied to ICommonPoemFgView that only passes the activity to BasePresenter and adds no
 * state or methods.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.ICommonPoemFgView;

public class CommonPoemFgPresenter extends BasePresenter<ICommonPoemFgView> {
    public CommonPoemFgPresenter(BaseActivity context) {
        super(context);
    }
}
