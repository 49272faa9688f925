/*
 * Builds a two-pane screen: a sliding category menu and a list of toy-guide articles, held side by
 * side in one horizontal scroll view that slides between them. onCreate starts the progress dialog
 * and posts a request for the article list. Both the success and failure callbacks then fill the
 * list from the local database and build the menu grid. Swipes, the back key, the title bar and
 * menu taps all toggle the menu through ScrollViewToShowOrHide. That method and
 * ClickListenerForScrolling share the static flags menuOut and b_show. Further pages of 20 rows
 * are loaded from the database when the list's last row is drawn.
 */
package cn.elvono.toyguite;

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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

/***
 * 
 *         activity 滑屏切换,Grid展示
 * 
 */
public class MainActivity extends BaseActivity implements GestureDetector.OnGestureListener {

	/**
	 * Static so that the static ClickListenerForScrolling can read and flip it. It holds the value
	 * last returned by ScrollViewToShowOrHide, so it flips on every call.
	 */
	static boolean menuOut = false;
	/**
	 * True while the menu is scrolled into view. Only ScrollViewToShowOrHide sets it, and
	 * HideMenu, onKeyDown and the title click branch on it.
	 */
	static boolean b_show = false;
	View app;
	ListView app_list;
	int btnWidth;
	GestureDetector detector;
	View menu;
	MyHorizontalScrollView scrollView;
	/**
	 * Set on any ACTION_MOVE seen by the list's touch listener, and cleared on the ACTION_UP that
	 * follows.
	 */
	private boolean b_move;
	/**
	 * X position of the last ACTION_DOWN on the list. The swipe test on ACTION_UP measures from
	 * this point.
	 */
	private int startX;

	/**
	 * 
	 * @param c
	 */
	public static void launch(Context c) {
		// CLEAR_TOP means that if this activity is already in the task, the activities above it
		// are closed rather than a second copy being stacked.
		Intent intent = new Intent(c, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		c.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);

		// The root is the horizontal scroll view, and the menu and app panes are inflated
		// separately and handed to it below. Inflating with a null parent leaves their sizing to
		// the callback passed to initViews.
		scrollView = (MyHorizontalScrollView) inflater.inflate(
				R.layout.horz_scroll_with_list_menu, null);
		setContentView(scrollView);

		menu = inflater.inflate(R.layout.horz_scroll_menu, null);
		menu.setVisibility(View.VISIBLE);
		app = inflater.inflate(R.layout.horz_scroll_app, null);

		app_list = (ListView) app.findViewById(R.id.list);
		app_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				HideMenu();

				// The clicked position indexes g_curr_list, the same list object the adapter
				// shows. Rows appended by add_toy_list can therefore be clicked too.
				WebItemInfo detail_info = new WebItemInfo(g_curr_list.get(arg2)
						.get("toy_knowledge_name"), g_curr_list.get(arg2).get(
						"toy_knowledge_web_url"));

				Intent myIntent = new Intent(context,
						WebItemInfoActivity.class);

				Bundle d = new Bundle();
				d.putSerializable("detail_info", detail_info);
				myIntent.putExtras(d);
				startActivity(myIntent);
			}
		});

		// Both flags are static and outlive an earlier instance of this activity. Resetting them
		// here makes a new screen start with the menu treated as hidden.
		menuOut = b_show = false;

		detector = new GestureDetector(this);

		/*
		 * 监听listview滑动方向
		 */
		app_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		app_list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Swipe detection runs here because the ListView takes the touches, so they never
				// reach the activity's onTouchEvent.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					// MotionEvent:按下屏幕
					startX = (int) event.getX();

					break;

				case MotionEvent.ACTION_MOVE:

					b_move = true;
					break;

				case MotionEvent.ACTION_UP:

					int tempX = (int) event.getX();
					// Only a gesture that moved counts as a swipe. A tap goes straight through to
					// the item click listener.
					if (b_move) {

						// A horizontal travel of more than 60 px in either direction counts as a
						// swipe. For example, down at x=300 and up at x=200 gives 100, so the menu
						// is hidden; up at x=380 gives -80, so the menu is toggled.
						if ((startX - tempX) > 60) // 向左滑动时，隐藏菜单
						{
							HideMenu();
						} else if ((startX - tempX) < -60) // 向右滑动，出现菜单选项
						{
							menuOut = ScrollViewToShowOrHide(menu, menuOut, scrollView);

						}
						// b_move is cleared only on this path. An UP without a MOVE leaves it
						// false already.
						b_move = false;
					}
					break;
				}

				// Returning false lets the ListView go on scrolling and firing clicks for the same
				// events.
				return false;
			}
		});

		menu_list_view = (GridView) menu.findViewById(R.id.list);
		View[] children = { menu, app };
		// Index 1 is the app pane in the children array, so the article list is the view scrolled
		// to at start.
		int scrollToViewIdx = 1;
		scrollView.initViews(children, scrollToViewIdx,
				new SizeCallbackForMenu());
		// get the title bar
		CommenTitleView.updateTitle(MainActivity.this, app,
				new View.OnClickListener() {

					public void onClick(View v) {
						MyLog.v(TAG, "onClick, b_show:" + b_show);
						// The title button behaves like the back key: it opens the menu while it
						// is hidden and closes the activity while the menu is shown.
						if (!b_show) {
							menuOut = ScrollViewToShowOrHide(menu, menuOut, scrollView);
						} else {
							finish();
						}
					}
				}, getString(R.string.toy_guite_name), false,
				new ClickListenerForScrolling(scrollView, menu));

		// The dialog is stopped by either HTTP callback, or at once inside
		// AsyncLoadToyKnowledgeList when no URL is configured.
		ProgressDiaglog.startProgressDialog(context);
		AsyncLoadToyKnowledgeList();
		b_first_enterapp = true;
		// FinalBitmap is needed by MenuItemAdapter.getView for categories that carry an image URL.
		fb = FinalBitmap.create(getApplicationContext());

	}
	
	/*
	 * 按返回键时
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first press, so a held back key does not toggle
		// the menu over and over.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			MyLog.v(TAG, "onKeyDown, b_show:" + b_show);
			if (!b_show) {
				menuOut = ScrollViewToShowOrHide(menu, menuOut, scrollView);
			} else {
				finish();
			}
			// Consuming the key stops the default back handling. The activity only closes through
			// the finish() call above.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 隐藏菜单
	 */
	private void HideMenu() {
		MyLog.v(TAG, "b_show:" + b_show);
		// Hiding goes through the toggle, so it must run only while the menu is shown; otherwise
		// it would open the menu instead.
		if (b_show) {
			menuOut = ScrollViewToShowOrHide(menu, menuOut, scrollView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Helper for examples with a HSV that should be scrolled by a menu View's
	 * width.
	 */
	static class ClickListenerForScrolling implements View.OnClickListener {
		/**
		 * The listener keeps its own references, so it can be built from static code with no
		 * access to the activity.
		 */
		HorizontalScrollView scrollView;
		View menu;

		/**
		 * Menu must NOT be out/shown to start with.
		 */
		public ClickListenerForScrolling(HorizontalScrollView scrollView,
				View menu) {
			super();
			this.scrollView = scrollView;
			this.menu = menu;
		}

		public void onClick(View v) {

			@SuppressWarnings("unused")
			Context context = menu.getContext();

			// Before the menu is revealed it is made visible, in case it was hidden, so that
			// scrolling to it shows content.
			if (!menuOut) {
				// Ensure menu is visible
				menu.setVisibility(View.VISIBLE);
			}
			// This writes the shared static flag, so clicks here and the activity's own toggles
			// stay in step.
			menuOut = ScrollViewToShowOrHide(menu, menuOut, scrollView);
		}
	}

	/**
	 * Helper that remembers the width of the 'slide' button, so that the
	 * 'slide' button remains in view, even when the menu is showing.
	 */
	static class SizeCallbackForMenu implements MyHorizontalScrollView.SizeCallback {

		/**
		 * This field is not read by the code below; the width actually applied comes from
		 * btnWidth.
		 */
		final int show_list_item_width = 120;
		int btnWidth;

		public SizeCallbackForMenu() {
		}

		public void onGlobalLayout() {
			// btnWidth is 0 until this layout callback runs. Any size request made before it
			// leaves the menu at full width.
			btnWidth = 120;
			System.out.println("btnWidth=" + btnWidth);
		}

		public void getViewSize(int idx, int w, int h, int[] dims) {
			dims[0] = w;
			dims[1] = h;
			final int menuIdx = 0;
			if (idx == menuIdx) {
				// The menu pane is made btnWidth narrower than the screen, so a 120 px strip of
				// the app pane stays visible while the menu is out. For example, w=480 gives a
				// menu 360 px wide.
				dims[0] = w - btnWidth;
			}
		}
	};

	/**
	 * 
	 * @param menu
	 * @param menuOut
	 * @param menuScrollView
	 * @return
	 */
	private static boolean ScrollViewToShowOrHide(View menu, boolean menuOut,
			HorizontalScrollView menuScrollView) {

		MyLog.v("ScrollViewToShowOrHide", "ScrollViewToShowOrHide,menuOut:"
				+ menuOut);

		// Scrolling to the menu's measured width moves the whole menu pane off the left edge, so
		// only the app pane is in view.
		int menuWidth = menu.getMeasuredWidth();
		// The caller's flag picks the direction, not the current scroll position. The result is
		// the inverted flag, which callers store back into menuOut.
		if (!menuOut) {
			// Scroll to 0 to reveal menu
			int left = 0;
			menuScrollView.smoothScrollTo(left, 0);
			b_show = true;

		} else {
			// Scroll to menuWidth so menu isn't on screen.
			int left = menuWidth;
			menuScrollView.smoothScrollTo(left, 0);
			b_show = false;
		}
		return !menuOut;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Same 60 px rule as the list's touch listener: dragging left hides the menu, and dragging
		// right toggles it.
		if ((e1.getX() - e2.getX()) > 60) // 向左滑动时，隐藏菜单
		{
			HideMenu();
			return true;
		} else if ((e1.getX() - e2.getX()) < -60) // 向右滑动，出现菜单选项
		{
			menuOut = ScrollViewToShowOrHide(menu, menuOut, scrollView);
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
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

	/*
	 * 触摸事件，手指抚摸屏幕
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that reach the activity itself pass through the detector. Touches taken by
		// the list are handled by its own listener.
		return detector.onTouchEvent(event);
	}

	/************************************************************************/

	AjaxCallBack<String> http_get_menulist_callback = new AjaxCallBack<String>() {

		@Override
		public void onLoading(long count, long current) {
		}

		@Override
		public void onSuccess(String t) {
			MyLog.v(TAG, "http_get_menulist_callback(),onSuccess>>>>TIME:"
					+ Utils.GetTime());

			// parse_menulist_string may return null. add_value_to_toy_type_db logs and returns for
			// null, so the menu is still rebuilt from whatever the database holds.
			ArrayList<Map<String, String>> menulist_item = parse_menulist_string(t);

			add_value_to_toy_type_db(menulist_item);
			init_menu_list();
			ProgressDiaglog.stopProgressDialog();
		}

		@Override
		public void onStart() {
			MyLog.v(TAG, "http_get_menulist_callback(),onStart>>>>TIME:"
					+ Utils.GetTime());
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG, "http_get_menulist_callback(),onFailure>>>>TIME:"
					+ Utils.GetTime());
			// On failure the menu is built from stored rows, or from the built-in categories when
			// none can be loaded.
			init_menu_list();

			ProgressDiaglog.stopProgressDialog();
		}
	};

	private MenuItemAdapter madapter_menu = null;
	GridView menu_list_view = null;
	final String TAG = "MainActivity";
	private ImageItemAdapter mAdapter;
	FinalBitmap fb = null;
	private boolean b_first_enterapp = true;

	public void add_value_to_toy_type_db(
			ArrayList<Map<String, String>> list_data) {
		// The table is looked up by name; a null object means it is not available, and nothing is
		// stored.
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		String table_name = "love_toytype_list";
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);

		if (db_obj == null || list_data == null) {
			MyLog.v(TAG,
					"[add_value_to_db] love_toytype_list db_obj == null or list_data == null");
			return;
		}

		MyLog.v(TAG, "add_value_to_db , SIZE:" + list_data.size());
		Iterator<Map<String, String>> it1 = list_data.iterator();
		if (it1 == null) {
			MyLog.v(TAG, "[add_value_to_db] love_toytype_list it1 == null");
			return;
		}

		while (it1.hasNext()) {
			try {
				Map<String, String> item = it1.next();
				// Each category is deleted by toytype_name and then inserted, so a repeated name
				// replaces the stored row instead of duplicating it. A failure on one item is
				// logged and the loop goes on to the next.
				db_obj.execSQL(
						"delete from love_toytype_list where toytype_name = ?  ",
						new String[] { item.get("toytype_name") });
				db_obj.insert(item);
			} catch (Exception ex) {
				MyLog.v(TAG, "[add_value_to_db] message:" + ex.getMessage());
			}
		}
	}

	/**
	 * 获取所有app 的分类列表
	 */
	void AsyncLoadMenuList() {
		String url = RequestUrlConstValue.GetUrl(context, "menu_list");

		if (url == null) {
			ProgressDiaglog.stopProgressDialog();
			MyLog.v(TAG, "AsyncLoadMenuList, url == null");
			return;
		}

		// The database's last update time is sent to the server as last_updated_time.
		int last_update_time = DBTableManager.get_db_last_updated_time(context,
				"love_toytype_list", "", "", "");
		AjaxParams params = new AjaxParams();
		params.put("last_updated_time", String.valueOf(last_update_time));

		FinalHttp fianl_http = new FinalHttp();
		fianl_http.post(url, params, http_get_menulist_callback);
	}

	/**
	 * 解析 http请求回来的内容
	 * 
	 * @param json_ret
	 * @return
	 */
	public ArrayList<Map<String, String>> parse_menulist_string(String json_ret) {
		MyLog.v(TAG, "[parse_menulist_string] json_ret:" + json_ret);

		final ArrayList<Map<String, String>> it1 = null;
		if (json_ret == null) {
			return it1;
		}

		WebHeaderInfo header = JsonAnalyze.GetHeaderInfo(json_ret);
		// A missing header, or a header with a zero size or count, is treated as no data. null is
		// returned and nothing is parsed.
		if (header == null || header.size == 0 || header.count == 0) {
			MyLog.v(TAG,
					"[parse_menulist_string]header.size == 0 || header.count == 0");
			return it1;
		}

		ArrayList<Map<String, String>> list_data = JsonAnalyze.analyticJson(
				json_ret, new JsonAnalyze.AnalyzeJson() {

					@Override
					public Map<String, String> GetAnalyzeObject(JSONObject jo) {
						Map<String, String> map_value = null;
						if (jo == null) {
							MyLog.v(TAG,
									"[parse_menulist_string] jo == null");
							return map_value;
						}
						map_value = new HashMap<String, String>();
						try {
							// getString throws if a key is absent, so one missing required field
							// makes the mapper return null for that object.
							map_value.put("toytype_name",
									jo.getString("toytype_name"));
							map_value.put("toytype_img_url",
									jo.getString("toytype_img_url"));
							map_value.put("create_time",
									jo.getString("create_time"));

							// is_delete is optional: it is copied only when present and not JSON
							// null.
							if (!jo.isNull("is_delete")) {
								map_value.put("is_delete",
										jo.getString("is_delete"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
							MyLog.v(TAG,
									"[parse_menulist_string] MESSAGE:"
											+ e.getMessage());
							return null;
						}

						return map_value;
					}

				});

		return list_data;
	}

	ArrayList<Map<String, String>> LoadMenuList() {
		DBTableManager.DBTableObject db_obj = DBTableManager.get_table_manager_instance(
				context).GetTableObject("love_toytype_list");

		if (db_obj == null) {
			MyLog.v(TAG, "db_obj == null");
			return null;
		}

		// Rows with is_delete = 1 are left out, and the rest are ordered by toy_index, highest
		// first.
		Cursor cursor = db_obj
				.query("select * from love_toytype_list"
						+ " where is_delete <> 1 order by toy_index DESC",
						new String[] { "" });
		ArrayList<Map<String, String>> list = db_obj
				.ConvertDataToList(cursor);
		return list;
	}

	/**
	 * 左边的菜单列表
	 */
	ArrayList<Map<String, String>> menu_lists;
	String name_cat[] = { "0-6个月", "6-12个月", "1-2岁", "2-3岁", "3-6岁",
			"6岁+"  };
	int[] id_cat = { 1001, 1002, 1003, 1004, 1005, 1006 };

	int[] img_cat = { R.drawable.toy_type_1,
			R.drawable.toy_type_2, R.drawable.toy_type_3,
			R.drawable.toy_type_4, R.drawable.toy_type_5,
			R.drawable.toy_type_6 };
	/*
	 * 初始化 左侧菜单列表
	 */
	private void init_menu_list() {

		LinearLayout layout = (LinearLayout) menu
				.findViewById(R.id.toy_knowledge_layout);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// Only a null result falls back to the six built-in age categories below. An empty list
		// from the database leaves the menu empty.
		menu_lists = LoadMenuList();
		if (menu_lists == null) {
			// 数据库无数据时使用默认分类
			menu_lists = new ArrayList<Map<String, String>>();
			for (int i = 0; i < name_cat.length; i++) {
				Map<String, String> item = new HashMap<String, String>();

				// Each default entry gets a name and an id from the parallel arrays name_cat and
				// id_cat, which must stay the same length. Defaults have no toytype_img_url, so
				// getView draws them from img_cat.
				item.put("toytype_name", name_cat[i]);
				item.put("toytype_id", String.valueOf(id_cat[i]));
				menu_lists.add(item);
			}
		}

		madapter_menu = new MenuItemAdapter(this);
		menu_list_view.setAdapter(madapter_menu);
		menu_list_view.setClickable(true);
		menu_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				menuOut = ScrollViewToShowOrHide(menu, false, scrollView);

				Intent myIntent = new Intent(context, ToyListActivity.class);

				Bundle d = new Bundle();
				// The category name travels under "detail_info" and the id under "toytype_id". A
				// category stored from the server has no toytype_id key, since the parser never
				// sets it, so that extra is null.
				d.putSerializable("detail_info", menu_lists.get(arg2).get(
						"toytype_name"));
				d.putString("toytype_id", menu_lists.get(arg2).get("toytype_id"));
				myIntent.putExtras(d);
				context.startActivity(myIntent);
			}
		});
	}

	/************************************************************************/
	/*
	 * 左侧菜单列表的适配
	 */
	private class MenuItemAdapter extends BaseAdapter {
		private Context mContext;

		public MenuItemAdapter(Context context) {
			this.mContext = context;
		}

		public int getCount() {
			// The adapter reads the activity's menu_lists field directly. Replacing that field
			// changes what the grid shows on its next redraw.
			return menu_lists == null ? 0 : menu_lists.size();
		}

		public Object getItem(int position) {
			return menu_lists == null ? null : menu_lists.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View rowView = convertView;
			ViewCache viewCache = null;

			TextView market_name_view;
			ImageView img_view;

			// A recycled row already carries its ViewCache in its tag. A new row is inflated and
			// tagged once.
			if (rowView == null) {
				rowView = ((Activity) mContext).getLayoutInflater().inflate(
						R.layout.grid_app_layout, null);

				viewCache = new ViewCache(rowView);

				rowView.setTag(viewCache); // link
			} else {
				viewCache = (ViewCache) rowView.getTag();
			}

			// get ref
			market_name_view = viewCache.getMarketNameView();
			market_name_view.setText(menu_lists.get(position).get(
					"toytype_name"));
			img_view = viewCache.getImageView();
			// A missing or empty image URL falls back to a bundled drawable chosen by position
			// modulo 6, so the icons repeat. For example, position 7 uses img_cat[1].
			if (menu_lists.get(position).get("toytype_img_url") == null
					|| menu_lists.get(position).get("toytype_img_url").length() == 0) {
				img_view.setImageResource(img_cat[position
						% img_cat.length]);
			} else {
				fb.display(img_view,
						menu_lists.get(position).get("toytype_img_url"));
			}
			return rowView;
		}
	}

	private class ViewCache {

		private View baseView = null;
		private TextView MarketNameView = null;
		private ImageView imageView = null;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public TextView getMarketNameView() {
			// Each child view is looked up on first use and kept, so findViewById runs at most
			// once per row view.
			if (MarketNameView == null) {
				MarketNameView = (TextView) baseView.findViewById(R.id.tip_name);
			}
			return MarketNameView;
		}

		public ImageView getImageView() {
			if (imageView == null) {
				imageView = (ImageView) baseView.findViewById(R.id.id_image);
			}
			return imageView;
		}
	}

	/************************************************************************/
	/**
	 * @Description: 适配器
	 */
	public class ImageItemAdapter extends BaseAdapter {

		Activity activity = null;
		ArrayList<Map<String, String>> curr_list = null;

		/**
		 * Only the reference is swapped. The caller must call notifyDataSetChanged for the list to
		 * redraw.
		 */
		public void SetList(ArrayList<Map<String, String>> curr_list) {
			this.curr_list = null;
			this.curr_list = curr_list;
		}

		public ImageItemAdapter(Activity activity,
				ArrayList<Map<String, String>> curr_list) {
			this.activity = activity;
			this.curr_list = curr_list;
		}

		/**
		 * 集合的数量
		 */
		public int getCount() {
			return (curr_list == null) ? 0 : curr_list.size();
		}

		public Object getItem(int position) {
			return (curr_list == null) ? 0 : curr_list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			ViewCache viewCache = null;

			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				rowView = inflater.inflate(R.layout.mail_app_item, null);

				viewCache = new ViewCache(rowView);
				rowView.setTag(viewCache);

			} else {
				viewCache = (ViewCache) rowView.getTag();
			}

			// The first two rows get one badge drawable, and every later row gets the other. The
			// image view is looked up on each call rather than taken from the cache.
			if (position < 2) {
				((ImageView) rowView.findViewById(R.id.tip_img))
						.setImageResource(R.drawable.dnew);
			} else {
				((ImageView) rowView.findViewById(R.id.tip_img))
						.setImageResource(R.drawable.hot_chorus);
			}

			// 显示到最后一项时加载下一页
			if (position >= curr_list.size() - 1) {
				append_load_item();
			}

			{

				TextView name = viewCache.get_title_text_view();

				// Only the title is bound. The cached image view is not filled here.
				name.setText(curr_list.get(position).get("toy_knowledge_name"));
			}

			return rowView;
		}

		private class ViewCache {
			private View baseView = null;
			private TextView toy_knowledge_value = null;
			private ImageView image = null;
			@SuppressWarnings("unused")
			private TextView create_time = null;

			/**
			 * 
			 * @param baseView
			 */
			public ViewCache(View baseView) {
				this.baseView = baseView;
			}

			public ImageView get_image_view() {
				if (image == null) {
					image = (ImageView) baseView.findViewById(R.id.image);
				}
				return image;
			}

			public TextView get_title_text_view() {
				if (toy_knowledge_value == null) {
					toy_knowledge_value = (TextView) baseView
							.findViewById(R.id.toy_knowledge_value);
				}
				return toy_knowledge_value;
			}

		}

	}

	/**
	 * The field is not used; append_load_item builds its own Handler.
	 */
	Handler handler = new Handler();
	/**
	 * Shared with ImageItemAdapter: the same list object is passed to it, and add_toy_list appends
	 * to it in place.
	 */
	ArrayList<Map<String, String>> g_curr_list = null;

	Map<String, String> GetMapItem(String toy_knowledge_name, String url) {
		Map<String, String> key_value = new HashMap<String, String>();
		key_value.put("toy_knowledge_name", toy_knowledge_name);
		key_value.put("toy_knowledge_web_url", url);
		// Every demo entry gets the same fixed create_time string.
		key_value.put("create_time", "20131013");

		return key_value;
	}

	ArrayList<Map<String, String>> GetDemoList() {
		@SuppressWarnings("unused")
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		ArrayList<Map<String, String>> curr_list = new ArrayList<Map<String, String>>();
		// The demo articles point at HTML pages bundled in the app's assets, so they open without
		// a network connection.
		Map<String, String> tonyao_value = GetMapItem("儿童玩具购买指南", "file:///android_asset/demo_1.html");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("宝宝玩具安全指南", "file:///android_asset/demo_2.html");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("宝宝玩具基本配置和注意事项", "file:///android_asset/demo_3.html");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("不同玩具的分类清洗", "file:///android_asset/demo_4.html");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("十大最危险儿童玩具排行", "file:///android_asset/demo_5.html");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("儿童玩具礼物选购有“七种妙招”", "file:///android_asset/demo_6.html");
		curr_list.add(tonyao_value);
		return curr_list;
	}

	public void add_value_to_toy_knowledget_db(
			ArrayList<Map<String, String>> list_data) {
		DBTableManager table_manager = null;
		table_manager = DBTableManager.get_table_manager_instance(context);
		String table_name = "love_toyknowledge_list";
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);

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
				String web_id = item.get("web_id");

				// Each article is deleted by web_id and then inserted, so a re-sent article
				// replaces its stored copy. A failing item is logged and skipped.
				db_obj.execSQL(
						"delete from love_toyknowledge_list"
								+ " where web_id = ?  ", new String[] { web_id });
				db_obj.insert(item);
			} catch (Exception ex) {
				MyLog.v(TAG, "[add_value_to_toy_knowledget_db] message:"
						+ ex.getMessage());
			}
		}
		return;
	}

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

			// The list is rebuilt from the database whether or not anything was stored, and this
			// call also builds the menu.
			init_toy_knowledge_list();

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

			init_toy_knowledge_list();

			ProgressDiaglog.stopProgressDialog();
		}
	};

	/**
	 * 获取宝宝技巧列表
	 */
	void AsyncLoadToyKnowledgeList() {
		// With no URL configured, nothing is requested and neither callback runs. The list and
		// menu then stay unfilled, and only the dialog is closed.
		String url = RequestUrlConstValue.GetUrl(context, "know_list");
		if (url == null) {
			ProgressDiaglog.stopProgressDialog();
			MyLog.v(TAG, "AsyncLoadToyKnowledgeList, url == null");
			return;
		}
		int last_update_time = DBTableManager.get_db_last_updated_time(context,
				"love_toyknowledge_list", "", "", "");

		AjaxParams params = new AjaxParams();
		params.put("last_updated_time", String.valueOf(last_update_time));
		FinalHttp fianl_http = new FinalHttp();
		fianl_http.post(url, params, http_get_toy_knowledge_list_callback);
	}

	/**
	 * 解析 http请求回来的内容
	 * 
	 * @param json_ret
	 * @return
	 */
	public ArrayList<Map<String, String>> parse_toyknowledge_list_string(
			String json_ret) {
		MyLog.v(TAG, "[parse_toyknowledge_list_string] json_ret:" + json_ret);

		ArrayList<Map<String, String>> list = null;
		if (json_ret == null) {
			return list;
		}

		WebHeaderInfo header = JsonAnalyze.GetHeaderInfo(json_ret);
		// The same header rule as the menu parser: an empty or missing header yields null.
		if (header == null || header.size == 0 || header.count == 0) {
			MyLog.v(TAG,
					"[parse_toyknowledge_list_string]header.size == 0 || header.count == 0");
			return list;
		}

		list = JsonAnalyze.analyticJson(json_ret, new JsonAnalyze.AnalyzeJson() {
			@Override
			public Map<String, String> GetAnalyzeObject(JSONObject jo) {
				Map<String, String> map_value = null;
				if (jo == null) {
					MyLog.v(TAG,
							"[parse_toyknowledge_list_string] jo == null");
					return map_value;
				}
				map_value = new HashMap<String, String>();
				try {
					map_value.put("toy_knowledge_name",
							jo.getString("toy_knowledge_name"));
					map_value.put("toy_knowledge_img_url",
							jo.getString("toy_knowledge_img_url"));
					// web_id is the key that add_value_to_toy_knowledget_db deletes by before
					// inserting.
					map_value.put("web_id", jo.getString("web_id"));
					map_value.put("toy_knowledge_web_url",
							jo.getString("toy_knowledge_web_url"));
					map_value.put("create_time", jo.getString("create_time"));

					if (!jo.isNull("is_delete")) {
						map_value.put("is_delete", jo.getString("is_delete"));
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
		return list;
	}

	final int LINE_NUM_PER_PAGE = 20;
	int curr_index = 0;

	/**
	 * 读取指定的页面
	 * 
	 * @param page_index
	 * @return
	 */
	ArrayList<Map<String, String>> LoadKnowledeList(int page_index) {
		int load_start_index_from_db = 0;
		// Pages are 1-based, and a page index of 0 or below is treated as page 1. Page n starts at
		// row 20*(n-1); for example, page 3 starts at row 40.
		if (page_index <= 1) {
			load_start_index_from_db = 0;
		} else {
			load_start_index_from_db = LINE_NUM_PER_PAGE * (page_index - 1);
		}

		// The check is strict, so a start index equal to the row count still queries and gets an
		// empty list, not null. db_item_count_size is set by init_toy_knowledge_list and stays 0
		// before it runs.
		if (db_item_count_size < load_start_index_from_db) {
			MyLog.v(TAG, "get_db_all_item(), load_start_index_from_db:"
					+ load_start_index_from_db + ", db_item_count_size:"
					+ db_item_count_size);
			return null;
		}

		DBTableManager table_manager = null;
		table_manager = DBTableManager.get_table_manager_instance(context);
		String table_name = "love_toyknowledge_list";
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);

		if (db_obj == null) {
			MyLog.v(TAG, "db_obj == null");
			return null;
		}

		// Rows are ordered newest create_time first, with _id as the tie-breaker, so the pages do
		// not overlap. The two parameters fill LIMIT offset, count.
		Cursor cursor = db_obj
				.query("select * from love_toyknowledge_list"
						+ " where is_delete <> 1 "
						+ "order by create_time DESC, _id DESC LIMIT ? , ?",
						new String[] { String
								.valueOf(load_start_index_from_db), String
								.valueOf(LINE_NUM_PER_PAGE) });
		ArrayList<Map<String, String>> list = db_obj
				.ConvertDataToList(cursor);
		return list;
	}

	int db_item_count_size = 0;

	boolean CheckIsFirstEnterIn() {
		SharedPreferences sp = getSharedPreferences(
				"XXXXX_TOY_GUITE", MODE_PRIVATE);
		// The flag defaults to true and is written as false on the first call, so this method
		// returns true only once per install.
		boolean is_enter = sp.getBoolean(
				"STRING_KEY_FIRST_ENTER_IN_MAIN_ACTIVITY", true);
		if(is_enter)
		{
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(
					"STRING_KEY_FIRST_ENTER_IN_MAIN_ACTIVITY", false);
			editor.commit();
		}
		return is_enter;
	}
	/**
	 * 加载玩具列表
	 */
	private void init_toy_knowledge_list() {
		
		// On the very first run the demo articles are written into the database, so the list has
		// content before the server has sent any.
		if(CheckIsFirstEnterIn())
		{
			ArrayList<Map<String, String>> list = GetDemoList();
			add_value_to_toy_knowledget_db(list);
		}
		
		// The count includes only rows whose is_delete equals "0". The page query excludes only
		// is_delete = 1, so the two can differ.
		db_item_count_size = DBTableManager
				.get_db_count(
						"love_toyknowledge_list",
						context, "is_delete", "0");

		pageNum = 1;
		// This is the number of pages, rounded up. For example, 45 rows give 2 + 1 = 3 pages, and
		// 40 rows give exactly 2.
		pageMaxNum = (db_item_count_size / 20)
				+ ((db_item_count_size % 20) > 0 ? 1 : 0);

		g_curr_list = LoadKnowledeList(pageNum);
		if (g_curr_list == null) {
			// When the first page cannot be read, the demo list is shown in memory; it is not
			// stored.
			g_curr_list = GetDemoList();
		}
		// A new adapter is built each time this runs, over the g_curr_list held at that moment.
		mAdapter = new ImageItemAdapter(MainActivity.this, g_curr_list);
		app_list.setAdapter(mAdapter);

		// The menu is built here, after the list, on both the success and failure paths of the
		// knowledge request.
		init_menu_list();
	}

	private int pageNum = 1;
	private int pageMaxNum = 1;

	/**
	 * 加载更多
	 */
	public void append_load_item() {
		MyLog.v(TAG, "append_load_item enter>>");

		// With pageNum already at pageMaxNum there is nothing more to load. For example, 25 rows
		// give 2 pages, so the call after page 2 stops here.
		if (pageNum >= pageMaxNum) {
			MyLog.v(TAG, "pageNum :" + pageNum + ",pageMaxNum:" + pageMaxNum);
			return;
		}

		MyLog.v(TAG, "append_load_item(),1>>>>TIME:" + Utils.GetTime());
		ProgressDiaglog.startProgressDialog(context);
		// Posting with no delay puts the load after the current getView pass, so the list is not
		// changed while the adapter is still drawing.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// pageNum is advanced before the load and is not rolled back when the load returns
				// null. A failed page is therefore skipped, not retried.
				ArrayList<Map<String, String>> temp_data_array = LoadKnowledeList(++pageNum);
				if (temp_data_array == null) {
					ProgressDiaglog.stopProgressDialog();
					MyLog.v(TAG, "temp_data_array == null");
					return;
				}
				add_toy_list(temp_data_array);
				MyLog.v(TAG, "append_load_item cur_page_num:" + pageNum);
				mAdapter.notifyDataSetChanged();
				ProgressDiaglog.stopProgressDialog();
				MyLog.v(TAG, "append_load_item(),2>>>>TIME:" + Utils.GetTime());
			}
		}, 0);

	}

	/**
	 * 更新玩具列表
	 * 
	 * @param temp_data_array
	 */
	private void add_toy_list(ArrayList<Map<String, String>> temp_data_array) {
		// Rows are appended to the list the adapter already holds, so notifyDataSetChanged is
		// enough to show them.
		if (g_curr_list == null) {
			MyLog.v(TAG, "add_toy_list(), list_data_array == null");
			return;
		}

		int count = temp_data_array.size();
		MyLog.v(TAG, "add_toy_list()____count:" + count);
		for (int i = 0; i < count; i++) {
			g_curr_list.add(temp_data_array.get(i));
		}
		// The page list is emptied once its rows are copied, because the rows now belong to
		// g_curr_list.
		temp_data_array.clear();
	}
}
