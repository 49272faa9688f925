/*
 * Binds one GetHomeInfoResponse.TopUser into an item_friends row, putting its user_name in the
 * text view and its user_img_url into a circular avatar.
 */
package com.telreno.snail.ui.adapter.recommend;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telreno.snail.R;
import com.telreno.snail.model.response.GetHomeInfoResponse;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class RecommendBabyViewHolder extends BaseViewHolder<GetHomeInfoResponse.TopUser> {

    ImageView avatar;
    TextView  name;

    public RecommendBabyViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_friends);
        avatar = $(R.id.avatar);
        name = $(R.id.user);
    }

    @Override
    public void setData(GetHomeInfoResponse.TopUser data) {
        Log.i("RecommendBabyViewHolder", "position" + getDataPosition());
        name.setText(data.user_name);
        // Glide shows icon_default_1 while loading and on failure, caches the source image on disk
        // and crops it to a circle. When a row is recycled, this load replaces the previous user's
        // image in the same ImageView.
        Glide.with(getContext()).load(data.user_img_url).placeholder(R.drawable.icon_default_1).error(R.drawable.icon_default_1).diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new CropCircleTransformation(getContext())).into((ImageView) avatar);
    }
}
