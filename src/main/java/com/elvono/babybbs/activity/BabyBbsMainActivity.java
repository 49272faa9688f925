/*
 * Shows a grid of forum categories and opens a post list for the tapped one. init_menu_list fills
 * the shared menu_lists field from a local table, or from the built-in parallel arrays when no
 * table object exists, and binds MenuItemAdapter, which reads that same field for every cell. A
 * network refresh path (AsyncLoadToyKnowledgeList and its callback) parses a JSON list, writes it
 * to love_baby_bbs and then calls init_menu_list again. Paging helpers read 20 rows per page from
 * love_toyknowledge_list, using pageNum, pageMaxNum and db_item_count_size as shared state. Touch
 * events go through a GestureDetector whose callbacks only report whether a gesture was consumed.
 */
package com.elvono.babybbs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elvono.toyguite.MainActivity;

import com.elvono.commonUtil.JsonAnalyze;
import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.Utils;
import com.elvono.commonUtil.WebHeaderInfo;
import com.elvono.data.DBTableManager;
import com.elvono.house.activity.BaseActivity;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.uipackage.CommenTitleView;
import com.elvono.uipackage.ProgressDiaglog;
import com.gallania.activity.R;

import grimbo.android.demo.slidingmenu.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyBbsMainActivity extends BaseActivity implements
		GestureDetector.OnGestureListener {

	Handler handler = new Handler();
	MyHorizontalScrollView scrollView;
	GestureDetector detector;
	private int startX;
	private boolean b_move;
	GridView menu_list_view = null;
	final String TAG = "BabyBbsMainActivity";
	FinalBitmap fb = null;
	private boolean b_first_enterapp = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_list);

		// The activity itself is the listener, and onTouchEvent below passes every touch to this
		// detector.
		detector = new GestureDetector(this);
		CommenTitleView.updateTitle(this, null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, getString(R.string.app_name_bangbang), false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		super.SetTwoClickFlg();
		init_menu_list();

		this.b_first_enterapp = true;

		// The grid is laid out only after onCreate returns, so fb is set before getView can call
		// fb.display on it.
		fb = FinalBitmap.create(getApplicationContext());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private MenuItemAdapter madapter_menu;

	/**
	 * Returns null only when the table object is missing, which init_menu_list takes as the signal
	 * to use the built-in categories; otherwise it returns the non-deleted rows ordered by
	 * toy_index, highest first, even if there are none.
	 */
	ArrayList<Map<String, String>> LoadMenuList() {
		ArrayList<Map<String, String>> menulist_item = null;
		DBTableManager.DBTableObject db_obj = DBTableManager
				.get_table_manager_instance(this.context).GetTableObject(
						"love_baby_bbs_type");
		if (db_obj == null) {
			MyLog.v(TAG, "db_obj == null");
		} else {
			Cursor cursor = db_obj.query("select * from "
					+ "love_toytype_list" + " " + "where is_delete <> 1" + " "
					+ "order by" + " " + "toy_index" + " " + "DESC",
					new String[] { "" });
			menulist_item = db_obj.ConvertDataToList(cursor);
		}

		return menulist_item;
	}

	ArrayList<Map<String, String>> menu_lists = null;

	/**
	 * Runs from onCreate and again after every network outcome; each run reloads menu_lists and
	 * sets a new adapter and click listener on the grid.
	 */
	private void init_menu_list() {
		menu_lists = LoadMenuList();
		// The fallback maps use the same keys that getView and the click listener read; entry 0,
		// for example, gets toytype_id "1001".
		if (menu_lists == null) {
			menu_lists = new ArrayList<Map<String, String>>();
			for (int i = 0; i < name_cat.length; ++i) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("toytype_name", name_cat[i]);
				item.put("toytype_id", String.valueOf(id_cat[i]));
				item.put("type_detial", detail_cat[i]);
				menu_lists.add(item);
			}
		}

		MyLog.v(TAG, "init_menu_list,SIZE: " + menu_lists.size());

		menu_list_view = (GridView) BabyBbsMainActivity.this
				.findViewById(R.id.view_bbs_grid);

		madapter_menu = new MenuItemAdapter(this);
		menu_list_view.setAdapter(madapter_menu);
		menu_list_view.setClickable(true);
		menu_list_view
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// Position 4 opens MainActivity instead of a post list; with the built-in
						// data this is the fifth category, id 1005.
						if (arg2 == 4) {
							Intent myIntent = new Intent(context,
									MainActivity.class);
							startActivity(myIntent);
						} else {
							Intent myIntent = new Intent(context,
									BBSListActivity.class);
							Bundle d = new Bundle();
							// The tapped row's name goes under "detail_info" and its id under
							// "toytype_id".
							d.putSerializable("detail_info",
									menu_lists.get(arg2).get("toytype_name"));
							d.putString("toytype_id", menu_lists.get(arg2)
									.get("toytype_id"));

							myIntent.putExtras(d);
							context.startActivity(myIntent);
						}
					}

				});

	}

	/**
	 * name_cat, detail_cat and id_cat are parallel, so index i in each one describes the same
	 * category.
	 */
	String[] name_cat = new String[] { "宝宝教育与成长", "宝宝健康与防护",
			"宝宝饮食与营养", "父母成长的烦恼", "玩具指南", "问题反馈", };

	String[] detail_cat = new String[] {
			"宝宝教育至关重要，有误区，有迷茫，这里有成熟的专家指导...",
			"宝宝健康和安全的呵护是宝宝成长的关键，期待...", "宝宝食谱，有营养，还健康", "宝宝成长了，父母却烦恼了，我们和宝宝一起成长",
			"怎么给宝宝选择合适的玩具，来这里就对了", "对宝宝声音秀有任何意见，都可以在这里告诉我们" };

	int[] id_cat = new int[] { 1001, 1002, 1003, 1004, 1005, 1006 };
	/**
	 * A row with no image URL uses these drawables in turn by position, so position 7 gets
	 * demo_bbs_2 (7 % 6 = 1).
	 */
	int[] img_cat = new int[] { R.drawable.demo_bbs_1,
			R.drawable.demo_bbs_2, R.drawable.demo_bbs_3,
			R.drawable.demo_bbs_4, R.drawable.demo_bbs_5, R.drawable.demo_bbs_6 };

	private class MenuItemAdapter extends BaseAdapter {

		private Context mContext;

		public MenuItemAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			// Both counts and items come from the activity's menu_lists, so replacing that list
			// changes what the grid shows once the adapter is notified or replaced.
			return menu_lists == null ? 0 : menu_lists.size();
		}

		public Object getItem(int position) {
			return menu_lists == null ? null : menu_lists.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView when the grid passes one in; the ViewCache kept in its tag means
		 * child views are looked up once per inflated cell, not on every bind.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			ViewCache viewCache;

			if (rowView == null) {
				LayoutInflater inflater = ((Activity) this.mContext)
						.getLayoutInflater();

				rowView = inflater.inflate(R.layout.bbs_list_item, null);
				// 设置一个布局给rowView

				viewCache = new ViewCache(rowView);
				// 这是自己写的一个构造函数 实现缓存

				rowView.setTag(viewCache);
				// 用tag设置一个标记
			} else {
				viewCache = (ViewCache) rowView.getTag();
				// 用getTag方法来取回标记
			}

			TextView market_name_view = viewCache.get_view_bbs_in_item_name();

			// 获得控件的引用
			market_name_view.setText(menu_lists.get(position)
					.get("toytype_name"));

			// 设置控件中显示的文字

			// 显示第二个view
			TextView type_detial = viewCache.get_view_view_bbs_in_item_desc();

			type_detial.setText(menu_lists.get(position).get("type_detial"));

			ImageView img_view = viewCache.get_view_bbs_in_item_image();

			// A null or empty toytype_img_url falls back to a bundled drawable; any other value is
			// loaded through FinalBitmap.
			if (menu_lists.get(position).get("toytype_img_url") == null
					|| menu_lists.get(position).get("toytype_img_url").length() == 0) {

				img_view.setImageResource(img_cat[position % img_cat.length]);
			} else {
				
				fb.display(img_view, menu_lists.get(position).get("toytype_img_url"));
			}

			return rowView;
		}
	}

	/**
	 * Holds one cell's root view and finds each child on first request only, keeping the reference
	 * for later binds.
	 */
	private class ViewCache {
		private View baseView = null;
		private TextView view_bbs_in_item_name = null;
		private ImageView view_bbs_in_item_image = null;
		private TextView view_bbs_in_item_desc = null;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public TextView get_view_bbs_in_item_name() {
			if (view_bbs_in_item_name == null)
				view_bbs_in_item_name = (TextView) baseView
						.findViewById(R.id.view_bbs_in_item_name);
			return view_bbs_in_item_name;
		}

		public TextView get_view_view_bbs_in_item_desc() {
			if (view_bbs_in_item_desc == null)
				view_bbs_in_item_desc = (TextView) baseView
						.findViewById(R.id.view_bbs_in_item_desc);
			return view_bbs_in_item_desc;
		}

		public ImageView get_view_bbs_in_item_image() {
			if (view_bbs_in_item_image == null)
				view_bbs_in_item_image = (ImageView) baseView
						.findViewById(R.id.view_bbs_in_item_image);
			return view_bbs_in_item_image;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Reports a fling as handled only when horizontal travel is more than 60 pixels either
		// way; from x=200 to x=120 is 80, so it returns true. No other action is taken.
		if (e1.getX() - e2.getX() > 60 || e1.getX() - e2.getX() < -60) {
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * 此方法必须重写且返回真,否则onFling不起效.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Builds one knowledge entry with the given name and URL and a fixed create_time.
	 */
	Map<String, String> GetMapItem(String toy_knowledge_name, String url) {
		Map<String, String> key_value = new HashMap<String, String>();
		key_value.put("toy_knowledge_name", toy_knowledge_name);
		key_value.put("toy_knowledge_web_url", url);
		key_value.put("create_time", "20131013");
		return key_value;
	}

	/**
	 * Returns six entries whose URLs point to demo_1.html through demo_6.html in the app assets.
	 */
	ArrayList<Map<String, String>> GetDemoList() {
		ArrayList<Map<String, String>> curr_list = new ArrayList<Map<String, String>>();

		Map<String, String> tonyao_value = GetMapItem("儿童玩具购买指南",
				"file:///android_asset/demo_1.html");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("宝宝玩具安全指南",
				"file:///android_asset/demo_2.html");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("宝宝玩具基本配置和注意事项",
				"file:///android_asset/demo_3.html");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("不同玩具的分类清洗",
				"file:///android_asset/demo_4.html");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("十大最危险儿童玩具排行",
				"file:///android_asset/demo_5.html");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("儿童玩具礼物选购有“七种妙招”",
				"file:///android_asset/demo_6.html");
		curr_list.add(tonyao_value);
		return curr_list;
	}

	/**
	 * Returns at once if the table object or the list is null; the parser returns null for an
	 * empty or bad response.
	 */
	public void add_value_to_toy_knowledget_db(ArrayList<Map<String, String>> list_data)

	{
		DBTableManager table_manager = DBTableManager
				.get_table_manager_instance(context);
		String table_name = "love_baby_bbs";
		DBTableManager.DBTableObject db_obj = table_manager
				.GetTableObject(table_name);
		if (db_obj == null || list_data == null) {
			MyLog.v(TAG,
					"[add_value_to_toy_knowledget_db] love_toytype_list db_obj == null or list_data == null");
			return;
		}
		MyLog.v(TAG, "add_value_to_db , SIZE:" + list_data.size());
		Iterator<Map<String, String>> it1 = list_data.iterator();
		if (it1 == null) {
			MyLog.v(TAG,
					"[add_value_to_toy_knowledget_db] love_toytype_list it1 == null");
			return;
		}
		while (it1.hasNext()) {
			try {
				Map<String, String> item = it1.next();
				// Deleting any row with the same web_id before inserting means a repeated download
				// replaces rows instead of duplicating them.
				db_obj.execSQL(
						"delete from " + table_name
								+ " where web_id = ?  ",
						new String[] { item.get("web_id") });
				db_obj.insert(item);
			} catch (Exception ex) {
				MyLog.v(TAG,
						"[add_value_to_toy_knowledget_db] message:"
								+ ex.getMessage());
			}
		}
	}

	/**
	 * Success parses the body, stores the rows, rebuilds the grid and stops the progress dialog;
	 * failure skips the parsing and storing but still rebuilds from local data and stops the
	 * dialog.
	 */
	AjaxCallBack<String> http_get_toy_knowledge_list_callback = new AjaxCallBack<String>() {

		@Override
		public void onLoading(long count, long current) {

		}

		@Override
		public void onSuccess(String t) {
			MyLog.v(TAG,
					"http_get_toy_knowledge_list_callback(),onSuccess>>>>TIME:"
							+ Utils.GetTime());
			ArrayList<Map<String, String>> menulist_item = parse_toyknowledge_list_string(t);
			add_value_to_toy_knowledget_db(menulist_item);
			init_menu_list();
			ProgressDiaglog.stopProgressDialog();
		}

		@Override
		public void onStart() {
			MyLog.v(TAG,
					"http_get_toy_knowledge_list_callback(),onStart>>>>TIME:"
							+ Utils.GetTime());
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {

			MyLog.v(TAG,
					"http_get_toy_knowledge_list_callback(),onFailure>>>>TIME:"
							+ Utils.GetTime());
			init_menu_list();
			ProgressDiaglog.stopProgressDialog();
		}
	};

	void AsyncLoadToyKnowledgeList() {

		String url = RequestUrlConstValue.GetUrl(context, "bbs_type_list");

		// With no URL configured it takes the same path as a failed request: rebuild from local
		// data and stop the dialog.
		if (url == null) {
			init_menu_list();
			ProgressDiaglog.stopProgressDialog(); // 停止加载动画
			MyLog.v(TAG, "AsyncLoadToyKnowledgeList, url == null");
			return;
		}

		// The last update time read for love_toyknowledge_list is sent as the last_updated_time
		// post parameter.
		int last_update_time = DBTableManager.get_db_last_updated_time(context,
				"love_toyknowledge_list", "", "", "");
		AjaxParams params = new AjaxParams();
		params.put("last_updated_time", String.valueOf(last_update_time));
		FinalHttp fianl_http = new FinalHttp();
		fianl_http.post(url, params, http_get_toy_knowledge_list_callback);
	}

	public ArrayList<Map<String, String>> parse_toyknowledge_list_string(
			String json_ret) {

		MyLog.v(TAG, "[parse_toyknowledge_list_string] json_ret:" + json_ret);
		if (json_ret == null)
			return null;

		WebHeaderInfo header = JsonAnalyze.GetHeaderInfo(json_ret);
		// A missing header, or one with size or count 0, returns null before any item is parsed.
		if (header == null || header.size == 0 || header.count == 0) {
			MyLog.v(TAG,
					"[parse_toyknowledge_list_string]header.size == 0 || header.count == 0");
			return null;
		}

		ArrayList<Map<String, String>> toyknowledge_list = JsonAnalyze
				.analyticJson(json_ret, new JsonAnalyze.AnalyzeJson() {

					@Override
					public Map<String, String> GetAnalyzeObject(JSONObject jo) {
						if (jo == null) {
							MyLog.v(TAG,
									"[parse_toyknowledge_list_string] jo == null");
							return null;
						}
						Map<String, String> map_value = new HashMap<String, String>();
						// Each required field is read with getString, so a missing one throws and
						// that object yields null; is_delete is optional and is stored only when
						// present and not null.
						try {
							map_value.put("toy_knowledge_name",
									jo.getString("toy_knowledge_name"));
							map_value.put("toy_knowledge_img_url",
									jo.getString("toy_knowledge_img_url"));
							map_value.put("web_id", jo.getString("web_id"));

							map_value.put("toy_knowledge_web_url",
									jo.getString("toy_knowledge_web_url"));
							map_value
									.put("create_time",
											jo.getString("create_time"));

							if (!jo.isNull("is_delete")) {
								map_value.put("is_delete",
										jo.getString("is_delete"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
							MyLog.v(TAG,
									"[parse_toyknowledge_list_string] MESSAGE:"
											+ e.getMessage());
							return null;
						}

						return map_value;
					}

				});
		return toyknowledge_list;
	}

	final int LINE_NUM_PER_PAGE = 20;
	int curr_index = 0;
	ArrayList<Map<String, String>> g_curr_list = null;

	/**
	 * Page 1 or lower starts at row 0; page n starts at (n - 1) * 20, so page 3 starts at row 40.
	 */
	ArrayList<Map<String, String>> LoadKnowledeList(int page_index) {

		int load_start_index_from_db = 0;
		if (page_index <= 1) {
			load_start_index_from_db = 0;
		} else
			load_start_index_from_db = ((page_index - 1)) * LINE_NUM_PER_PAGE;

		// 从第几条开始加载？
		if (this.db_item_count_size < load_start_index_from_db) {
			MyLog.v(TAG,
					"get_db_all_item(), load_start_index_from_db:"
							+ load_start_index_from_db + ", db_item_count_size:"
							+ this.db_item_count_size);
			return null;
		}

		ArrayList<Map<String, String>> list_data = null;

		DBTableManager table_manager = DBTableManager
				.get_table_manager_instance(context);
		String table_name = "love_toyknowledge_list";
		DBTableManager.DBTableObject db_obj = table_manager
				.GetTableObject(table_name);
		if (db_obj == null) {
			MyLog.v(TAG, "db_obj == null");
			return null;
		}
		// Ordering by create_time and then _id, both descending, gives rows with the same time a
		// fixed order, so the LIMIT offset, count pages do not overlap.
		Cursor cursor = db_obj
				.query("select * from "
						+ "love_toyknowledge_list"
						+ " "
						+ "where is_delete <> 1"
						+ " "
						+ "order by"
						+ " "
						+ "create_time"
						+ " "
						+ "DESC,"
						+ " "
						+ "_id"
						+ " "
						+ "DESC"
						+ " "
						+ "LIMIT"
						+ " ?"
						+ " "
						+ ","
						+ " "
						+ "?",
						new String[] { String
								.valueOf(load_start_index_from_db),
								String.valueOf(LINE_NUM_PER_PAGE) });
		list_data = db_obj.ConvertDataToList(cursor);
		return list_data;
	}

	/**
	 * Returns true on the first call only and then stores false, so every later call returns false
	 * until the preference data is cleared.
	 */
	boolean CheckIsFirstEnterIn() {

		SharedPreferences sp;
		sp = getSharedPreferences("XXXXX_TOY_GUITE", MODE_PRIVATE);

		String key_is_first_enter_in = "STRING_KEY_FIRST_ENTER_IN_MAIN_ACTIVITY";
		boolean is_enter = sp.getBoolean(key_is_first_enter_in, true);
		if (is_enter) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key_is_first_enter_in, false);
			editor.commit();
		}
		return is_enter;
	}

	int db_item_count_size = 0;
	private int pageNum = 1;
	private int pageMaxNum = 1;

	public void append_load_item() {
		MyLog.v(TAG, "append_load_item enter>>");
		// pageNum and pageMaxNum both start at 1, so nothing loads until pageMaxNum is raised
		// above pageNum.
		if (pageNum >= pageMaxNum) {
			MyLog.v(TAG, "pageNum :" + pageNum + ",pageMaxNum:"
					+ pageMaxNum);
			return;
		}
		MyLog.v(TAG, "append_load_item(),1>>>>TIME:" + Utils.GetTime());

		ProgressDiaglog.startProgressDialog(context);
		// Posting with zero delay runs the load in a later message on this thread, after the
		// progress dialog has been started.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				ArrayList<Map<String, String>> temp_data_array = null;
				// pageNum is incremented before the query, so it stays advanced even when the page
				// comes back null.
				temp_data_array = LoadKnowledeList(++pageNum);
				if (temp_data_array == null) { // 加载出错了。
					ProgressDiaglog.stopProgressDialog();
					MyLog.v(TAG, "temp_data_array == null");
					return;
				}
				add_toy_list(temp_data_array);
				MyLog.v(TAG, "append_load_item cur_page_num:" + pageNum);

				madapter_menu.notifyDataSetChanged();
				ProgressDiaglog.stopProgressDialog();
				MyLog.v(TAG, "append_load_item(),2>>>>TIME:" + Utils.GetTime());

			}
		}, 0);

	}

	/**
	 * Copies each new row into g_curr_list and then clears the list it was given; when g_curr_list
	 * is null it only logs, and the rows are not added.
	 */
	private void add_toy_list(ArrayList<Map<String, String>> temp_data_array) {
		if (g_curr_list != null) {
			int count = temp_data_array.size();
			MyLog.v(TAG, "add_toy_list()____count:" + count);
			for (int i = 0; i < count; i++) {
				g_curr_list.add(temp_data_array.get(i));
			}
			temp_data_array.clear();

		} else {
			MyLog.v(TAG, "add_toy_list(), list_data_array == null");
		}
	}

	public static void launch(Context c) {
		Intent intent = new Intent(c, BabyBbsMainActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought to the front
		// and the activities above it are finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		c.startActivity(intent);
	}

}
