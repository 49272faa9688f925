/*
 * Binds UserInfoActivity's six annotated view fields to the views with matching ids in its layout,
 * after the BaseActivity binder has bound the fields it owns. unbind reverses this by clearing the
 * same fields once the base binder has unbound its own.
 */
package com.telreno.snail.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity$$ViewBinder;
import com.zhy.autolayout.AutoLinearLayout;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the inherited fields are set before this class binds the
        // subclass fields.
        super.bind(finder, target, source);
        View view;
        // Each field takes two steps: findRequiredView fails when the id is absent from the
        // layout, and castView converts the view to the field's type. The quoted field name only
        // labels those failures.
        view = (View) finder.findRequiredView(source, R.id.background_img, "field 'mIBackgroundImg'");
        target.mIBackgroundImg = (ImageView) finder.castView(view, R.id.background_img, "field 'mIBackgroundImg'");
        view = (View) finder.findRequiredView(source, R.id.bottomBar, "field \'mLlBottomBar\'");
        target.mLlBottomBar = (AutoLinearLayout) finder.castView(view, R.id.bottomBar, "field \'mLlBottomBar\'");
        view = (View) finder.findRequiredView(source, R.id.btnFavorite, "field \'mBtnFavorite\'");
        target.mBtnFavorite = (Button) finder.castView(view, R.id.btnFavorite, "field \'mBtnFavorite\'");
        view = (View) finder.findRequiredView(source, R.id.btnSendMsg, "field \'mBtnSendMsg\'");
        target.mBtnSendMsg = (Button) finder.castView(view, R.id.btnSendMsg, "field \'mBtnSendMsg\'");
        view = (View) finder.findRequiredView(source, R.id.tv_no_network, "field \'mTvNoContent\'");
        target.mTvNoContent = (TextView) finder.castView(view, R.id.tv_no_network, "field \'mTvNoContent\'");
        view = (View) finder.findRequiredView(source, R.id.square_list, "field \'recyclerView\'");
        target.recyclerView = (EasyRecyclerView) finder.castView(view, R.id.square_list, "field \'recyclerView\'");
    }

    @Override
    public void unbind(T target) {
        // After unbinding, the activity holds no view references, so a destroyed view tree is not
        // kept alive through these fields.
        super.unbind(target);
        target.mIBackgroundImg = null;
        target.mLlBottomBar = null;
        target.mBtnFavorite = null;
        target.mBtnSendMsg = null;
        target.mTvNoContent = null;
        target.recyclerView = null;
    }
}
