/*
 * Presenter for the about screen, with no view logic; it reads this program's version name from
 * the package manager.
 */
package com.telreno.snail.ui.presenter;

import android.content.Context;
import android.content.pm.PackageManager;

import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IAboutAtView;

/**
 * The about page: the installed version.
 */
public class AbountAtPresenter extends BasePresenter<IAboutAtView> {

    public AbountAtPresenter(BaseActivity context) {
        super(context);
    }

    /**
     * Asks the package manager for this context's own package with flags 0 and returns its
     * versionName.
     */
    public String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands in for the version when the package can't be found.
            return "";
        }
    }
}
