/*
 * Shows a three-column waterfall of images whose records come from a local table that is refreshed
 * from a server on start. onCreate opens a progress dialog and posts the table's last update time;
 * on success the JSON reply is parsed and each record is upserted by web_id, then
 * init_pic_list_view builds the columns and renders the first page. On failure, or when no URL is
 * configured, it goes straight to init_pic_list_view. Reaching the bottom of the scroll view reads
 * the next nine rows from the table into g_curr_list and deals them round-robin across the columns
 * through last_col. Tapping an image opens ImageShower with that record's image URL.
 */
package com.gallania.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvono.commonUtil.JsonAnalyze;
import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.Utils;
import com.elvono.commonUtil.WebHeaderInfo;
import com.elvono.data.DBTableManager;
import com.elvono.house.activity.BaseActivity;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.uipackage.ProgressDiaglog;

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

/**
 * Of the scroll callbacks only onBottom does work, and all four gesture callbacks have empty
 * bodies.
 */
public class PicLazyScreenActivity extends BaseActivity
		implements LazyScrollView.OnScrollListener,GestureOverlayView.OnGestureListener {
	public static String TAG = "LoginActivity";
	Context context = null;
	/**
	 * Index of the next block of g_curr_list that addImage renders, starting at 0 and raised after
	 * every addImage call; it counts rendered pages, separately from pageNum, which counts pages
	 * read from the table.
	 */
	int current_page = 0;

	FinalBitmap fb = null;
	Handler handler = null;
	/**
	 * Running counter into demo_res for images without an http URL; taken modulo the array length,
	 * so the eleventh placeholder reuses the first.
	 */
	int index = 0;
	
	int[] demo_res = { 
			R.drawable.story_pic_674,
			R.drawable.story_pic_677,
			R.drawable.story_pic_679,
			R.drawable.story_pic_680,
			R.drawable.story_pic_681, 
			R.drawable.story_pic_682, 
			R.drawable.story_pic_683,
			R.drawable.story_pic_680,
			R.drawable.story_pic_681,
			R.drawable.story_pic_682};

	LazyScrollView lazyScrollView = null;
	LinearLayout waterfall_container = null;
	ArrayList<LinearLayout> linearLayouts = null;

	int item_width = 0;
	/**
	 * Number of columns; item_width and the round-robin in addImage both derive from it.
	 */
	int column = 3;
	/**
	 * Column that receives the next image, cycling 0, 1, 2 and kept across addImage calls, so each
	 * page continues where the last one stopped.
	 */
	int last_col = 0;
	/**
	 * Every record loaded so far, in display order; an image's position in this list is the tag
	 * its click handler reads back.
	 */
	ArrayList<Map<String, String>> g_curr_list = null;

	AjaxCallBack<String> http_get_list_callback = new AjaxCallBack<String>() {

		@Override
		public void onLoading(long count, long current) {

		}

		@Override
		public void onSuccess(final String t) {

			MyLog.v(TAG, "http_get_list_callback(),onSuccess>>>>TIME:"
					+ Utils.GetTime());
			// Parsing, table writes and view building run through handler, which onCreate creates
			// on the main thread, so the views are touched there.
			PicLazyScreenActivity.this.handler.post(new Runnable() {
				@Override
				public void run() {
					// A null result is tolerated: add_value_to_db logs and skips it, and
					// init_pic_list_view still shows whatever the table holds.
					ArrayList<Map<String, String>> menulist_item = parse_list_string(t);
					add_value_to_db(menulist_item);
					init_pic_list_view();
					ProgressDiaglog.stopProgressDialog();
				}
			});

		}

		@Override
		public void onStart() {

			MyLog.v(TAG, "http_get_list_callback(),onStart>>>>TIME:"
					+ Utils.GetTime());
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG, "http_get_list_callback(),onFailure>>>>TIME:"
					+ Utils.GetTime());

			// The screen is still built from the table, or from the demo list, so a network error
			// does not leave it empty.
			init_pic_list_view();
			ProgressDiaglog.stopProgressDialog();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piz);
		context = this;
		handler = new Handler();
		fb = FinalBitmap.create(getApplicationContext());
		// The dialog is closed by the request callback or by the no-URL branch of AsyncLoadList.
		ProgressDiaglog.startProgressDialog(context);
		AsyncLoadList();
	}

	public ImageView getImageview(String img_url) {
		ImageView imageView = new ImageView(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imageView.setLayoutParams(layoutParams);
		// Null, empty or non-http values get the next placeholder drawable, otherwise FinalBitmap
		// loads the URL; the demo records store "0" to "8" here, so they always show placeholders.
		if(img_url == null || img_url.length() == 0 || !img_url.contains("http"))
		{
			
			imageView.setImageResource(demo_res[index++ % demo_res.length]);
		}
		else
		{
			fb.display(imageView, img_url);
		}
		
		// The minimum width equals the column width, so narrow images still span their column.
		imageView.setMinimumWidth(item_width);
		imageView.setPadding(2, 0, 2, 2);
		imageView
				.setBackgroundResource(R.drawable.news_item_bg);
		return imageView;
	}

	public void initView() {
		lazyScrollView = (LazyScrollView) findViewById(R.id.lazyscrollview);
		lazyScrollView.getView();
		lazyScrollView.setOnScrollListener(this);
		waterfall_container = (LinearLayout) findViewById(R.id.waterfall_container);
		TextView ll = (TextView) findViewById(R.id.loadtext);
		
		// The screen width is split evenly with integer division, e.g. 1080 px / 3 = 360 px per
		// column.
		item_width = ((getWindowManager().getDefaultDisplay().getWidth()) / column);
		linearLayouts = new ArrayList<LinearLayout>();
		// One vertical layout per column; initView must run before addImage, because
		// addBitMapToImage indexes linearLayouts by column.
		for (int i = 0; i < column; i++) {
			LinearLayout itemLayout = new LinearLayout(this);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
					item_width, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			linearLayouts.add(itemLayout);
			waterfall_container.addView(itemLayout);
		}
	}

	/**
	 * Renders the slice from current_page*count up to (current_page+1)*count, clipped at the list
	 * size; e.g. current_page 1 and count 9 give positions 9 to 17, and a page past the end adds
	 * nothing. With 3 columns and 9 per page, each page starts again at column 0.
	 */
	private void addImage(int current_page, int count) {
		int x = 0;
		for (x = current_page * count; x < (current_page + 1) * count && x < g_curr_list.size(); x++) {
			String track_img_url = g_curr_list.get(x).get("track_img_url");
			addBitMapToImage(track_img_url, last_col, x);
			last_col++;
			if (last_col >= column) {
				last_col = 0;
			}
		}
	}

	/**
	 * j picks the column and i is the record's position in g_curr_list, which is stored as the tag
	 * so the shared click handler can look the record up.
	 */
	public void addBitMapToImage(String imagePath, int j, final int i) {
		final ImageView imageView = getImageview(imagePath);
		imageView.setTag(i);
		LinearLayout linearLayout = linearLayouts.get(j);
		linearLayout.addView(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final int pos = (Integer) v.getTag();
				
				Intent itent = new Intent(PicLazyScreenActivity.this, ImageShower.class);
				
				MyLog.v(TAG,"g_curr_list.get(pos):" + g_curr_list.get(pos).get("track_img_url"));
				
				itent.putExtra("web_url", g_curr_list.get(pos).get("track_img_url"));							
				startActivity(itent);
			}
		});
	}

	/**
	 * Upserts each record by first deleting any row with the same web_id and then inserting the
	 * map. Each record has its own try block, so a failing row is logged and the rest are still
	 * written.
	 */
	public void add_value_to_db(ArrayList<Map<String, String>> list_data) {
		DBTableManager table_manager = DBTableManager
				.get_table_manager_instance(context);
		String table_name = "love_baby_web_image";
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		if (db_obj == null || list_data == null) {
			MyLog.v(TAG,
					"[add_value_to_db] love_baby_web_image db_obj == null or list_data == null");
		} else {
			MyLog.v(TAG, "add_value_to_db , SIZE:" + list_data.size());
			Iterator<Map<String, String>> it1 = list_data.iterator();
			if (it1 != null) {
				while (it1.hasNext()) {
					try {
						Map<String, String> tmtmp_map = it1.next();

						db_obj.execSQL(
								"delete from love_baby_web_image where web_id = ?  ",
								new String[] { tmtmp_map.get("web_id") });

						db_obj.insert(tmtmp_map);
					} catch (Exception ex) {
						MyLog.v(TAG, "[add_value_to_db] message:"
								+ ex.getMessage());
					}
				}

			} else {
				MyLog.v(TAG, "[add_value_to_db] love_baby_web_image it1 == null");
			}
		}
	}

	/**
	 * Posts the table's last update time as last_updated_time, and the reply is handled by
	 * http_get_list_callback.
	 */
	void AsyncLoadList() {

		String url = RequestUrlConstValue.GetUrl(context,
				"voice_img_lod");
		// With no URL for the key there is no request, so the view is built and the dialog closed
		// at once.
		if (null == url) {
			// 如果从网络还是获取不到数据，只能显示Demo列表了
			init_pic_list_view();
			ProgressDiaglog.stopProgressDialog();
			MyLog.v(TAG, "AsyncLoadList, url == null");
			return;
		}
		int last_update_time = DBTableManager.get_db_last_updated_time(context, "love_baby_web_image");
		AjaxParams params = new AjaxParams();
		params.put("last_updated_time", String.valueOf(last_update_time));

		FinalHttp fianl_http = new FinalHttp();

		fianl_http.post(url, params, http_get_list_callback);

		return;
	}

	/**
	 * Returns null for null input or when the header is missing or reports a size or count of 0.
	 * Otherwise JsonAnalyze turns each object into a map of track_img_url, create_time, web_id
	 * and, if present, is_delete. An object without track_img_url, or whose getString throws, maps
	 * to null.
	 */
	public ArrayList<Map<String, String>> parse_list_string(String json_ret) {
		ArrayList<Map<String, String>> analyticJson = null;

		MyLog.v(TAG, "[parse_list_string] json_ret:" + json_ret);

		if (null == json_ret) {
			return null;
		}

		WebHeaderInfo header = JsonAnalyze.GetHeaderInfo(json_ret);
		if (null == header || (header.size == 0) || (header.count == 0)) {
			MyLog.v(TAG, "[parse_list_string]" + "header.size == 0 || header.count == 0");
			return null;
		} else {

			analyticJson = JsonAnalyze.analyticJson(json_ret,
					new JsonAnalyze.AnalyzeJson() {

						@Override
						public Map<String, String> GetAnalyzeObject(JSONObject jo) {
							if(null == jo)
							{
								MyLog.v(TAG,"[parse_list_string] jo == null");
								return null;
							}
							Map<String, String> map_value = new HashMap<String, String>();

							try {
					
								if (jo.isNull("track_img_url") == false) {
									map_value.put("track_img_url",
											jo.getString("track_img_url"));	
									map_value.put("create_time",
											jo.getString("create_time"));	
									map_value.put("web_id",
											jo.getString("web_id"));	
									if(jo.isNull("is_delete") == false)
									{
										map_value.put("is_delete",
												jo.getString("is_delete"));	
									}
									
								} else {
									MyLog.v(TAG, "track_img_url is null.");
									map_value = null;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								MyLog.v(TAG, "[parse_list_string] MESSAGE:"
										+ e.getMessage());
								map_value = null;
							}
							return map_value;

						}

					});

		}
		return analyticJson;
	}

	/**
	 * page_index is 1-based, and pages 0 and 1 both start at row 0; page 3 reads offset (3-1)*9 =
	 * 18, which is rows 18 to 26. Rows with is_delete = 1 are skipped, and rows are sorted newest
	 * create_time first with _id breaking ties.
	 */
	ArrayList<Map<String, String>> LoadDbList(int page_index)
	{
		int LINE_NUM_PER_PAGE = 9;
		int load_start_index_from_db = 0;
		if(page_index <= 1)
		{
			load_start_index_from_db = 0;
		}
		else
		{		
			load_start_index_from_db = (page_index - 1) * LINE_NUM_PER_PAGE;
		}	
		
		
		// The bound check relies on db_item_count_size, so init_pic_list_view must set that count
		// before any page is read.
		if(db_item_count_size < load_start_index_from_db)
		{
			MyLog.v(TAG,"get_db_all_item(), load_start_index_from_db:" + load_start_index_from_db + ", db_item_count_size:" + db_item_count_size);
			return null;
		}
		
		DBTableManager table_manager = DBTableManager
				.get_table_manager_instance(context);
		String table_name = "love_baby_web_image";
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		if(db_obj == null)
		{
			MyLog.v(TAG, table_name + " db_obj == null");
			return null;
		}	
		String sql_select = "select * from " + table_name + " where is_delete <> 1 order by create_time DESC, _id DESC LIMIT ? , ?";
		Cursor cursor = db_obj.query(sql_select, new String[]{
				String.valueOf(load_start_index_from_db), 
				String.valueOf(LINE_NUM_PER_PAGE) });
		ArrayList<Map<String, String>> list = db_obj
				.ConvertDataToList(cursor);
		return list;
		
	}
	
	/**
	 * Set in init_pic_list_view from the count of rows whose is_delete is "0".
	 */
	int db_item_count_size = 0;

	/**
	 * Returns true only while the preference flag is unset and clears it straight away, so every
	 * later call returns false even if the seeding that follows fails.
	 */
	boolean CheckIsFirstEnterIn()
	{
		SharedPreferences sp = getSharedPreferences("XXXXX_LOVE_BABY_GUITE", MODE_PRIVATE);
		
		boolean is_enter = sp.getBoolean("STRING_KEY_FIRST_ENTER_IN_MAIN_ACTIVITY", true);
		
		if(is_enter)
		{
			// 写入标识
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("STRING_KEY_FIRST_ENTER_IN_MAIN_ACTIVITY", false);
			editor.commit();
		}
		
		return is_enter;	
	}
	Map<String, String> GetMapItem(String index, String url)
	{
		Map<String, String> key_value = new HashMap<String, String>();
		key_value.put("track_img_url", index);
		key_value.put("create_time", "20131013");
		return key_value;
	}
	/**
	 * Nine records numbered 0 to 8, exactly one page of LINE_NUM_PER_PAGE.
	 */
	ArrayList<Map<String, String>> GetDemoList()
	{
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>> ();
		ArrayList<Map<String, String>> curr_list = list;
		//在生成界面第一页
		Map<String, String> tonyao_value = GetMapItem("0", "file:///android_asset/demo_1.html");	
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("1", "file:///android_asset/demo_2.html");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("2", "file:///android_asset/demo_3.html");
		curr_list.add(tonyao_value);
		
		tonyao_value = GetMapItem("3", "file:///android_asset/demo_3.html");
		curr_list.add(tonyao_value);
		
		tonyao_value = GetMapItem("4", "file:///android_asset/demo_3.html");
		curr_list.add(tonyao_value);
		
		tonyao_value = GetMapItem("5", "file:///android_asset/demo_3.html");
		curr_list.add(tonyao_value);
		
		tonyao_value = GetMapItem("6", "file:///android_asset/demo_3.html");
		curr_list.add(tonyao_value);
		
		tonyao_value = GetMapItem("7", "file:///android_asset/demo_3.html");
		curr_list.add(tonyao_value);
		
		tonyao_value = GetMapItem("8", "file:///android_asset/demo_3.html");
		curr_list.add(tonyao_value);
		return curr_list;
	}
	/**
	 * Seeds the table with the demo records on first run, counts the live rows and computes the
	 * page count as a ceiling: 20 rows give 20/9 = 2, plus 1 for the remainder 2, so 3 pages. Page
	 * 1 goes into g_curr_list, with the in-memory demo list as fallback when the read returns
	 * null.
	 */
	private void init_pic_list_view()
	{
		// 如果是第一次进入，则数据库没有数据的情况下，直接获取本地的代码生成
		if(CheckIsFirstEnterIn() == true)
		{
			// 下面的代码用来初始填充数据
			ArrayList<Map<String, String>> list = GetDemoList();
			add_value_to_db(list);
		}
		
		db_item_count_size = DBTableManager.get_db_count("love_baby_web_image", context, "is_delete", "0");
		pageNum = 1;
		pageMaxNum = db_item_count_size / LINE_NUM_PER_PAGE + (db_item_count_size % LINE_NUM_PER_PAGE > 0? 1: 0);
		
		g_curr_list = LoadDbList(pageNum);
		
		// 如果从数据库还是获取不到数据，只能显示Demo列表了
		if(g_curr_list == null)
		{
			g_curr_list = GetDemoList();
			pageMaxNum = g_curr_list.size() / LINE_NUM_PER_PAGE + (g_curr_list.size() % LINE_NUM_PER_PAGE > 0? 1: 0);
			
		}
		initView();
		addImage(current_page, LINE_NUM_PER_PAGE);
		// Moves to block 1, so the next addImage starts at position 9.
		current_page++;
		
	}
	/**
	 * Last page read from the table; append_load_item pre-increments it before each read.
	 */
	private int pageNum = 1;
	/**
	 * Page count from init_pic_list_view; loading stops once pageNum reaches it.
	 */
	private int pageMaxNum = 1;
	final int LINE_NUM_PER_PAGE = 9;
	int curr_index = 0;
	/**
	 * Does nothing once pageNum has reached pageMaxNum; with 20 rows that means two appends after
	 * the first page. Otherwise it opens the dialog and posts the load with zero delay to a new
	 * Handler on the current looper, so the load runs after this call returns.
	 */
	public void append_load_item() {
		MyLog.v(TAG, "append_load_item enter>>");	
		if(pageNum >= pageMaxNum)
		{
			MyLog.v(TAG, "pageNum :" + pageNum + "," + "pageMaxNum:" + db_item_count_size);
			return;
		}
		
		MyLog.v(TAG, "append_load_item(),1>>>>TIME:" + Utils.GetTime());
		
		ProgressDiaglog.startProgressDialog(context);

		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {		
				// pageNum advances even when the read returns null, and addImage then only renders
				// rows that g_curr_list already holds beyond current_page*9.
				ArrayList<Map<String, String>> temp_data_array = LoadDbList(++pageNum);
				if(temp_data_array == null)
				{		
					addImage(current_page, LINE_NUM_PER_PAGE);
					current_page++;
					ProgressDiaglog.stopProgressDialog();	
					MyLog.v(TAG, "temp_data_array == null");
				}
				else
				{
					add_toy_list(temp_data_array);
					MyLog.v(TAG, "append_load_item cur_page_num:" + pageNum);
					addImage(current_page, LINE_NUM_PER_PAGE);						
					current_page++;
					ProgressDiaglog.stopProgressDialog();	
					MyLog.v(TAG, "append_load_item(),2>>>>TIME:" + Utils.GetTime());
				}
				
			}
		}, 0);
	}

	/**
	 * Appends the rows to g_curr_list and then clears the passed list; nothing is added when
	 * g_curr_list is null.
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

	@Override
	public void onBottom() {
		append_load_item();
	}

	@Override
	public void onTop() {

	}

	@Override
	public void onScroll() {

	}

	@Override
	public void onGesture(GestureOverlayView overlay, MotionEvent event) {
		
	}

	@Override
	public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
		
	}

	@Override
	public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
		
	}

	@Override
	public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
		
	}
}
