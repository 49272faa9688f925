/*
 * Binds one square post to a row inflated from square_item_new: the user name, raw creation time,
 * like count, comment count and track name fill text views, and Glide loads the user's image into
 * the icon view.
 */
package com.telreno.snail.ui.adapter.person;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telreno.snail.R;
import com.telreno.snail.model.response.square.GetSquareResponse;

public class PersonSqureViewHolder extends BaseViewHolder<GetSquareResponse.ResultEntity> {

    ImageView square_item_icon;

    TextView square_item_content;

    TextView squre_item_name;

    TextView square_item_pubtime;

    TextView square_item_zan_count;

    TextView square_item_ping_count;

    TextView square_item_date;

    public PersonSqureViewHolder(ViewGroup parent) {
        super(parent, R.layout.square_item_new);
        square_item_icon = $(R.id.square_item_icon);
        square_item_content = $(R.id.square_item_content);
        squre_item_name = $(R.id.squre_item_name);
        square_item_pubtime = $(R.id.square_item_pubtime);
        square_item_zan_count = $(R.id.square_item_zan_count);
        square_item_ping_count = $(R.id.square_item_ping_count);
        square_item_date = $(R.id.square_item_date);
    }

    @Override
    public void setData(final GetSquareResponse.ResultEntity item) {
        Log.i("ViewHolder", "position" + getDataPosition());
        squre_item_name.setText(item.getVoice_user());
        // The creation time and both counts are numbers turned into text as they are, so no date
        // formatting happens here, unlike in the help rows.
        square_item_pubtime.setText(String.valueOf(item.getCreate_time()));
        square_item_zan_count.setText(String.valueOf(item.getStar_num()));
        square_item_ping_count.setText(String.valueOf(item.getComment_num()));
        square_item_content.setText(item.getTrack_name());
        // Unlike the help avatars, this image has no circle crop and no error drawable;
        // icon_default_1 shows while it loads, and SOURCE caches the original download on disk.
        Glide.with(getContext())
                .load(item.getUser_img_url())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.icon_default_1)
                .into(square_item_icon);

    }
}
