/*
 * Plain container for the views of a help list row: the same image, owner, publish time and
 * content as the detail row plus a count view, stored and read back through setters and getters.
 */
package com.telreno.snail.ui.adapter.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 总列表的item
 */

public class HelpItemViewHolder {
    ImageView img;
    TextView owner;
    TextView pubtime;
    TextView content;
    TextView count;

    /**
     * Every field stays null until its setter is called, so a getter called before that returns
     * null.
     */
    public HelpItemViewHolder() {
    }

    public TextView getCount() {
        return count;
    }

    public void setCount(TextView count) {
        this.count = count;
    }

    public TextView getContent() {
        return content;
    }

    public void setContent(TextView content) {
        this.content = content;
    }

    public ImageView getImg() {
        return img;
    }

    public void setImg(ImageView img) {
        this.img = img;
    }

    public TextView getOwner() {
        return owner;
    }

    public void setOwner(TextView owner) {
        this.owner = owner;
    }

    public TextView getPubtime() {
        return pubtime;
    }

    public void setPubtime(TextView pubtime) {
        this.pubtime = pubtime;
    }
}
