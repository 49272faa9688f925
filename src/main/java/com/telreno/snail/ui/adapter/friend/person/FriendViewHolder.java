/*
 * Fills one friend row from a GetUserInfosResponse.ResultEntity: the user name goes into a text
 * view, and Glide loads the avatar URL asynchronously into a circular image.
 */
package com.telreno.snail.ui.adapter.friend.person;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telreno.snail.R;
import com.telreno.snail.model.response.GetUserInfosResponse;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class FriendViewHolder extends BaseViewHolder<GetUserInfosResponse.ResultEntity> {

    public ImageView mIvAvatar;
    //  user ，头像
    public TextView mTvUser;

    public FriendViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_friends);
        mTvUser = $(R.id.user);
        mIvAvatar = $(R.id.avatar);
    }

    @Override
    public void setData(final GetUserInfosResponse.ResultEntity item) {
        // Logs the data position on every bind, so scrolling writes one log line for each row
        // shown.
        Log.i("ViewHolder", "position" + getDataPosition());
        mTvUser.setText(item.getUser_name());
        // The default icon covers both the loading and the failed state, SOURCE keeps the
        // downloaded original rather than the resized result in the disk cache, and the circle
        // crop is applied before the image is displayed.
        Glide.with(getContext())
                .load(item.getUser_img_url())
                .placeholder(R.drawable.default_icon)
                .error(R.drawable.default_icon)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .into(mIvAvatar);

    }
}
