/*
 * Binds one reader entry to a row inflated from reader_item_new: Glide loads a cover image, the
 * subject sits over a partly transparent background, a read-time line is built from two string
 * resources, and the album name and a short comment fill the remaining text views.
 */
package com.telreno.snail.ui.adapter.reader;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telreno.snail.R;
import com.telreno.snail.model.response.square.GetFatherReaderResponse;

public class ReaderViewHolder extends BaseViewHolder<GetFatherReaderResponse.ResultEntity> {


    private ImageView img_url;
    private TextView subject;
    private TextView read_waste_time;
    private TextView ablum_name;
    private TextView comment_simple;

    public ReaderViewHolder(ViewGroup parent) {
        super(parent, R.layout.reader_item_new);
        subject = $(R.id.subject);
        read_waste_time = $(R.id.read_waste_time);
        ablum_name = $(R.id.ablum_name);
        comment_simple = $(R.id.comment_simple);
        img_url = $(R.id.img_url);
    }

    @Override
    public void setData(final GetFatherReaderResponse.ResultEntity item) {
        Log.i("ViewHolder", "position" + getDataPosition());
        // The sample drawable stands in both while the image loads and when loading fails, and
        // SOURCE keeps the original download cached on disk.
        Glide.with(getContext())
                .load(item.getImg_url())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.sample)
                .error(R.drawable.sample)
                .into(img_url);
        subject.setText(item.getSubject());
        // Drawable alpha runs from 0 to 255, so 70 leaves the subject's background about 27
        // percent opaque; this step needs the layout to give that view a background.
        subject.getBackground().setAlpha(70);
        read_waste_time.setText(getContext().getString(R.string.parent_reader) + String.valueOf(item.getRead_waste_time()) + getContext().getString(R.string.parent_waster));
        ablum_name.setText(item.getAblum_name());
        comment_simple.setText(item.getComment_simple());
    }

    private static class GvItemHolder {
        ImageView iv;
    }

}
