/*
 * Plain container for the four views of a help-detail list row (image, owner, publish time and
 * content), which the caller stores and reads back through the setters and getters.
 */
package com.telreno.snail.ui.adapter.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 帮助详情列表项
 */

public class HelpDetailItemViewHolder{
    ImageView img;
    TextView owner;
    TextView pubtime;
    TextView content;

    /**
     * All fields start null until their setters are called.
     */
    public HelpDetailItemViewHolder() {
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
