/*
 * Shows a three-page swipeable screen of voice recordings. Page 0 lists recordings from the local
 * love_baby_web_voice table, 20 rows at a time, under a header grid of shortcut tabs. Pages 1 and
 * 2 show ranked lists fetched from the server. onCreate sets up the tab cursor, the tab labels and
 * the pager, then calls initList for page 0. Each page change sets is_top, points `app` at the
 * chosen page view and runs initList again. Server replies reach RefreshList through the
 * main-thread handler, and RefreshList binds g_curr_list into the current ImageItemAdapter.
 * Tapping a row posts a like notification and opens PlayRecordActivity with that row's map.
 */
package com.gallania.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.elvono.toyguite.MainActivity;

import com.elvono.babybbs.activity.BabyBbsMainActivity;
import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.UpdateManager;
import com.elvono.commonUtil.Utils;
import com.elvono.data.DBTableManager;
import com.elvono.house.activity.BaseActivity;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.uipackage.ProgressDiaglog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cynetec.jamendo.JamendoApplication;
import com.gallania.model.PersonalModel;
import com.gallania.model.RecordVoiceModel;
import com.gallania.widget.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class VoiceActivity extends BaseActivity {
	/**
	 * Rows per database page. RefreshList uses it to compute pageMaxNum, and both it and
	 * append_load_item pass it to get_db_all_item.
	 */
	static final int LINE_NUM_PER_PAGE = 20;

	public static String TAG = "VoiceAtivity";

	ArrayList<Map<String, String>> adv_content_list = null;
	Context context = null;
	MyListView voice_list = null;
	View app = null;
	
	DisplayImageOptions options = null;

	Handler handler = null;

	private ImageItemAdapter mAdapter = null;

	private GridView gvTopBar;

	RecordVoiceModel recordModel = null;

	private String user_name = null;

	private int pageNum = 1;
	private int pageMaxNum = 1;
	private String user_name_file_url = null;

	/**
	 * Selects the list mode: 0 for the local database page, TOP_HOT for page 1, TOP_SEQUENCE for
	 * page 2. onPageSelected sets it. It decides the request URL, whether a reply is parsed or
	 * saved, and whether paging happens.
	 */
	int is_top = 0;

	final int TOP_HOT = 1;
	final int TOP_SEQUENCE = 2;

	private HeaderImageAdapter topImgAdapter;

	private ImageView imageView;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	/**
	 * Width of the cursor dot plus a 10-pixel margin. MyOnPageChangeListener reads it, together
	 * with offset, to size one tab step.
	 */
	private int bmpW;
	private int offset = 0;
	/**
	 * Page the cursor currently sits on, used as the start of the next slide animation.
	 */
	private int currIndex = 0;

	private ViewPager viewPager;
	private List<View> views;

	private ViewPager advPager = null;

	ArrayList<Map<String, String>> menu_lists = null;
	String[] name_cat = { "\u6700\u65b0", "\u6700\u840c", "\u6700\u706b" };
	int[] id_cat = { 1001, 1002, 1003, 1004, 1005, 1006 };
	int[] img_cat = { R.drawable.toy_type_1, R.drawable.toy_type_2, R.drawable.toy_type_3, R.drawable.toy_type_4, R.drawable.toy_type_5,
			R.drawable.toy_type_6 };

	/**
	 * Count of non-deleted rows in love_baby_web_voice, refreshed by RefreshList and used for
	 * paging.
	 */
	int db_item_count_size = 0;
	private int retry_count = 0;
	/**
	 * Retry limit shared by the list request and the like notification.
	 */
	private int MSX_COUNT = 2;

	/**
	 * Handles replies for the voice list request started by AsyncLoadPlayList. The same callback
	 * serves pull-to-refresh, the initial load of the ranked pages and its own retries.
	 */
	AjaxCallBack<String> http_get_playlist_callback = new AjaxCallBack<String>() {

		@Override
		public void onLoading(long count, long current) {
		}

		@Override
		public void onSuccess(final String t) {
			MyLog.v(TAG, "http_get_playlist_callback() load voice_list,onSuccess>>>>TIME:" + Utils.GetTime());
			retry_count = 0;
			// Free sets handler to null in onDestroy, so a reply that arrives after the activity
			// is gone is dropped here.
			if (handler == null) {
				return;
			}
			// The handler was created on the main thread in onCreate, so the list and adapter are
			// only touched on that thread.
			handler.post(new Runnable() {
				public void run() {
					// mAdapter is also cleared by Free, so this guards against a post that was
					// queued before onDestroy.
					if (mAdapter == null) {
						return;
					}
					// On ranked pages the reply itself becomes the list, and RefreshList keeps it
					// because it is no longer null. On page 0 the reply is written to the database
					// first, and RefreshList rereads the database only once the save reports
					// completion.
					if (is_top == TOP_HOT || is_top == TOP_SEQUENCE) {
						g_curr_list = recordModel.parse_voicelist_string(t);
						RefreshList();
						voice_list.onRefreshComplete();
					} else {
						recordModel.SaveVoiceRecord(t, new RecordVoiceModel.SaveDoneCallback() {
							@Override
							public int callback() {
								if (mAdapter == null) {
									return 0;
								}
								RefreshList();
								voice_list.onRefreshComplete();
								return 0;
							}
						});
					}
				}
			});

		}

		@Override
		public void onStart() {
			MyLog.v(TAG, "http_callback(),onStart>>>>TIME:" + Utils.GetTime());
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG, "http_get_playlist_callback(),onFailure>>>>TIME:" + Utils.GetTime());
			if (mAdapter == null) {
				return;
			}
			// The check happens before the increment, so there are at most two retries. Failures
			// with counts 0 and 1 re-request. The third failure resets the count and shows
			// whatever RefreshList can build without the server.
			if (retry_count++ < MSX_COUNT) {
				AsyncLoadPlayList();
			} else {
				retry_count = 0;
				RefreshList();
				voice_list.onRefreshComplete();
			}
		}
	};

	/**
	 * The rows on screen. After RefreshList, the adapter holds this same object, so rows that
	 * add_material_list appends here appear once notifyDataSetChanged is called.
	 */
	ArrayList<Map<String, String>> g_curr_list = null;
	/**
	 * The last arguments of PostLikeVoice, kept so a failed like notification can be resent.
	 */
	private String last_web_id = null;

	private String last_str_name = null;

	private int retry_like_notify_count = 0;

	AjaxCallBack<String> http_like_voice_callback = new AjaxCallBack<String>() {

		@Override
		public void onLoading(long count, long current) {
		}

		@Override
		public void onSuccess(String t) {
			MyLog.v(TAG, "http_like_voice_callback() load voice_list,onSuccess>>>>TIME:" + Utils.GetTime());
		}

		@Override
		public void onStart() {
			MyLog.v(TAG, "http_like_voice_callback(),onStart>>>>TIME:" + Utils.GetTime());
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG, "http_like_voice_callback(),onFailure>>>>TIME:" + Utils.GetTime());
			// A retry resends the most recent values. If another like was posted in the meantime,
			// those newer values are the ones sent.
			if (retry_like_notify_count++ < MSX_COUNT) {
				PostLikeVoice(last_str_name, last_web_id);
			}
		}
	};

	PersonalModel model = null;

	ArrayList<View> tabWidgetList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the Init methods below call findViewById.
		setContentView(R.layout.voice_activity_layout);

		handler = new Handler();
		// Created on the main thread, so Runnables posted to it from network callbacks run on the
		// UI thread.
		recordModel = new RecordVoiceModel(getApplicationContext(), null);

		context = this;

		model = new PersonalModel(getApplicationContext());
		
		// Row images show the same drawable while loading and on failure. They are cached in
		// memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.treasure_box_xiaobao_body)
		.showImageOnFail(R.drawable.treasure_box_xiaobao_body).cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

		super.SetTwoClickFlg();
		
		// Stopped by RefreshList, by AsyncLoadPlayList when no URL is configured, or in onDestroy.
		ProgressDiaglog.startProgressDialog(context);
		
		// The order matters. MyOnPageChangeListener is built inside InitViewPager and reads offset
		// and bmpW in its field initializers, so InitImageView must run first. InitViewPager sets
		// `app`, which initList and initHeaderView look up views in.
		InitImageView();
		InitTextView();
		InitViewPager();
		initList();

	}

	/**
	 * Builds three fixed advert entries. Each drawable id is stored as a decimal string because
	 * the map holds only strings.
	 */
	private void InitGridData() {
		adv_content_list = new ArrayList<Map<String, String>>();
		Map<String, String> adv_1 = new HashMap<String, String>();

		adv_1.put("activity_pic_1", String.valueOf(R.drawable.index_ad_ilisten_470x190));
		adv_1.put("activity_name", "\u6211\u548c\u6625\u5929\u6709\u4e2a\u7ea6\u4f1a");
		adv_content_list.add(adv_1);

		Map<String, String> adv_2 = new HashMap<String, String>();
		adv_2.put("activity_pic_1", String.valueOf(R.drawable.index_ad_cygs_470x190));
		adv_2.put("activity_name", "\u6211\u548c\u6625\u5929\u6709\u4e2a\u7ea6\u4f1a");
		adv_content_list.add(adv_2);

		Map<String, String> adv_3 = new HashMap<String, String>();
		adv_3.put("activity_pic_1", String.valueOf(R.drawable.index_ad_ilisten_470x190));
		adv_3.put("activity_name", "\u6211\u548c\u6625\u5929\u6709\u4e2a\u7ea6\u4f1a");
		adv_content_list.add(adv_3);
	}

	private void InitGridView() {
		InitGridData();

		// The layout may not contain this pager, and in that case no adverts are built.
		advPager = (ViewPager) findViewById(R.id.top_adv_img_pager);

		if (advPager != null) {
			ArrayList<View> adv_views = new ArrayList<View>();

			LayoutInflater inflater = getLayoutInflater();

			for (int i = 0; i < adv_content_list.size(); i++) {
				View adv_view = inflater.inflate(R.layout.adv_img_layout, null);

				ImageView imageView = (ImageView) adv_view.findViewById(R.id.adv_img);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

				// Turns the stored string back into the drawable id written by InitGridData.
				imageView.setBackgroundResource(Integer.parseInt((String) adv_content_list.get(i).get("activity_pic_1")));
				adv_views.add(adv_view);
			}
			advPager.setAdapter(new MyViewPagerAdapter(adv_views));
			advPager.setCurrentItem(0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		MyLog.v(TAG, "onDestroy()");
		// Free sets handler and mAdapter to null, which is what the network callbacks check before
		// touching the list.
		Free();
		
		ProgressDiaglog.stopProgressDialog();

	}

	/**
	 * Drops references to views and data so late callbacks find null and stop. views is cleared
	 * here, so no page change may run after this.
	 */
	private void Free() {
		voice_list = null;
		viewPager = null;
		for (int i = 0; i < views.size(); i++) {
			View view = (View) views.get(i);
		}
		views.clear();
		views = null;
		adv_content_list = null;
		handler = null;

		user_name = null;
		mAdapter = null;

		user_name_file_url = null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Posts a list request. By default it asks for admin_list with last_updated_time, taken from
	 * the modify_time column of love_baby_web_voice, and with the user name. The reply goes to
	 * http_get_playlist_callback.
	 */
	void AsyncLoadPlayList() {
		String url = RequestUrlConstValue.GetUrl(context, "voice_list");
		ProgressDiaglog.startProgressDialog(context);

		int last_update_time = DBTableManager.get_db_last_updated_time(context, "love_baby_web_voice", "", "", "modify_time");

		AjaxParams params = new AjaxParams();
		params.put("play_list_name", "admin_list");
		params.put("last_updated_time", String.valueOf(last_update_time));
		params.put("user_name", user_name);
		// update top info
		String top_voice = RequestUrlConstValue.GetUrl(context, "top_voice");
		// Ranked pages use the top_voice URL instead and send top_hot=1 for the hot page or 0 for
		// the sequence page. The other parameters are still sent.
		if (is_top == TOP_HOT) {
			url = top_voice;
			params.put("top_hot", "1");
		} else if (is_top == TOP_SEQUENCE) {
			url = top_voice;
			params.put("top_hot", "0");
		}
		// With no URL, no request is made and no callback runs, so RefreshList is not reached from
		// here.
		if (url == null) {
			MyLog.v(TAG, "AsyncLoadPlayList load voice_list, url == null");
			ProgressDiaglog.stopProgressDialog();
		} else {
			FinalHttp fianl_http = new FinalHttp();
			fianl_http.post(url, params, http_get_playlist_callback);
		}

	}

	/**
	 * Loads the next database page when the last row is drawn. Example: 45 rows gives pageMaxNum
	 * 3, and RefreshList sets pageNum to 1. Two appends raise pageNum to 2 and then 3, and after
	 * that the guard stops further loads.
	 */
	public void append_load_item() {
		if (is_top == TOP_HOT || is_top == TOP_SEQUENCE) {
			return;
		}
		MyLog.v(TAG, "append_load_item enter>>");
		if (pageNum >= pageMaxNum) {
			MyLog.v(TAG, "pageNum :" + pageNum + ",pageMaxNum:" + db_item_count_size);

		} else {
			MyLog.v(TAG, "append_load_item(),1>>>>TIME:" + Utils.GetTime());
			ProgressDiaglog.startProgressDialog(context);
			// The zero delay moves the database read and notifyDataSetChanged out of the getView
			// call that triggered this method. They run later on the main thread, after the row
			// has been built.
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				public void run() {
					ArrayList<Map<String, String>> temp_data_array = recordModel.get_db_all_item(++pageNum, db_item_count_size, LINE_NUM_PER_PAGE);
					if (temp_data_array == null) {
						ProgressDiaglog.stopProgressDialog();
						MyLog.v(TAG, "temp_data_array == null");
					} else {
						add_material_list(temp_data_array);
						MyLog.v(TAG, "append_load_item cur_page_num:" + pageNum);
						mAdapter.notifyDataSetChanged();
						ProgressDiaglog.stopProgressDialog();
						MyLog.v(TAG, "append_load_item(),2>>>>TIME:" + Utils.GetTime());
					}
				}
			}, 0);
		}

	}

	/**
	 * Appends into g_curr_list in place rather than replacing it, so the adapter, which holds the
	 * same object, sees the new rows. The source array is emptied afterwards.
	 */
	private void add_material_list(ArrayList<Map<String, String>> temp_data_array) {
		if (g_curr_list != null) {
			int count = temp_data_array.size();
			MyLog.v(TAG, "add_material_list()____count:" + count);
			for (int i = 0; i < count; i++) {
				g_curr_list.add(temp_data_array.get(i));
			}
			temp_data_array.clear();
		} else {
			MyLog.v(TAG, "add_material_list(), list_data_array == null");
		}

	}

	/**
	 * Rebuilds the list and redraws the adapter. On ranked pages it keeps a parsed reply if one
	 * exists, otherwise it takes the model's cached hot or top items. On page 0 it recounts the
	 * rows, resets paging and loads the first database page.
	 */
	void RefreshList() {
		if (is_top == TOP_HOT || is_top == TOP_SEQUENCE) {
			if (g_curr_list == null) {
				if (is_top == TOP_HOT) {
					g_curr_list = recordModel.get_hot_items();
				} else {
					g_curr_list = recordModel.get_top_items();
				}
			}
		} else {
			db_item_count_size = DBTableManager.get_db_count("love_baby_web_voice", context, "is_delete", "0");

			pageNum = 1;
			// Ceiling division. 45 rows gives 2 + 1 = 3 pages, 40 gives exactly 2, and 0 gives 0,
			// in which case append_load_item never loads.
			pageMaxNum = db_item_count_size / LINE_NUM_PER_PAGE + (db_item_count_size % LINE_NUM_PER_PAGE > 0 ? 1 : 0);
			g_curr_list = recordModel.get_db_all_item(0, db_item_count_size, LINE_NUM_PER_PAGE);
			if (g_curr_list == null) {
				// When the database returns nothing, five built-in sample rows are shown instead.
				g_curr_list = GetDemoList();
			}
		}

		// The list object itself was replaced, so the adapter is given the new list and told of
		// the change.
		mAdapter.SetList(g_curr_list);
		mAdapter.notifyDataSetChanged();
		ProgressDiaglog.stopProgressDialog();

		// Only checks for an app update when the application object has its update flag set.
		if (JamendoApplication.getInstance().GetUpdateVersionFlg()) {
			UpdateManager update_mgr = new UpdateManager(context);
			update_mgr.checkUpdateInfo();
		}
	}

	/**
	 * Builds one row map with the keys that ImageItemAdapter and the click handlers read.
	 * track_stream_url is what makes a row playable.
	 */
	Map<String, String> GetMapItem(String title, int old, int like_num, String create_time, String track_local_url) {
		Map<String, String> key_value = new HashMap<String, String>();

		key_value.put("track_name", title);
		key_value.put("create_time", create_time);
		key_value.put("voice_user_old", String.valueOf(old));
		key_value.put("voice_like_num", String.valueOf(like_num));
		key_value.put("track_stream_url", track_local_url);
		return key_value;
	}

	/**
	 * These sample rows have no voice_user key, so the adapter labels them with name_demo entries
	 * by position.
	 */
	ArrayList<Map<String, String>> GetDemoList() {

		ArrayList<Map<String, String>> list_array = new ArrayList<Map<String, String>>();

		ArrayList<Map<String, String>> curr_list = new ArrayList<Map<String, String>>();
		Map<String, String> tonyao_value = null;
		tonyao_value = GetMapItem("\u5b9d\u5b9dhip hop", 3, 20, "[2012\u5e741\u67083\u65e5]", "babyvoice/2010 hip hop-cute.mp3");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("\u5b9d\u5b9da dugu dugu", 2, 120, "[2012\u5e741\u67084\u65e5]", "babyvoice/a dugu dugu.mp3");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("\u5b9d\u5b9d smile", 4, 130, "[2012\u5e742\u67081\u65e5]", "babyvoice/baby smile.mp3");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("\u5b9d\u5b9d\u7684\u7b11\u58f0", 2, 130, "[2012\u5e742\u670813\u65e5]", "babyvoice/Foolish and funny song.mp3");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("\u5b9d\u5b9dSong of milk", 2, 130, "[2012\u5e742\u670813\u65e5]", "babyvoice/Song of milk.mp3");
		curr_list.add(tonyao_value);

		return curr_list;
	}

	/**
	 * Runs once in onCreate and again on every page change. It finds the list inside the current
	 * `app` page and adds the header grid only on page 0. It installs a new adapter, then either
	 * fetches from the server or refreshes from local data.
	 */
	private void initList() {
		voice_list = (MyListView) app.findViewById(R.id.list);
		if (is_top == 0) {
			initHeaderView();
		}
		// The callbacks and RefreshList read the mAdapter field, so data always goes to the
		// adapter of the page that was selected last.
		mAdapter = null;
		mAdapter = new ImageItemAdapter(this, g_curr_list);
		voice_list.setAdapter(mAdapter);
		voice_list.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				AsyncLoadPlayList();

			}
		});
		voice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// the first list row is the list header
				arg2 = arg2 - 1;
				if (arg2 >= 0) {
					MyLog.SaveOptLog("guangchang_voice", arg2 + "");
					if (g_curr_list != null && g_curr_list.get(arg2) != null && g_curr_list.get(arg2).get("track_stream_url") != null) {
						String url = g_curr_list.get(arg2).get("track_stream_url");
						String web_id = g_curr_list.get(arg2).get("web_id");
						// The like notification is sent before the player opens. The row's HashMap
						// goes into the Bundle as a Serializable.
						PostLikeVoice(url, web_id);
						Intent myIntent = new Intent(context, PlayRecordActivity.class);
						Bundle d = new Bundle();
						d.putSerializable("voice", (Serializable) g_curr_list.get(arg2));
						d.putString("from", "voice");
						myIntent.putExtras(d);
						context.startActivity(myIntent);
					} else {
						MyLog.SaveOptLog("arg2 :", arg2 + " is null");
					}
				}
			}
		});

		// Clearing the list lets RefreshList, if every request fails, fall back to the cached hot
		// or top items instead of keeping the previous page's rows.
		if (is_top == 1 || is_top == 2) {
			g_curr_list = null;
			AsyncLoadPlayList();
		} else {
			RefreshList();
		}
	}

	/**
	 * Records its arguments for the failure retry, falls back to a fixed endpoint when none is
	 * configured, and sends the file URL, the user's phone and the web id.
	 */
	void PostLikeVoice(String file_url, String web_id) {
		last_str_name = file_url;
		last_web_id = web_id;
		String url = RequestUrlConstValue.GetUrl(context, "like_voice_notify");
		if (url == null) {
			url = "http://203.0.113.10/index.php?controller=track&action=likevoice";
			MyLog.v(TAG, "PostLikeVoice SetUserNameToWeb, url == null");
		}
		FinalHttp fianl_http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		MyLog.v(TAG, "file_url:" + file_url);
		params.put("file_url", file_url);
		params.put("phone_id", new PersonalModel(getApplicationContext()).getUserPhone());
		params.put("web_id", web_id);
		fianl_http.post(url, params, http_like_voice_callback);
	}

	/**
	 * Returns null before initList has run and after Free.
	 */
	public ListView getListView() {
		return voice_list;
	}

	/**
	 * Posts to the same like endpoint with the value as both file_url and web_id. It shares
	 * http_like_voice_callback, so its failures are retried through PostLikeVoice with
	 * last_str_name and whatever last_web_id currently holds.
	 */
	void PostShare(String value) {
		last_str_name = value;
		String url = RequestUrlConstValue.GetUrl(context, "like_voice_notify");
		if (url == null) {
			url = "http://203.0.113.10/index.php?controller=track&action=likevoice";
			MyLog.v(TAG, "PostShare SetUserNameToWeb, url == null");
		}
		FinalHttp fianl_http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		MyLog.v(TAG, "value:" + value);
		params.put("file_url", value);
		params.put("web_id", value);
		fianl_http.post(url, params, http_like_voice_callback);
	}

	void PostQQShare(Map<String, String> data) {
	}

	/**
	 * Page 0 uses the main layout and pages 1 and 2 share a second layout. Each page view is
	 * inflated separately, so each has its own list. The same views list later serves
	 * onPageSelected and Free.
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();

		View view1 = inflater.inflate(R.layout.voice_flipper_main_layout, null);
		View view2 = inflater.inflate(R.layout.voice_flliper_layout, null);
		View view3 = inflater.inflate(R.layout.voice_flliper_layout, null);

		views.add(view1);
		views.add(view2);
		views.add(view3);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		// Page 0 is shown first, so `app` starts on its view for the first initList.
		app = view1;
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Sets up the three shortcut tabs above the page 0 list. Their clicks are handled by
	 * HeaderItemClickEvent.
	 */
	void initHeaderView() {
		gvTopBar = (GridView) app.findViewById(R.id.gvTopBar);
		gvTopBar.setGravity(android.view.Gravity.FILL);
		gvTopBar.setVerticalSpacing(0);
		topImgAdapter = new HeaderImageAdapter(this);
		gvTopBar.setAdapter(topImgAdapter);
		gvTopBar.setOnItemClickListener(new HeaderItemClickEvent());
	}

	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.text1);
		textView2 = (TextView) findViewById(R.id.text2);
		textView3 = (TextView) findViewById(R.id.text3);

		// Each label's index is its page number, so a tap switches the pager, and onPageSelected
		// then updates the list and the cursor.
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));
	}

	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		// The bitmap is decoded only to read its width.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.green_dot).getWidth() + 10;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// centre the cursor within the first of the three tabs
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}

	}

	/**
	 * Slides the cursor under the chosen label and reloads the list for the new page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * One tab step is offset*2 + bmpW, which is 240 in the earlier example. These initializers
		 * read offset and bmpW when the listener is built, so InitImageView must run first.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			MyLog.SaveOptLog("guangchang", arg0 + "");
			if (arg0 == 1) {
				is_top = TOP_HOT;
			} else if (arg0 == 2) {
				is_top = TOP_SEQUENCE;
			} else {
				is_top = 0;
			}
			// `app` has to be switched before initList, because initList looks up its list inside
			// this view.
			VoiceActivity.this.app = views.get(arg0);
			initList();
			// Example: moving from page 0 to page 2 slides from 0 to 480 pixels. setFillAfter
			// keeps the cursor at the end position.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}
	}

	class TabItemInfo {
		public TabItemInfo(int res_id, String name) {
			this.res_id = res_id;
			this.name = name;
		}

		int res_id;
		String name;
	}

	/**
	 * Inflates one view per tab up front and always returns those same views. The tab data uses
	 * getString, which works here because the adapter is only built after onCreate has started.
	 */
	private class HeaderImageAdapter extends BaseAdapter {
		private Context mContext;
		private TabItemInfo item_info[] = { new TabItemInfo(R.drawable.tab_my_lbs, getString(R.string.header_top_voiceuser)),
				new TabItemInfo(R.drawable.tab_my_collect, getString(R.string.header_bbs_name)),
				new TabItemInfo(R.drawable.tab_my_guess, getString(R.string.header_toy_name)), };

		public HeaderImageAdapter(Context c) {
			mContext = c;
			tabWidgetList = new ArrayList<View>();
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			for (int i = 0; i < item_info.length; i++) {
				View view = inflater.inflate(R.layout.voice_header_list_activity_item, null);
				tabWidgetList.add(view);
			}
		}

		public int getCount() {
			return item_info.length;
		}

		public Object getItem(int position) {
			return item_info[position];
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * convertView is ignored, and a new HeaderViewCache is made on each call, so the child
		 * lookups repeat on every call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			View rowView = tabWidgetList.get(position);
			HeaderViewCache viewCache = new HeaderViewCache(rowView);
			TextView market_name_view = viewCache.getMarketNameView();
			market_name_view.setText(item_info[position].name);

			ImageView market_img_view = viewCache.getImageView();
			market_img_view.setImageResource(item_info[position].res_id);
			return rowView;
		}
	}

	private class HeaderViewCache {
		private View baseView = null;
		private TextView market_name_view = null;
		private ImageView imageView = null;

		public HeaderViewCache(View baseView) {
			this.baseView = baseView;
		}

		public TextView getMarketNameView() {
			if (market_name_view == null) {
				market_name_view = (TextView) baseView.findViewById(R.id.tip_name);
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

	/**
	 * Position 0 does nothing. Position 1 opens the BBS screen and position 2 opens MainActivity.
	 */
	class HeaderItemClickEvent implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
			switch (position) {

			case 1:
				Intent myIntent = new Intent(context, BabyBbsMainActivity.class);
				startActivity(myIntent);
				break;
			case 2:
				myIntent = new Intent(context, MainActivity.class);
				startActivity(myIntent);
				break;
			default:
				break;

			}
		}
	}

	/**
	 * Serves a fixed list of views owned by the caller. instantiateItem returns the view itself as
	 * the page key, which is why isViewFromObject compares by identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	/**
	 * Draws one recording per row from curr_list. Drawing the last row triggers the next page
	 * load, and the play button opens the player.
	 */
	public class ImageItemAdapter extends BaseAdapter {
		Activity activity = null;
		ArrayList<Map<String, String>> curr_list = null;

		public ImageItemAdapter(Activity activity, ArrayList<Map<String, String>> curr_list) {
			this.activity = activity;
			this.curr_list = curr_list;
		}

		/**
		 * Only replaces the reference. The caller must call notifyDataSetChanged afterwards, as
		 * RefreshList does.
		 */
		public void SetList(ArrayList<Map<String, String>> curr_list) {
			this.curr_list = null;
			this.curr_list = curr_list;
		}

		public int getCount() {
			return curr_list == null ? 0 : curr_list.size();
		}

		public Object getItem(int position) {
			// When there is no list this returns a boxed 0 rather than null.
			return curr_list == null ? 0 : curr_list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		String[] name_demo = { "\u5de7\u5de7", "\u53cb\u53cb\u7231\u5531\u6b4c", "\u5c0f\u871c\u7684\u58f0\u97f3\u65e5\u8bb0",
				"\u7ae5\u7ae5\u6210\u957f\u65e5\u8bb0", "\u6b22\u6b22" };

		public View getView(final int position, View convertView, ViewGroup parent) {
			// A ViewCache is used to avoid calling findViewById() more than
			// once when populating a view for a ListView.
			View rowView = convertView;
			ViewCache viewCache = null;
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.voice_activity_item_layout, null);
				viewCache = new ViewCache(rowView);
				rowView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) rowView.getTag();
			}

			// Reaching the last row asks for more data. On ranked pages append_load_item returns
			// at once.
			if (position >= curr_list.size() - 1) {
				append_load_item();
			}

			TextView title_text = viewCache.get_title_text_view();

			String name = curr_list.get(position).get("voice_user");
			if (name == null) {
				// Rows without a voice_user get a built-in name chosen by position. For example,
				// position 7 gets name_demo[7 % 5], which is name_demo[2].
				name = name_demo[position % (name_demo.length)];
			}

			title_text.setText("[" + name + "] " + curr_list.get(position).get("track_name"));

			TextView voice_care_num = viewCache.get_voice_care_num_view();
			voice_care_num.setText(String.valueOf(curr_list.get(position).get("voice_like_num")) + activity.getString(R.string.head_num));

			ImageView image = viewCache.get_image_view();

			if (curr_list.get(position).get("track_img_url") != null && curr_list.get(position).get("track_img_url").length() != 0) {
				ImageLoader.getInstance().displayImage(curr_list.get(position).get("track_img_url"), image, options);
			} else {
				image.setImageResource(R.drawable.treasure_box_xiaobao_body);
			}
			TextView time_voice = viewCache.get_voice_ret_star_num_view();
			// Shown when the row has no reserved_2 value, or an empty one.
			String hongxing = "20";
			if (curr_list.get(position).get("reserved_2") != null && curr_list.get(position).get("reserved_2").length() != 0) {
				hongxing = (String) curr_list.get(position).get("reserved_2");
			}

			time_voice.setText(hongxing + getString(R.string.ke));

			ImageButton button_play = viewCache.get_button_play_view();
			// A new listener is set on every call because rows are recycled and must play the row
			// they now show. It reads g_curr_list, not curr_list.
			button_play.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					MyLog.SaveOptLog("guangchang_voice", position + "");
					// Guards against the list having been replaced by a shorter one after this row
					// was drawn.
					if (g_curr_list != null && position >= g_curr_list.size()) {
						MyLog.SaveOptLog("position :", position + " > " + g_curr_list.size());
					} else {
						if (g_curr_list != null && g_curr_list.get(position) != null && g_curr_list.get(position).get("track_stream_url") != null) {
							String url = g_curr_list.get(position).get("track_stream_url");
							String web_id = g_curr_list.get(position).get("web_id");
							PostLikeVoice(url, web_id);
							Intent myIntent = new Intent(context, PlayRecordActivity.class);
							Bundle d = new Bundle();
							d.putSerializable("voice", (Serializable) g_curr_list.get(position));
							d.putString("from", "voice");
							myIntent.putExtras(d);
							context.startActivity(myIntent);
						} else {
							MyLog.SaveOptLog("arg2 :", position + " is null");
						}

					}

				}
			});

			return rowView;
		}

		/**
		 * Stored as the row's tag. Each child view is looked up on first use and then remembered
		 * for recycled rows.
		 */
		private class ViewCache {

			private View baseView = null;
			private TextView old = null;
			private TextView title_text = null;
			private TextView voice_care_num = null;
			private ImageView image = null;
			private TextView voice_ret_star_num = null;
			private View voice_share_num = null;
			private ImageButton button_play = null;

			public ViewCache(View baseView) {
				this.baseView = baseView;
			}

			public View get_voice_share_num_view() {
				if (voice_share_num == null) {
					voice_share_num = baseView.findViewById(R.id.voice_share_num);
				}
				return voice_share_num;
			}

			public ImageButton get_button_play_view() {
				if (button_play == null) {
					button_play = (ImageButton) baseView.findViewById(R.id.button_play);
				}
				return button_play;
			}

			public ImageView get_image_view() {
				if (image == null) {
					image = (ImageView) baseView.findViewById(R.id.image);
				}
				return image;
			}

			public TextView get_old_view() {
				if (old == null) {
					old = (TextView) baseView.findViewById(R.id.old);
				}
				return old;
			}

			public TextView get_title_text_view() {
				if (title_text == null) {
					title_text = (TextView) baseView.findViewById(R.id.title_text);
				}
				return title_text;
			}

			public TextView get_voice_ret_star_num_view() {
				if (voice_ret_star_num == null) {
					voice_ret_star_num = (TextView) baseView.findViewById(R.id.voice_ret_star_num);
				}
				return voice_ret_star_num;
			}

			public TextView get_voice_care_num_view() {
				if (voice_care_num == null) {
					voice_care_num = (TextView) baseView.findViewById(R.id.voice_care_num);
				}
				return voice_care_num;
			}

		}

	}

}
