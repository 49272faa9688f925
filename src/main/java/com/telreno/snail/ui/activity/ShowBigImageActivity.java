/*
 * Full-screen picture viewer with the toolbar hidden and no presenter; Glide loads the picture
 * named by the intent's "url" extra, and a tap finishes the screen.
 */
package com.telreno.snail.ui.activity;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;

/**
 * One picture (extra "url") on the whole screen; a tap closes it.
 */
public class ShowBigImageActivity extends BaseActivity<Object, BasePresenter<Object>> {

    @Override
    public void initView() {
        hideOrShowToolbar(false);
        ImageView image = (ImageView) findViewById(R.id.big_image);
        // The default icon stays in the ImageView until Glide has loaded the picture.
        Glide.with(this).load(getIntent().getStringExtra("url")).placeholder(R.drawable.icon_default_1).into(image);
        image.setOnClickListener(v -> finish());
    }

    /**
     * Returning null is allowed: BaseActivity skips attachView and detachView when there is no
     * presenter.
     */
    @Override
    protected BasePresenter<Object> createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_show_big_image;
    }
}
