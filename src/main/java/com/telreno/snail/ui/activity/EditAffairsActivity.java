/*
 * Screen for composing an affair from a text description and picked images, which are shown in a
 * grid. The presenter owns the grid's adapter, which this screen uses for the send check and the
 * height calculation. Images returned by the picker go to the presenter as file paths. The send
 * button forwards the text to the presenter, and sendSuccess closes the screen. Opening the screen
 * requires login.
 */
package com.telreno.snail.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lqr.imagepicker.ImagePicker;
import com.lqr.imagepicker.bean.ImageItem;
import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.EditAffairsPresenter;
import com.telreno.snail.ui.view.ISendAffairsView;
import com.telreno.snail.util.LogUtils;
import com.telreno.snail.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class EditAffairsActivity extends BaseActivity<ISendAffairsView, EditAffairsPresenter>
    implements ISendAffairsView {

  @Bind(R.id.tvToolbarSend) TextView mTvSend;
  @Bind(R.id.gv_images) GridView mGvImages;
  @Bind(R.id.ev_affair_desc) EditText mEtAffairDesc;
  @Bind(R.id.ivLuyin) ImageView mIvLuyin;
  @Bind(R.id.ivVideo) ImageView mIvVideo;

  @Override protected boolean needCheckLogin() {
    return true;
  }

  @Override protected EditAffairsPresenter createPresenter() {
    return new EditAffairsPresenter(this);
  }

  @Override protected int provideContentViewId() {
    return R.layout.activity_send_affair;
  }

  @Override public void initView() {
    setToolbarTitle(getString(R.string.edit_affair));
    mTvSend.setVisibility(View.VISIBLE);
    mTvSend.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
            // Sending needs more than one adapter entry, so with a count of 0 or 1 the tap does
            // nothing and the text is never sent on its own.
            if(mPresenter.getAdpater().getCount() > 1) {
                mPresenter.sendAffair("1", mEtAffairDesc.getText().toString());
            }
        }
    });

    // Cropping is switched off on the shared picker instance before any pick starts, so images
    // come back uncropped.
    ImagePicker.getInstance().setCrop(false);
    // The grid uses the presenter's own adapter, so the send check and the height calculation read
    // the same entries that are on screen.
    mGvImages.setAdapter(mPresenter.getAdpater());
  }

  @Override public GridView getGridView() {
    return mGvImages;
  }

  @Override public void calcAndSetGridViewHeight() {
    // The grid height is recomputed from the adapter's current entries, so the caller must run
    // this after the image list changes.
    UIUtils.setGridViewHeight(mGvImages, mPresenter.getAdpater());
  }

  @Override public void sendSuccess(int statusCode) {
    finish();
  }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // 1004: result code of the image picker when items were chosen
        if(resultCode == 1004 && data != null){
            // Only each item's path is passed on, so other picker metadata is dropped.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>)data.getSerializableExtra("extra_result_items");
            LogUtils.d("lihua--- onActivityResult images="+(images==null?0:images.size()));
            // A missing or empty result leaves the presenter's current images unchanged rather
            // than clearing them.
            if(images != null && images.size() > 0) {
                List<String> paths = new ArrayList<>();
                for(ImageItem imageItem : images) {
                    paths.add(imageItem.path);
                }
                mPresenter.setAffairImages(paths);
            }
        }
    }
}
