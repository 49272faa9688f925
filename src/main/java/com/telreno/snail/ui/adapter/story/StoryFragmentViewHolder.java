/*
 * Holds one story row: the constructor inflates the row layout and looks up its four views once,
 * and setData fills them from a tag-story entry each time the row is bound, then loads the cover
 * image through Glide.
 */
package com.telreno.snail.ui.adapter.story;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telreno.snail.R;
import com.telreno.snail.model.response.story.GetTagStoryResponse;

/**
 * Common Fragment ViewHolder
 */

public class StoryFragmentViewHolder extends BaseViewHolder<GetTagStoryResponse.ResultEntity> {

    ImageView poemImage;
    TextView title;
    TextView text;
    TextView join_num;

    public StoryFragmentViewHolder(ViewGroup parent) {
        super(parent, R.layout.story_list_item);
        poemImage = $(R.id.image);
        title = $(R.id.title);
        text = $(R.id.text);
        join_num = $(R.id.join_num);
    }

    @Override
    public void setData(GetTagStoryResponse.ResultEntity item) {
        // getDataPosition gives the item's index in the adapter's data, and it is logged on every
        // bind.
        Log.i("ViewHolder", "position" + getDataPosition());
        title.setText(item.getStory_title());
        text.setText(item.getStory_content_desc());
        // A zero join count clears join_num for that item.
        // Otherwise the text is voice_num, then the number, then voice_num_baobao.
        if (!(item.getStory_join_num().equals(0))) {
            join_num.setText(getContext().getString(R.string.voice_num) + item.getStory_join_num() + getContext().getString(R.string.voice_num_baobao));
        } else {
            join_num.setText("");
        }
        // The default icon shows while the image loads; SOURCE keeps the downloaded original on
        // disk, so later binds of the same URL can skip the network.
        Glide.with(getContext())
                .load(item.getStory_image())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.icon_default_2)
                .into(poemImage);
    }
}
