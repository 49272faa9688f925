/*
 * Presenter for the main screen whose work happens only at construction: it initialises
 * auto-update and starts an update check, finishing the activity when the check asks for a forced
 * exit.
 */
package com.telreno.snail.ui.presenter;

import com.cretin.www.cretinautoupdatelibrary.interfaces.ForceExitCallBack;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IMainAtView;
import com.telreno.snail.util.AutoUpdateUtil;

public class MainAtPresenter extends BasePresenter<IMainAtView> {

    public MainAtPresenter(BaseActivity context) {
        super(context);
        AutoUpdateUtil.initAutoUpdate(context);
        AutoUpdateUtil.CheckUpdate(context, new ForceExitCallBack() {
            @Override
            public void exit() {
                mContext.finish();
            }
        });

    }

}
