/*
 * Presenter tied to IDiscoveryFgView that only passes the activity to BasePresenter and adds no
 * state or methods.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IDiscoveryFgView;

public class DiscoveryFgPresenter extends BasePresenter<IDiscoveryFgView>{
    public DiscoveryFgPresenter(BaseActivity context) {
        super(context);
    }

}
