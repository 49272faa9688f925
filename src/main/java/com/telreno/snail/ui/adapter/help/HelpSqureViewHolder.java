/*
 * Shows one question in the help list: its subject, the asker's name, the reply count, a creation
 * time reformatted from its eight leading characters into dash groups, and the asker's avatar,
 * which Glide loads as a circle.
 */
package com.telreno.snail.ui.adapter.help;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telreno.snail.R;
import com.telreno.snail.model.response.question.GetQuestionListResponse;

import java.util.Formatter;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class HelpSqureViewHolder extends BaseViewHolder<GetQuestionListResponse.ResultEntity> {

    ImageView help_item_img;

    TextView help_item_msg_detail;

    TextView help_item_pub_time;

    TextView help_item_msg_count;

    TextView help_item_name;

    public HelpSqureViewHolder(ViewGroup parent) {
        super(parent, R.layout.help_item);
        help_item_img = $(R.id.help_item_img);
        help_item_msg_detail = $(R.id.help_item_msg_detail);
        help_item_pub_time = $(R.id.help_item_pub_time);
        help_item_msg_count = $(R.id.help_item_msg_count);
        help_item_name = $(R.id.help_item_name);
    }

    @Override
    public void setData(final GetQuestionListResponse.ResultEntity item) {
        Log.i("ViewHolder", "position" + getDataPosition());
        help_item_msg_detail.setText(item.getQuestion_subject());
        // The decimal text of the time must have at least eight characters, or substring throws;
        // for example 12345678 becomes 1234-56-78, and anything after the eighth character is
        // ignored.
        String pubtimeStr = String.valueOf(item.getQues_create_time());
        Formatter fmt = new Formatter();
        pubtimeStr = fmt.format("%s-%s-%s", pubtimeStr.substring(0, 4), pubtimeStr.substring(4, 6), pubtimeStr.substring(6, 8)).toString();
        help_item_pub_time.setText(pubtimeStr);
        help_item_msg_count.setText(String.valueOf(item.getQuestion_ask_num()));
        // A null name is shown as the word "null", because String.valueOf is applied to the
        // object.
        help_item_name.setText(String.valueOf(item.getQuestion_user_name()));

        // The default icon shows while the image loads, SOURCE keeps the original download in the
        // disk cache, and the circle crop runs before the image reaches help_item_img.
        Glide.with(getContext())
                .load(item.getQuestion_user_img_url())
                .placeholder(R.drawable.default_icon)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .into(help_item_img);
    }
}
