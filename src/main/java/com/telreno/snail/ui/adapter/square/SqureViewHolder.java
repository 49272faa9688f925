/*
 * Renders one square feed entry and handles its like action. setData fills the square_item_new row
 * from a GetSquareResponse.ResultEntity, showing either a music panel or an image panel, and wires
 * click handlers for the images, the avatar and the like area. A like goes through sendLove, which
 * picks a device key and checks ACache, then through postLikeVoice, which plays the animation,
 * sends the HTTP request and on success records key plus id in ACache so later taps are skipped.
 * mImgUrlList is shared by setData, the image click handlers and the inner grid adapter. The like
 * area's tag holds the bound item id, so a late response updates the row only if it still shows
 * that item.
 */
package com.telreno.snail.ui.adapter.square;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.previewlibrary.GPreviewBuilder;
import com.cynetec.jamendo.util.ACache;
import com.telreno.snail.R;
import com.telreno.snail.api.base.BaseApiRetrofit;
import com.telreno.snail.model.response.square.GetSquareResponse;
import com.telreno.snail.ui.activity.ShowBigImageActivity;
import com.telreno.snail.ui.activity.UserInfoActivity;
import com.telreno.snail.util.PhoneUtils;
import com.telreno.snail.util.TimeUtils;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class SqureViewHolder extends BaseViewHolder<GetSquareResponse.ResultEntity> {

	/**
	 * setData replaces this with a new instance each time it binds a multi-image entry.
	 */
	private MyListAdapter mGvAdapter = new MyListAdapter();
	/**
	 * Holds the image URLs of the most recently bound entry. The grid adapter and the click
	 * handlers read this field when they run, so they see whatever the latest bind stored.
	 */
	List<String> mImgUrlList;
	/**
	 * One client per holder, used only by postLikeVoice.
	 */
	AsyncHttpClient httpClient = new AsyncHttpClient();

	/**
	 * Loaded once in the constructor and replayed on every like.
	 */
	private Animation animation = null;

	private ImageView square_item_icon;
	private TextView square_item_date;
	private TextView squre_item_name;
	private TextView square_item_pubtime;
	private TextView square_item_content;
	private TextView square_item_zan_count;
	private TextView square_item_ping_count;
	private ImageView square_item_play;

	private View square_item_type_image;
	private View square_item_type_music;

	ImageView square_item_image_1;
	GridView mGridView;

	private TextView square_item_play_time;
	private SeekBar square_item_play_bar;
	private View dianzan_layout;
	private TextView animationView;

	/**
	 * Looks up every child view once here, so each bind only changes contents and listeners.
	 */
	public SqureViewHolder(ViewGroup parent) {
		super(parent, R.layout.square_item_new);
		animation = AnimationUtils.loadAnimation(getContext(), R.anim.applaud_animation);
		square_item_icon = $(R.id.square_item_icon);
		square_item_date = $(R.id.square_item_date);
		squre_item_name = $(R.id.squre_item_name);
		square_item_pubtime = $(R.id.square_item_pubtime);
		square_item_content = $(R.id.square_item_content);
		square_item_zan_count = $(R.id.square_item_zan_count);
		square_item_ping_count = $(R.id.square_item_ping_count);
		square_item_play = $(R.id.square_item_play);

		square_item_type_image = $(R.id.square_item_type_image);
		square_item_type_music = $(R.id.square_item_type_music);

		square_item_image_1 = $(R.id.square_item_image_1);
		mGridView = $(R.id.square_item_gridview);

		square_item_play_time = $(R.id.square_item_play_time);
		square_item_play_bar = $(R.id.square_item_play_bar);
		// The progress bar is display-only; swallow all touches
		square_item_play_bar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});


		dianzan_layout = $(R.id.dianzan_layout);
		animationView = $(R.id.animation);
	}

	@Override
	public void setData(final GetSquareResponse.ResultEntity item) {
		Log.i("ViewHolder", "position" + getDataPosition());

		// A null, empty or whitespace-only user name falls back to the default_name string.
		if (item.getVoice_user() == null || item.getVoice_user().trim().equals("")) {
			squre_item_name.setText(getContext().getText(R.string.default_name));// 默认昵称
		} else {
			squre_item_name.setText(item.getVoice_user());
		}
		// Type 0 shows the music panel. Any other value shows the image panel and parses the image
		// URLs.
		if (item.getType() == 0) {
			square_item_type_image.setVisibility(View.GONE);
			square_item_type_music.setVisibility(View.VISIBLE);

		} else {
			square_item_type_image.setVisibility(View.VISIBLE);
			square_item_type_music.setVisibility(View.GONE);
			// Img_web_file holds URLs separated by semicolons. For example, "a.jpg;b.jpg" gives
			// two entries and uses the grid, while "a.jpg" or "a.jpg;" gives one entry, because
			// split drops trailing empty strings.
			mImgUrlList = Arrays.asList(item.getImg_web_file().split(";"));
			if (mImgUrlList.size() == 1) {
				mGridView.setVisibility(View.GONE);
				square_item_image_1.setVisibility(View.VISIBLE);
				Glide.with(getContext()).load(mImgUrlList.get(0)).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.icon_default_2).into(square_item_image_1);
				// Tapping the single image opens ShowBigImageActivity with the URL under the "url"
				// extra.
				square_item_image_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), ShowBigImageActivity.class);
						intent.putExtra("url", mImgUrlList.get(0));
						getContext().startActivity(intent);
					}
				});
			} else {
				mGridView.setVisibility(View.VISIBLE);
				square_item_image_1.setVisibility(View.GONE);

				// A fresh adapter makes the grid read getCount and getView again against the list
				// just stored.
				mGvAdapter = new MyListAdapter();
				mGridView.setAdapter(mGvAdapter);
				mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Opens the preview on the tapped index over the whole list. The holder's
						// context must be an Activity, or this cast throws ClassCastException.
						GPreviewBuilder.from((Activity) getContext())
								.setData(mImgUrlList)
								.setCurrentIndex(position)
								.setType(GPreviewBuilder.IndicatorType.Dot)
								.start();
					}
				});
			}
		}

		square_item_pubtime.setText(TimeUtils.getMsgFormatTime(String.valueOf(item.getCreate_time())));
		square_item_zan_count.setText(String.valueOf(item.getStar_num()));
		square_item_ping_count.setText(String.valueOf(item.getComment_num()));
		square_item_content.setText(item.getTrack_name());

		// The tag ties the like area to this item's id. postLikeVoice compares against it once the
		// request returns, because the recycled row may by then show another entry.
		dianzan_layout.setTag(item.get_id());
		dianzan_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendLove(item.get_id());
			}
		});

		// Uses the user's image when it is non-empty and otherwise the track image. Only the
		// user-image branch also sets an error drawable.
		if (item.getUser_img_url() != null && item.getUser_img_url().length() > 0) {
			Glide.with(getContext()).load(item.getUser_img_url()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).bitmapTransform(new CropCircleTransformation(getContext())).into(square_item_icon);
		} else {
			Glide.with(getContext()).load(item.getTrack_img_url()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.default_icon).bitmapTransform(new CropCircleTransformation(getContext())).into(square_item_icon);
		}
		square_item_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.getUser_id() > 0) {// 若该用户id合法，点击其头像，跳转至用户页
					Intent intent = new Intent(getContext(), UserInfoActivity.class);
					// The user id is passed as a string extra under USER_ID.
					intent.putExtra("USER_ID", String.valueOf(item.getUser_id()));
					getContext().startActivity(intent);
				}
			}
		});
		square_item_play.setClickable(false);
	}

	/**
	 * 发送赞请求
	 *
	 * @param id
	 */
	void postLikeVoice(final String imei, int id) {
		// The like area is disabled while the request runs, so repeated taps send nothing more. It
		// is enabled again on failure, or on success while the row still shows the same item.
		dianzan_layout.setClickable(false);
		square_item_zan_count.setVisibility(View.INVISIBLE);
		animationView.setVisibility(View.VISIBLE);
		animationView.startAnimation(animation);
		// For 1000 ms the count is hidden behind the animation view and then restored, whatever
		// time the request takes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				animationView.setVisibility(View.GONE);
				square_item_zan_count.setVisibility(View.VISIBLE);
			}
		}, 1000);
		// Sends a GET to users/updateRecord with the entry id as a query parameter. The response
		// body is only logged.
		httpClient.get(BaseApiRetrofit.getServer() + "users/updateRecord?id=" + id, null, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.i(SqureViewHolder.class.getName(), "s:" + responseString);
				// The count changes only if the row still shows the same id. For example, a
				// displayed "7" becomes "8", while text that is not a number makes parsing throw
				// and leaves it unchanged.
				if (Integer.valueOf(id).equals(dianzan_layout.getTag())) {
					try {
						int old = Integer.valueOf(square_item_zan_count.getText().toString());
						square_item_zan_count.setText(String.valueOf(old + 1));
					} catch (Exception e) {

					}

					dianzan_layout.setClickable(true);
				}
				// Key plus id is recorded even when the row has been rebound, so sendLove ignores
				// later taps on this entry under the same key.
				saveToCache(imei + id, "1");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Failure only enables the like area again. Nothing is cached, so another tap
				// retries.
				dianzan_layout.setClickable(true);
			}

		});
	}

	/**
	 * 点赞
	 *
	 * @param id
	 */
	void sendLove(int id) {
		// The value from PhoneUtils.getIMEI is the preferred device key.
		String imei = PhoneUtils.getIMEI(getContext());
		// Without an IMEI, fall back to a cached pseudo device id
		if (imei == null || imei.length() == 0) {
			// A stored fallback key is reused. If it has already liked this id, the method returns
			// without sending.
			imei = getFromCache("PlayerDetailActivity_IMEI_KEY");
			if (imei != null) {

				if (getFromCache(imei + id) != null) {
					return;
				}
			} else {
				// When no key exists yet, one is built from the current time in milliseconds
				// followed by a random number below 10000. It is stored so that later likes reuse
				// it.
				imei = System.currentTimeMillis() + "" + (Math.random() * 10000);
				saveToCache("PlayerDetailActivity_IMEI_KEY", imei);
			}
		}

		// The like is sent only when this key and id have no cache entry. The cache key is the two
		// joined, so key "k" and id 42 give "k42".
		if (getFromCache(imei + id) == null) {
			postLikeVoice(imei, id);
		}

	}

	/**
	 * Both cache helpers fetch the ACache for the holder's context on each call. Callers treat a
	 * null read as no entry.
	 */
	private void saveToCache(String key, String value) {
		ACache mCache = ACache.get(getContext());
		mCache.put(key, value);
	}

	private String getFromCache(String key) {
		ACache mCache = ACache.get(getContext());
		String str = mCache.getAsString(key);

		return str;
	}

	/**
	 * Grid adapter over mImgUrlList. A null list gives an empty grid, and every item id is 0.
	 */
	private class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImgUrlList == null ? 0 : mImgUrlList.size();
		}

		@Override
		public Object getItem(int position) {
			return mImgUrlList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GvItemHolder viewHolder;
			if (convertView == null) {
				viewHolder = new GvItemHolder();
				// Inflates item_grid_image only when there is no recycled view. It keeps a
				// GvItemHolder in the tag so recycled cells skip findViewById. This also needs an
				// Activity context.
				convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.item_grid_image, null);
				viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GvItemHolder) convertView.getTag();
			}
			// Glide caches both the source and the transformed image and center-crops into the
			// cell.
			Glide.with((Context) getContext()).load(mImgUrlList.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_default_1).centerCrop().into(viewHolder.iv);
			return convertView;
		}


	}

	/**
	 * Caches each cell's ImageView lookup.
	 */
	private static class GvItemHolder {
		public ImageView iv;
	}
}
