/*
 * Hosts four child activities inside one screen, with a grid of tab buttons along the top and a
 * container below that shows the selected child's window. onCreate starts a one-shot location
 * request, then builds the tab grid and shows tab 0. A tap on a grid cell recolours the tab labels
 * and swaps the child activity in the container. Back needs two presses since the last tab switch
 * before the group finishes. onDestroy decides from JamendoApplication's background flag whether
 * to stop playback and the PlayerService.
 */
package com.elvono.house.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.elvono.babybbs.activity.BabyBbsMainActivity;
import com.elvono.commonUtil.MyLog;
import com.cynetec.jamendo.JamendoApplication;
import com.cynetec.jamendo.media.PlayerEngine;
import com.cynetec.jamendo.service.PlayerService;
import com.gallania.activity.PersonnalActivity;
import com.gallania.activity.R;
import com.gallania.activity.VoiceActivity;
import com.gallania.activity.VoiceStoryListActivity;
import com.gallania.model.PersonalModel;

import java.util.ArrayList;

public class MarketShowActivityGroup extends ActivityGroup {
	private final String TAG = "MarketShowActivityGroup";
	private Context mContext = null;
	/**
	 * True until the first back press after the last tab switch; onKeyDown reads it to choose
	 * between showing the exit hint and finishing.
	 */
	private boolean bIsFirstClick = true;
	public LinearLayout container;

	private GridView gvTopBar;
	private ImageAdapter topImgAdapter;
	/**
	 * Filled by the ImageAdapter constructor with one inflated view per tab, in tab order; it
	 * stays null until then, which SetTabItemBackground checks for.
	 */
	ArrayList<View> tabWidgetList = null;

	// 四个子activity
	Class class_array[] = { VoiceActivity.class, VoiceStoryListActivity.class,
			BabyBbsMainActivity.class, PersonnalActivity.class };

	/**
	 * Index into class_array of the child last shown, written by SwitchActivity.
	 */
	int curr_id = 0;

	public static void launch(Context c) {
		Intent calIntent = new Intent(c, MarketShowActivityGroup.class);
		// CLEAR_TOP brings an existing instance of this group to the top and closes any activities
		// stacked above it, instead of pushing a second group.
		calIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		c.startActivity(calIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.market_show_group_layout);

		mContext = this;
		MyLog.SaveOptLog(TAG, "first enter in");

		// Order matters: the location client only saves results, while initView needs the content
		// view set just above.
		initLocation();
		initView();
	}

	private void initView() {

		// 主界面显示内容初始化
		PersonalModel per_model = new PersonalModel(getApplicationContext());
		// Audio 模弄 会获取当前用户
		JamendoApplication.getInstance().SetPhoneID(per_model.getUserPhone());

		this.gvTopBar = (GridView) this.findViewById(R.id.gvTopBar);
		this.gvTopBar.setGravity(Gravity.FILL);
		this.gvTopBar.setVerticalSpacing(0);
		topImgAdapter = new ImageAdapter(this);
		this.gvTopBar.setAdapter(topImgAdapter);
		this.gvTopBar.setOnItemClickListener(new ItemClickEvent());

		container = (LinearLayout) findViewById(R.id.Container);

		// Must come after the adapter and container setup: SwitchActivity clears and fills
		// container, and SetTabItemBackground only colours views once the adapter constructor has
		// filled tabWidgetList.
		SwitchActivity(0);
		SetTabItemBackground(mContext, 0);
	}

	private void initLocation() {
		LocationClient locClient = new LocationClient(getApplicationContext());
		// Both callbacks store the first fix through PersonalModel and then stop the client, so
		// only one location is saved per launch.
		locClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation bd) {
				double lat = bd.getLatitude(), lon = bd.getLongitude();
				PersonalModel per_model = new PersonalModel(
						getApplicationContext());
				per_model.setLocation(lat, lon);
				locClient.stop();

			}

			@Override
			public void onReceiveLocation(BDLocation bd) {
				double lat = bd.getLatitude(), lon = bd.getLongitude();
				PersonalModel per_model = new PersonalModel(
						getApplicationContext());
				per_model.setLocation(lat, lon);
				locClient.stop();
			}
		});
		locClient.start();
	}

	private PlayerEngine getPlayerEngine() {
		return JamendoApplication.getInstance().getPlayerEngineInterface();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		MyLog.v(TAG,
				"JamendoApplication.GetSettingBackFlg()"
						+ JamendoApplication.GetSettingBackFlg());
		// With the background setting off, playback is stopped and the service is always stopped,
		// even if stop() throws. With it on, the service is stopped only when nothing is playing,
		// so music can go on after this screen closes.
		if (!JamendoApplication.GetSettingBackFlg()) {
			try {
				getPlayerEngine().stop();
			} catch (Exception ex) {
				MyLog.v(TAG, "ex:" + ex.getMessage());
			} finally {
				stopService(new Intent(this, PlayerService.class));
			}
		} else {
			if (!getPlayerEngine().isPlaying()) {
				stopService(new Intent(this, PlayerService.class));
			}
		}

		MyLog.SndOptLog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b_result = false;

		// Repeats are ignored, so holding the key counts as one press. The first press shows the
		// hint and clears bIsFirstClick, and the second press finishes. Both presses are consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MyLog.v(TAG, "onKeyDown, bIsFirstClick:" + bIsFirstClick);
			if (bIsFirstClick) {
				bIsFirstClick = false;
				Toast.makeText(mContext, getString(R.string.tip_exit_again),
						Toast.LENGTH_LONG).show();
			} else {
				finish();
			}

			b_result = true;
		} else {
			b_result = super.onKeyDown(keyCode, event);
		}

		return b_result;
	}

	/**
	 * Recreates a ViewCache for each tab view and sets the label at nCurrentIndex to the first
	 * colour and every other label to the second. For example, index 2 marks the third label and
	 * resets labels 0, 1 and 3.
	 */
	void SetTabItemBackground(Context context, int nCurrentIndex) {
		if (tabWidgetList != null) {
			int nCount = tabWidgetList.size();
			for (int i = 0; i < nCount; i++) {
				View view = tabWidgetList.get(i);
				if (i == nCurrentIndex) {
					ViewCache viewCache = new ViewCache(view);
					viewCache.getMarketNameView().setTextColor(0xFFFF6059);
				} else {
					ViewCache viewCache = new ViewCache(view);
					viewCache.getMarketNameView().setTextColor(0xFF555555);
				}
			}
		}
	}

	/**
	 * id must be 0 to 3 to index class_array; a grid tap always gives one of these because the
	 * adapter has four items. It also resets the back-press state, so after a switch two presses
	 * are again needed to exit.
	 */
	public void SwitchActivity(int id) {
		bIsFirstClick = true;
		curr_id = id;
		MyLog.SaveOptLog("switch", "" + id);

		// 1.清除旧的View
		container.removeAllViews();

		// 2.显示新的View
		Intent intent = new Intent(this, class_array[id]);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Every tab uses the same id, so the local activity manager keeps one child under that
		// key, and its window's decor view is what gets placed in container.
		Window subActivity = getLocalActivityManager().startActivity(
				"subActivity", intent);
		container.addView(subActivity.getDecorView(),
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		container.setFocusable(true);
		container.requestFocus();
	}

	/**
	 * Supplies the four grid cells. All cell views are inflated once in the constructor and
	 * reused, so the views the grid shows are the same objects that SetTabItemBackground
	 * recolours.
	 */
	private class ImageAdapter extends BaseAdapter {
		private Context mContext;

		/**
		 * Order must match class_array: grid position n opens class_array[n], for example position
		 * 1 opens VoiceStoryListActivity.
		 */
		private TabItemInfo item_info[] = {
				new TabItemInfo(R.drawable.main_navigation_home,
						getString(R.string.app_name_tall)),
				new TabItemInfo(R.drawable.main_navigation_catagory,
						getString(R.string.tip_tap_cat)),
				new TabItemInfo(R.drawable.ic_widget_fav_selected,
						getString(R.string.app_name_bangbang)),
				new TabItemInfo(R.drawable.main_navigation_personal,
						getString(R.string.tip_baby)) };

		public ImageAdapter(Context context) {
			mContext = context;
			tabWidgetList = new ArrayList<View>();
			LayoutInflater mInflater = ((Activity) mContext)
					.getLayoutInflater();
			for (int i = 0; i < item_info.length; i++) {
				// Inflated with no parent; the grid attaches the view when getView returns it.
				View view = mInflater.inflate(R.layout.list_activity_item, null);
				tabWidgetList.add(view);
			}
		}

		public int getCount() {
			return item_info.length;
		}

		public Object getItem(int nIndex) {
			return item_info[nIndex];
		}

		public long getItemId(int nIndex) {
			return 0;
		}

		/**
		 * Ignores the recycled view argument and always returns the pre-built view for nIndex,
		 * filling its label and icon from item_info.
		 */
		public View getView(int nIndex, View view, ViewGroup viewGroup) {
			View rowView = tabWidgetList.get(nIndex);
			ViewCache viewCache = new ViewCache(rowView);

			TextView market_name_view = viewCache.getMarketNameView();
			market_name_view.setText(item_info[nIndex].name);

			ImageView market_img_view = viewCache.getImageView();
			market_img_view.setImageResource(item_info[nIndex].res_id);

			return rowView;
		}
	}

	class ItemClickEvent implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Recolours first and then swaps the child; arg2 is the tapped grid position, which is
			// used as the tab index.
			SetTabItemBackground(mContext, arg2);
			SwitchActivity(arg2);
		}
	}

	// ///////////////////////////////Tab界面
	class TabItemInfo {
		public TabItemInfo(int res_id, String name) {
			this.res_id = res_id;
			this.name = name;
		}

		int res_id; // 图标资源Id
		String name; // 图标名字
	}

	/**
	 * Looks up the label and icon inside one tab view on first use and keeps them for later calls
	 * on the same instance.
	 */
	private class ViewCache {
		private View baseView = null;
		private TextView market_name_view = null;
		private ImageView imageView = null;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public TextView getMarketNameView() {
			if (market_name_view == null) {
				market_name_view = (TextView) baseView
						.findViewById(R.id.tip_name);
			}
			return market_name_view;
		}

		public ImageView getImageView() {
			if (imageView == null) {
				imageView = (ImageView) baseView.findViewById(R.id.id_image);
			}
			return imageView;
		}
	}
	// ///////////////////////////////Tab界面结束
}
