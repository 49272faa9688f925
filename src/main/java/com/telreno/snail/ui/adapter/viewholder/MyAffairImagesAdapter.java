/*
 * Feeds a grid of image paths followed by one extra add cell. getView creates or reuses a row view
 * that carries a ViewHolder in its tag. onBindViewHolder then loads either the path's image or the
 * add icon and sets a click handler. Clicking a path opens it full size, and clicking the add cell
 * opens the multi-select picker through the hosting activity; picked paths reach the grid only
 * when setItems or addMoreItem is called.
 */
package com.telreno.snail.ui.adapter.viewholder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lqr.imagepicker.ImagePicker;
import com.lqr.imagepicker.ui.ImageGridActivity;
import com.telreno.snail.R;
import com.telreno.snail.ui.activity.ShowBigImageActivity;
import com.telreno.snail.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布图片
 */

public class MyAffairImagesAdapter extends BaseAdapter{
    private BaseActivity mContext;
    private LayoutInflater mInflater;
    private List<String> mImages = new ArrayList<>();
    /**
     * Compared against getCount, which includes the add cell, so the picker opens only while fewer
     * than five images are held.
     */
    private int MAX_NUMBER_SELECT = 6;

    public MyAffairImagesAdapter(BaseActivity context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<String> getImagesPath() {
        return mImages;
    }

    public View onCreateView(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_affair_image, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);  //add to ensure ViewHolder of ListView normal.
        view.setTag(viewHolder);
        return view;
    }

    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The last position is always the add cell, since getCount is one more than the number of
        // paths.
        if (position == getCount() - 1) {
            Glide.with(mContext).load(R.drawable.add_picture).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mIvImgae);
        } else {
            Glide.with(mContext)
                    .load(mImages.get(position))
                    .placeholder(R.mipmap.default_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.add_picture).centerCrop().into(holder.mIvImgae);
        }
        // This replaces the ViewHolder tag set in onCreateView with an Integer, so when getView
        // reuses this view it finds no ViewHolder and builds a new one.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(view -> {
            if (position == (getCount() - 1)) {
                // With four images getCount is 5, so the picker opens; with five it is 6, and the
                // click does nothing.
                if (getCount() < MAX_NUMBER_SELECT) {
                    ImagePicker.getInstance().setMultiMode(true);
                    //点击添加行，跳转到多选图片界面
                    Intent intent = new Intent(mContext, ImageGridActivity.class);
                    // Started with request code 0 on the hosting activity.
                    mContext.startActivityForResult(intent, 0);
                }
            } else {
                //查看大图
                Intent intent = new Intent(mContext, ShowBigImageActivity.class);
                intent.putExtra("url", mImages.get(position));
                mContext.startActivity(intent);
            }
        });
    }

    public void setItems(List<String> newDatas) {
        // Appends to the held paths rather than replacing them.
        mImages.addAll(newDatas);
        notifyDataSetChanged();
    }

    public void addMoreItem(List<String> newDatas) {
        // This adds the old paths onto the caller's list and then refills mImages from it, so new
        // paths come first: old [a, b] plus new [c] gives [c, a, b].
        newDatas.addAll(mImages);
        mImages.removeAll(mImages);
        mImages.addAll(newDatas);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mImages != null ? mImages.size()+1 : 1;
    }

    @Override
    public Object getItem(int i) {
        // The add cell has no path, so it yields null.
        if(i != getCount() - 1){
            return mImages != null ? mImages.get(i) : null;
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = onCreateView(viewGroup, getItemViewType(i));
        }else{
            if(view.getTag() != null && view.getTag() instanceof ViewHolder){

            }else{
                ViewHolder holder = new ViewHolder(view);
                view.setTag(holder);
            }
        }
        onBindViewHolder((ViewHolder) view.getTag(), i);
        return view;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIvImgae;

        public ViewHolder(View view) {
            super(view);
            mIvImgae = (ImageView) view.findViewById(R.id.ivImage);
        }
    }
}
