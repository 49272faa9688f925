/*
 * Full-screen viewer that pages through one month's images with horizontal swipes. onCreate reads
 * year, month and startPosition from the extras, loads that month's records through ImageModel,
 * finishes when extras or records are missing, and builds one indicator dot per record. onTouch
 * compares the x of ACTION_DOWN with that of ACTION_UP to move currentPosition one step, picking
 * slide animations, showing the image and moving the selected dot. Images come from
 * img_pic_local_url when it is set, else from img_pic_128_128_url through LoadImageUrl.
 */
package com.gallania.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.elvono.commonUtil.ImageUtil;
import com.cynetec.jamendo.JamendoApplication;
import com.gallania.model.ImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class PlayPictureActivity extends Activity implements ViewSwitcher.ViewFactory,
		View.OnTouchListener {
	private ImageSwitcher mImageSwitcher;
	private LinearLayout linearLayout;
	private ArrayList<Map<String, String>> items;
	/**
	 * One dot per record with matching indexes; tips.length also serves as the record count when
	 * checking the last position.
	 */
	private ImageView[] tips;
	/**
	 * x of the latest ACTION_DOWN, compared on ACTION_UP to find the swipe direction.
	 */
	private float downX;
	/**
	 * Index into items and tips, kept within 0 to size-1.
	 */
	private int currentPosition;
	private ImageModel imageModel;
	  FinalBitmap fb = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_picture_activity);
		Intent itent = getIntent();
		Bundle data = itent.getExtras();
		if (data == null) {
			finish();
		} else {
			fb = JamendoApplication.GetFinalBitmap(getApplicationContext());	

			int year = data.getInt("year");
			int month = data.getInt("month");
			imageModel = new ImageModel(getApplicationContext());
			items = imageModel.getLocalItemByMonth(String.valueOf(year),
					String.valueOf(month));
			if (items == null || items.size() == 0) {
				finish();
			} else {
				currentPosition = data.getInt("startPosition");
				// An out-of-range start, e.g. 5 with 3 records, falls back to the first image.
				if (currentPosition > items.size() - 1 || currentPosition < 0) {
					currentPosition = 0;
				}
				mImageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
				mImageSwitcher.setFactory(this);
				mImageSwitcher.setOnTouchListener(this);
				linearLayout = (LinearLayout) findViewById(R.id.viewGroup);
				tips = new ImageView[items.size()];
				for (int i = 0; i < tips.length; i++) {
					ImageView mImageView = new ImageView(this);
					tips[i] = mImageView;
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
					layoutParams.rightMargin = 3;
					layoutParams.leftMargin = 3;
					mImageView
							.setBackgroundResource(R.drawable.point_unselected);
					linearLayout.addView(mImageView, layoutParams);
				}
				
				showItem(currentPosition);
				setImageBackground(currentPosition);
			}

		}
	}

	/**
	 * Marks the dot at selectItems as selected and all others unselected; an index out of range
	 * leaves every dot unselected.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.point_selected);
			} else {
				tips[i].setBackgroundResource(R.drawable.point_unselected);
			}
		}
	}

	@Override
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setBackgroundColor(0xff000000);
		i.setScaleType(ImageView.ScaleType.CENTER_CROP);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return i;
	}

	/**
	 * Returning true for ACTION_DOWN is what lets the switcher receive the matching ACTION_UP.
	 * Moving right goes to the previous image and moving left to the next, equal x does nothing,
	 * and at either end a toast is shown instead.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float lastX = event.getX();
			if (lastX > downX) {
				if (currentPosition > 0) {
					mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
							getApplication(), R.anim.left_in));
					mImageSwitcher.setOutAnimation(AnimationUtils
							.loadAnimation(getApplication(), R.anim.right_out));
					currentPosition--;

					// This backward branch decodes the local file itself through
					// ImageUtil.readBitMap instead of calling showItem. When both URL fields are
					// empty the image stays unchanged, though the dot still moves.
					if(items.get(currentPosition).get("img_pic_local_url") != null && items.get(currentPosition).get("img_pic_local_url").length() > 0) {
						
							mImageSwitcher.setImageDrawable(new BitmapDrawable(ImageUtil.readBitMap(this, items.get(currentPosition).get("img_pic_local_url"), 2)));					
						
					}	
					else if(items.get(currentPosition).get("img_pic_128_128_url") != null && items.get(currentPosition).get("img_pic_128_128_url").length() > 0) {
							LoadImageUrl(items.get(currentPosition).get("img_pic_128_128_url"), mImageSwitcher);
					}						
					setImageBackground(currentPosition);
				} else {
					Toast.makeText(getApplication(), "已经是第一张", Toast.LENGTH_SHORT)
							.show();
				}
			}
			if (lastX < downX) {
				if (currentPosition < tips.length - 1) {
					
					mImageSwitcher.setInAnimation(AnimationUtils
							.loadAnimation(getApplication(), R.anim.right_in));
					mImageSwitcher.setOutAnimation(AnimationUtils
							.loadAnimation(getApplication(), R.anim.left_out));
					currentPosition++;
					showItem(currentPosition);
					setImageBackground(currentPosition);
					break;
				} else {
					Toast.makeText(getApplication(), "到了最后一张", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		}
		return true;
	}
	/** Shows the item's local file, or its 128x128 URL when no local path is stored. */
	private void showItem(int position) {
		String localUrl = items.get(position).get("img_pic_local_url");
		if (localUrl != null && localUrl.length() > 0) {
			mImageSwitcher.setImageURI(Uri.fromFile(new File(localUrl)));
		} else {
			LoadImageUrl(items.get(position).get("img_pic_128_128_url"), mImageSwitcher);
		}
	}

	private void LoadImageUrl(String url, ImageSwitcher image)
	{
	}
}
