/*
 * Presenter for the scan screen's view, with no logic beyond the base presenter setup in its
 * constructor.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IScanAtView;

public class ScanAtPresenter extends BasePresenter<IScanAtView> {
    public ScanAtPresenter(BaseActivity context) {
        super(context);
    }
}
