/*
 * Presenter tied to IAddFriendAtView that only passes the activity to BasePresenter and adds no
 * state or methods.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IAddFriendAtView;

public class AddFriendAtPresenter extends BasePresenter<IAddFriendAtView>{
    public AddFriendAtPresenter(BaseActivity context) {
        super(context);
    }
}
