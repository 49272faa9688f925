/*
 * Builds a row of home-screen items from a list of ItemData, in one of three styles. Each setter
 * inflates one item layout per entry and writes its text. Glide then loads the entry's image URI
 * into the item's image, using the entry's icon resource both while loading and on failure, and
 * the item is appended. The setters never remove existing children, so calling one twice, or
 * calling two different setters, stacks all the items in this layout. The textView and imageView
 * fields are overwritten on each pass and end up pointing at the last item's views.
 */
package com.telreno.snail.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telreno.snail.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class HomeView extends AutoLinearLayout {
    public static final int VIEW_TYPE_ADS = 0;
    public static final int VIEW_TYPE_BABY = 1;
    public static final int VIEW_TYPE_VOICE = 2;

    private TextView textView;
    private ImageView imageView;

    public HomeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewTypeMainEntry(List<ItemData> datas) {

        for (int i = 0; i < datas.size(); i++) {
            // Inflating with a null parent ignores the item root's own layout_ attributes; addView
            // then gives it this layout's default parameters.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.home_view_item_main_entry, null, false);
            ItemData data = datas.get(i);
            imageView = (ImageView) view.findViewById(R.id.item_image_fun);
            textView = (TextView) view.findViewById(R.id.item_text_fun_desc);
            textView.setText(data.getText());
            // ALL keeps both the original and the resized result on disk, whereas the baby and
            // voice rows use SOURCE and keep only the original.
            Glide.with(getContext()).load(data.getImageUri()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(data.getIconId()).error(data.getIconId()).into(imageView);
            addView(view);
        }

    }

    public void setViewTypeBaby(List<ItemData> datas) {

        for (int i = 0; i < datas.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.home_view_item_baby, null, false);
            ItemData data = datas.get(i);
            imageView = (ImageView) view.findViewById(R.id.item_image_baby);
            textView = (TextView) view.findViewById(R.id.item_text_baby_name);
            textView.setText(data.getText());
            Glide.with(getContext()).load(data.getImageUri())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(data.getIconId())
                    .error(data.getIconId())
                    .transform(new GlideRoundTransform(getContext(),2))
                    .into(imageView);
            addView(view);
        }
    }

    public void setViewTypeVoice(List<ItemData> datas) {

        for (int i = 0; i < datas.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.home_view_item_voice, null, false);
            ItemData data = datas.get(i);
            imageView = (ImageView) view.findViewById(R.id.item_image_voice);
            textView = (TextView) view.findViewById(R.id.item_text_voice_name);
            textView.setText(data.getText());
            Glide.with(getContext()).load(data.getImageUri())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(data.getIconId())
                    .error(data.getIconId())
                    .transform(new GlideRoundTransform(getContext(), 20))
                    .into(imageView);
            addView(view);
        }
    }

    /**
     * Item description shared by all three setters; T is a caller object carried through untouched
     * and handed back by getObject.
     */
    public static class ItemData<T> {

        private String imageUri;
        private String text;
        private int iconId;

        private T mObject;

        /**
         * The URI-only constructor leaves iconId at 0, and the icon-only one leaves imageUri null.
         */
        public ItemData(T object, String text, String uri) {
            this.text = text;
            this.imageUri = uri;
            mObject = object;
        }

        public ItemData(T object, String text, int iconId) {
            this.text = text;
            this.iconId = iconId;
            mObject = object;
        }

        public ItemData(T object, String text, String uri, int iconId) {
            this.text = text;
            this.imageUri = uri;
            this.iconId = iconId;
            mObject = object;
        }

        public String getText() {
            return text;
        }

        public String getImageUri() {
            return imageUri;
        }

        public int getIconId() {
            return iconId;
        }

        /**
         * Changes the fallback icon after construction; it only affects items built by later
         * setter calls.
         */
        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

        public T getObject() {
            return mObject;
        }
    }
}
