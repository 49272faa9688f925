/*
 * Shows a paged list of toys for one category passed in the launching intent, kept in the local
 * table love_toy_list and refreshed from the server. onCreate starts AsyncLoadToyList, whose
 * response is parsed, written row by row into the table, and then read back by RefreshList in
 * pages of LINE_NUM_PER_PAGE rows. Scrolling to the last visible row loads the next page through
 * append_load_item. Tapping a row posts a like and opens a bottom popup that loads that toy's
 * comments through love_toy_comment_list and can open the toy's link in WebItemInfoActivity.
 * g_curr_toy_list and g_selected_index are shared by the popup, the comment request, the comment
 * parser and the comment query, so a row must be selected before any comment method runs.
 */
package cn.elvono.toyguite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvono.commonUtil.JsonAnalyze;
import com.elvono.commonUtil.LoadImageThreadPool;
import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.Utils;
import com.elvono.commonUtil.WebHeaderInfo;
import com.elvono.data.DBTableManager;
import com.elvono.house.activity.BaseActivity;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.uipackage.CommenTitleView;
import com.elvono.uipackage.ProgressDiaglog;
import com.gallania.activity.R;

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

public class ToyListActivity extends BaseActivity {

	/**
	 * Page size used both as the SQL LIMIT count and to derive pageMaxNum; 45 matching rows make
	 * pages of 20, 20 and 5.
	 */
	static final int LINE_NUM_PER_PAGE = 20;

	public static String TAG = "ToyListActivity";

	Context context = null;
	LoadImageThreadPool loadimg = null;

	FinalBitmap fb = null;

	/**
	 * Category value read from the "detail_info" extra; it prefixes the title, filters the row
	 * count and the page query, and is stamped into the demo rows.
	 */
	String toy_inc_old_num = "";

	/**
	 * Set by RefreshList to the number of rows in this category; get_db_all_item compares page
	 * offsets against it.
	 */
	int db_item_count_size = 0;

	/**
	 * Counts failed toy-list requests; the post-increment test against MSX_COUNT (2) gives
	 * failures 1 and 2 a retry and sends failure 3 to RefreshList, so at most three attempts are
	 * made.
	 */
	private int retry_count = 0;

	private int MSX_COUNT = 2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.toy_list_activity_layout);

		Intent intent = getIntent();
		Bundle data = intent.getExtras();

		// Without extras there is no category to filter by, so the activity closes without loading
		// anything.
		if (data == null) {
			MyLog.v(TAG, "data == null");
			this.finish();
		} else {

			fb = FinalBitmap.create(getApplicationContext());

			// The extra is cast to String, so a different Serializable here throws
			// ClassCastException.
			toy_inc_old_num = (String) data.getSerializable("detail_info");
			toy_id = data.getString("toytype_id");

			// Both the back handler and the second handler just close the activity; the title
			// reads category, "-", then the list title string.
			CommenTitleView.updateTitle(this, null, new View.OnClickListener() {
				public void onClick(View v) {
					ToyListActivity.this.finish();
				}
			}, toy_inc_old_num + "-"+ getString(R.string.title_toy_list), false, new View.OnClickListener() {
				public void onClick(View v) {
					ToyListActivity.this.finish();
				}
			});

			this.context = this;
			loadimg = new LoadImageThreadPool(getApplicationContext());

			// Closed again by RefreshList, which every path of the toy-list load ends in: no URL,
			// success, or the last failed retry.
			ProgressDiaglog.startProgressDialog(context);

			AsyncLoadToyList();
		}
	}
	
	/**
	 * With no configured URL the list is built from the local table alone; otherwise the stored
	 * last update time of love_toy_list is posted as last_updated_time and the response goes to
	 * http_get_toylist_callback.
	 */
	void AsyncLoadToyList() {
		MyLog.v(TAG, "AsyncLoadToyList(),retry_count:"+retry_count);
		String url = RequestUrlConstValue.GetUrl(context, "toy_list");
		if (url == null) {
			MyLog.v(TAG, "AsyncLoadToyList load voice_list, url == null");
			RefreshList();
		} else {
			int last_update_time =  DBTableManager.get_db_last_updated_time(context, "love_toy_list", "", "", "");
			AjaxParams params = new AjaxParams();
			params.put("last_updated_time", String.valueOf(last_update_time));
			FinalHttp fianl_http = new FinalHttp();
			fianl_http.post(url, params, http_get_toylist_callback);
		}
	}
	
	/**
	 * Upserts toys by web_id: for each map, comments tied to the old row's local _id are deleted
	 * first, because the subquery needs that row to still exist, then the old row is deleted and
	 * the new map inserted. A null list, which is what a failed parse returns, writes nothing.
	 * Each item runs in its own try block, so one failing row is logged and the rest are still
	 * written.
	 */
	public void add_value_to_db(ArrayList<Map<String, String>> list_data) {

		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		String table_name = "love_toy_list";
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		if (db_obj != null && list_data != null) {

			MyLog.v(TAG, "add_value_to_db , SIZE:" + list_data.size());

			Iterator<Map<String, String>> it1 = list_data.iterator();
			if (it1 != null) {
				while (it1.hasNext()) {
					try {
						Map<String, String> item = (Map<String, String>) it1.next();
						db_obj.execSQL("delete from love_toy_comment_list where toy_id = (select _id from love_toy_list where web_id = ?)", new String[] { item.get("web_id") });

						db_obj.execSQL("delete from love_toy_list where web_id = ?", new String[] { item.get("web_id") });
						
						db_obj.insert(item);
					} catch (Exception ex) {
						MyLog.v(TAG, "[add_value_to_db] message:" + ex.getMessage());
					}

				}
			} else {
				MyLog.v(TAG, "[add_value_to_db] love_toy_list it1 == null");
			}
		} else {
			MyLog.v(TAG, "[add_value_to_db] love_toy_list db_obj == null or list_data == null");
		}
	}
	
	private boolean chkIsExist(String web_id){
		// This local variable shadows the field, so the field keeps the count that RefreshList
		// stored.
		int db_item_count_size = DBTableManager.get_db_count("love_toy_list",context, "web_id", web_id);
		return db_item_count_size > 0 ? true : false;
	}

	/**
	 * Dismissing here stops the popup from outliving the window; nulling list_comment makes a late
	 * comment response skip adapter setup in init_comment_list.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (popupWindow != null) {
			list_comment = null;
			popupWindow.dismiss();
		}
	}
	
	private PopupWindow popupWindow = null;

	/**
	 * Builds the bottom popup for the selected toy, shows it anchored to the toy ListView, and
	 * starts the comment load. Both buttons clear list_comment on dismissal, so a comment response
	 * that arrives afterwards does not fill a closed list.
	 */
	private void showPopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_show_goumai, null);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null)  {
					popupWindow.dismiss();
					list_comment = null;
					popupWindow = null;
				}
			}
		});
		Button start_shopping = (Button) view.findViewById(R.id.start_shopping);
		start_shopping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
					list_comment = null;
					popupWindow = null;
				}
                

				// g_selected_index was set by the item click that opened this popup, so the link
				// and title belong to that row.
				String url = (String) g_curr_toy_list.get(g_selected_index).get("toy_url");
				String title = (String) g_curr_toy_list.get(g_selected_index).get("toy_title");
				
				

				Intent myIntent = new Intent(context, WebItemInfoActivity.class);
				Bundle d = new Bundle();
				WebItemInfo iteminfo = new WebItemInfo(title, url);
				d.putSerializable("detail_info", iteminfo);
				myIntent.putExtras(d);

				ToyListActivity.this.startActivity(myIntent);

			}
		});

		list_comment = (ListView) view.findViewById(R.id.list);
		// Any earlier popup is dismissed and dropped, so the null check below always passes and a
		// fresh popup is built each time.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		popupWindow = null;
		if (popupWindow == null) {
			popupWindow = new PopupWindow(this);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);

			popupWindow.setContentView(view);
			// 设置宽度
			popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			// 设置高度
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.popuStyle);

		}
		// Anchoring on list needs init to have run; that holds because the popup only opens from
		// the list's own item click.
		popupWindow.showAtLocation(list, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
		
		// Closed by AsyncLoadCommentList when no URL is configured, or by either comment callback.
		ProgressDiaglog.startProgressDialog(context);
		AsyncLoadCommentList();
	}

	/**
	 * Returns null for a null response or a header that is missing or reports zero size or count.
	 * Each JSON object becomes one map. A missing required field makes getString throw, and that
	 * object's map is returned as null. Optional fields are copied only when present and non-null.
	 * toy_type_id comes from the intent, not the JSON.
	 */
	public ArrayList<Map<String, String>> parse_toylist_string(String json_ret) {
		MyLog.v(TAG, "[parse_toylist_string] json_ret:" + json_ret);
		if (json_ret == null) {
			return null;
		}
		WebHeaderInfo header = JsonAnalyze.GetHeaderInfo(json_ret);
		if (header == null || header.size == 0 || header.count == 0) {
			MyLog.v(TAG, "[parse_toylist_string]header.size == 0 || header.count == 0");
			return null;
		}
		ArrayList<Map<String, String>> list = JsonAnalyze.analyticJson(json_ret, new JsonAnalyze.AnalyzeJson() {
			@Override
			public Map<String, String> GetAnalyzeObject(JSONObject jo) {
				if (jo == null) {
					MyLog.v(TAG, "[parse_toylist_string] jo == null");
					return null;
				}
				Map<String, String> map_value = new HashMap<String, String>();
				try {
					map_value.put("toy_title", jo.getString("toy_title"));
					map_value.put("toy_inc_old_num", jo.getString("toy_inc_old_num"));
					if (!jo.isNull("toy_img_url")) {
						map_value.put("toy_img_url", jo.getString("toy_img_url"));
					}
					if (!jo.isNull("sequence_id")) {
						map_value.put("sequence_id", jo.getString("sequence_id"));
					}
					map_value.put("toy_care_num", jo.getString("toy_care_num"));
					map_value.put("toy_comment_top", jo.getString("toy_comment_top"));
					map_value.put("toy_url", jo.getString("toy_url"));
					map_value.put("toy_cat_name", jo.getString("toy_cat_name"));
					map_value.put("toy_type_id", toy_id);
					map_value.put("web_id", jo.getString("web_id"));
					map_value.put("create_time", jo.getString("create_time"));
					if (!jo.isNull("is_delete")) {
						map_value.put("is_delete", jo.getString("is_delete"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					MyLog.v(TAG, "[parse_toylist_string] MESSAGE:" + e.getMessage());
					return null;
				}
				return map_value;
			}
		});
		return list;
	}
	
	AjaxCallBack<String> http_get_toylist_callback = new AjaxCallBack<String>() {
		
		@Override
		public void onLoading(long count, long current) {
		}

		@Override
		public void onSuccess(String t) {
			MyLog.v(TAG, "http_get_toylist_callback() load voice_list,onSuccess>>>>TIME:" + Utils.GetTime());
			ArrayList<Map<String, String>> toy_item = parse_toylist_string(t);
			
			add_value_to_db(toy_item);
			RefreshList();
		}

		@Override
		public void onStart() {
			MyLog.v(TAG, "http_callback(),onStart>>>>TIME:" + Utils.GetTime());
		}
		
		@Override
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG, "http_get_toylist_callback(),onFailure>>>>TIME:" + Utils.GetTime());
			
			// Trace: retry_count 0 and then 1 retry, and 2 falls through to RefreshList, which
			// shows the local rows.
			if (retry_count++ < MSX_COUNT) {
				AsyncLoadToyList();
			} else {
				RefreshList();
			}
		}
	};

	
	/**
	 * Loads the next page into the shown list unless pageNum already equals pageMaxNum. The load
	 * is posted to a Handler with zero delay, so it runs after the current adapter call returns
	 * instead of inside getView.
	 */
	public void append_load_item() {
		MyLog.v(TAG, "append_load_item enter>>");

		if (pageNum >= pageMaxNum) {
			MyLog.v(TAG, "pageNum :" + pageNum + ",pageMaxNum:" + db_item_count_size);
			return;
		}

		MyLog.v(TAG, "append_load_item(),1>>>>TIME:" + Utils.GetTime());
		ProgressDiaglog.startProgressDialog(context);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// pageNum is advanced before the query, so page 2 reads rows from offset 20. On a
				// null result the counter stays advanced.
				ArrayList<Map<String, String>> temp_data_array = get_db_all_item(++pageNum);
				if (temp_data_array == null) {
					ProgressDiaglog.stopProgressDialog();
					MyLog.v(TAG, "temp_data_array == null");
					return;
				}

				// Appends into g_curr_toy_list, the same list object the adapter holds, so
				// notifyDataSetChanged is enough to show the new rows.
				add_toy_list(temp_data_array);
				MyLog.v(TAG, "append_load_item cur_page_num:" + pageNum);
				mAdapter.notifyDataSetChanged();
				ProgressDiaglog.stopProgressDialog();

				MyLog.v(TAG, "append_load_item(),2>>>>TIME:" + Utils.GetTime());
			}

		}, 0);
	}

	private void add_toy_list(ArrayList<Map<String, String>> temp_data_array) {
		if (g_curr_toy_list != null) {
			// Copies every row into the shared list and then empties the source list.
			int count = temp_data_array.size();
			MyLog.v(TAG, "add_toy_list()____count:" + count);
			for (int i = 0; i < count; ++i) {
				g_curr_toy_list.add(temp_data_array.get(i));
			}
			temp_data_array.clear();

		} else {
			MyLog.v(TAG, "add_toy_list(), list_data_array == null");
		}

	}

	// 用SharedPreferences保存布尔值，以确定程序是否第一次运行
	boolean CheckIsFirstEnterIn() {
		// Returns true only while the stored flag is absent or true, and it writes false at once,
		// so every later call returns false.
		SharedPreferences sp = getSharedPreferences("XXXXX_TOY_GUITE", Activity.MODE_PRIVATE);
		boolean is_enter = sp.getBoolean("STRING_KEY_FIRST_ENTER_IN", true);
		if (is_enter) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("STRING_KEY_FIRST_ENTER_IN", false);
			editor.commit();
		}
		return is_enter;
	}
	
	/**
	 * On the first run, five demo rows are seeded into the table. Then the rows for this category
	 * are counted and the page count is the ceiling of count over 20: 45 rows give 2 + 1 = 3
	 * pages, 40 give 2, and 0 give 0. Page 1 is loaded; if that yields null, the demo list is
	 * shown from memory without being stored. init then builds a new adapter each call.
	 */
	void RefreshList() {

		if (CheckIsFirstEnterIn()) {
			MyLog.v(TAG, "first enter in, insert default data");
			ArrayList<Map<String, String>> temp_toy_list = GetDemoList();
			add_value_to_db(temp_toy_list);
		}

		db_item_count_size = DBTableManager.get_db_count("love_toy_list", context, "toy_inc_old_num", toy_inc_old_num);
		pageNum = 1;
		pageMaxNum = (db_item_count_size / LINE_NUM_PER_PAGE) + (db_item_count_size % LINE_NUM_PER_PAGE > 0 ? 1 : 0);
		
		MyLog.v(TAG, "db_item_count_size:" + db_item_count_size + ", toy_inc_old_num:" + toy_inc_old_num);

		g_curr_toy_list = null;
		g_curr_toy_list = get_db_all_item(pageNum);
		
		if (g_curr_toy_list == null) {
			g_curr_toy_list = GetDemoList();
		}

		init();
		
		ProgressDiaglog.stopProgressDialog();
	}
	
	/**
	 * The category stored is the old argument; category name, top comment and sequence_id are
	 * fixed, and toy_type_id is the intent's toytype_id.
	 */
	Map<String, String> GetMapItem(String title,String old, int like_num,String create_time,String toy_inc_old_num, String url,int web_id) {
		Map<String, String> key_value = new HashMap<String, String>();
		key_value.put("toy_title", title);
		key_value.put("create_time", create_time);
		key_value.put("toy_type_id", toy_id);
		key_value.put("toy_inc_old_num", old);
		key_value.put("toy_care_num", String.valueOf(like_num));
		key_value.put("toy_cat_name", "益智玩具");
		key_value.put("toy_comment_top", "这玩具我家娃玩的很开心，每次都哈哈的笑个没完");
		key_value.put("toy_url", url);
		key_value.put("sequence_id", "1");
		key_value.put("web_id", String.valueOf(web_id));

		return key_value;
	}
	
	ArrayList<Map<String, String>> GetDemoList() {
		ArrayList<Map<String, String>> list_return = new ArrayList<Map<String, String>>();
		ArrayList<Map<String, String>> curr_list = new ArrayList<Map<String, String>>();
		// The demo rows use web_ids -1 to -5 and carry no toy_img_url, so the adapter shows
		// bundled drawables for them.
		Map<String, String> tonyao_value = GetMapItem("【正版维尼熊小熊维尼Disney迪士尼】毛绒公仔/微笑小熊/生日礼物 ", toy_inc_old_num,20,"2012101423","男孩玩具","http://s.click.taobao.com/t?e=zGU34CA7K%2BPkqB07S4%2FK0CITy7klxxrJ35Nnc0bjrzs%2BYYHDzIyLzh5JthmXAj76OrqZKwim3Fu5TFRrcktY%2F7zqAcY%2B9ALmBsB0Q1RBayUt1g%3D%3D",-1);
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("迪士尼卡通10寸新款小猪毛绒公仔娃娃儿童玩具礼品 ", toy_inc_old_num,120,"2012101423","女孩玩具","http://s.click.taobao.com/t?e=zGU34CA7K%2BPkqB07S4%2FK0CITy7klxxrJ35Nnc0bjrzs%2BYHPNt878%2BslGwD9CpQ5p8eZEtVGb6BR9CKMLqoIXH0zjCvcdmfMIu299RfWLN7Bo",-2);
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("农场数字字母积木宝宝大块木质环保安全木制儿童积木益智玩具桶装",toy_inc_old_num,130,"2012101423","益智玩具","http://s.click.taobao.com/t?e=zGU34CA7K%2BPkqB07S4%2FK0CITy7klxxrJ35Nnc0bjrYgndGMljC%2FXmFBOe5qBQ86NtQ87XohBDfUihmQTAhnrLzCtw3%2Fg%2BD2OsCC4g3GhhTE%3D",-3);
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("婴儿串珠绕珠 锻炼幼儿手指灵活宝宝益智木制儿童玩具",toy_inc_old_num,131,"2012101423","运动生活","http://s.click.taobao.com/t?e=zGU34CA7K%2BPkqB07S4%2FK0CITy7klxxrJ35Nnc0bjrYgm9a9xRmfMZ6hbWlXLhTQz5RZN7t7XtHLQ1%2BNk6kB8e6w2XzqUsNckhfSFIY8jYe%2Bw",-4);
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("木制益智几何套柱形状认知配对拆装宝宝儿童智力柱积木玩具",toy_inc_old_num,132,"2012101423","运动生活","http://s.click.taobao.com/t?e=zGU34CA7K%2BPkqB07S4%2FK0CITy7klxxrJ35Nnc0bjrYgm9a24lI0rcmIDz0iESHG%2BpDTMqw%2BXMz2ionWcwrS0BRY4pV%2BppXTZzYAJca4IGjjb%2BA%3D%3D",-5);
		curr_list.add(tonyao_value);
		return curr_list;
	}

	private ListView list;// 声明一个ListView对象
	private ImageItemAdapter mAdapter;// 声明一个ImageItemAdapter对象

	/**
	 * Rebinds the ListView to a new adapter over g_curr_toy_list; it runs after every RefreshList.
	 */
	private void init() {

		list = (ListView) findViewById(R.id.list);// 获得ListView
		mAdapter = new ImageItemAdapter(this, g_curr_toy_list);// 新建一个ImageItemAdapter
		list.setAdapter(mAdapter);// 使用一个自定义的Adapter

		// Returning false lets touches go on to normal scrolling and item clicks.
		list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			} 
		});

		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			

				// Stored before PostLikeVoice and showPopupWindow because the popup's buttons and
				// the comment load read the selected row through this index.
				g_selected_index = position;

				PostLikeVoice((String) g_curr_toy_list.get(g_selected_index).get("web_id"));

				showPopupWindow();
				
			}
		});
	}

	/**
	 * Index into g_curr_toy_list of the last tapped row.
	 */
	int g_selected_index = 0;
	String toy_id;
	
	private String last_str_name = null;
	private int retry_like_notify_count = 0;
	
	/**
	 * Posts a like for the given web_id and keeps it in last_str_name so failures can resend the
	 * same id. A fixed URL is used when none is configured.
	 */
	void PostLikeVoice(String str_name) {
		last_str_name = str_name;
		
		String url = RequestUrlConstValue.GetUrl(context, "toy_like");
		if (url == null) {
			MyLog.v(TAG, "PostLikeVoice SetUserNameToWeb, url == null");
			url = "http://203.0.113.10/index.php?controller=toy&action=liketoy";
		}
		FinalHttp fianl_http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		MyLog.v(TAG, "web_id:"+str_name);
		params.put("web_id", str_name);

		fianl_http.post(url, params, http_like_toy_callback);
	}
	
	AjaxCallBack<String> http_like_toy_callback = new AjaxCallBack<String>() {

		@Override
		public void onLoading(long count, long current) {
		}

		@Override
		public void onSuccess(String t) {
			MyLog.v(TAG, "http_like_toy_callback() load voice_list,onSuccess>>>>TIME:" + Utils.GetTime());
		}

		@Override
		public void onStart() {
			MyLog.v(TAG, "http_like_toy_callback(),onStart>>>>TIME:" + Utils.GetTime());
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG, "http_like_toy_callback(),onFailure>>>>TIME:" + Utils.GetTime());
			// Same limit as the toy-list retries: two resends after failures, then the like is
			// dropped silently.
			if(retry_like_notify_count++ < MSX_COUNT){
				PostLikeVoice(last_str_name);
			}
		}
	};

	ArrayList<Map<String, String>> g_curr_toy_list = null;

	public ListView getListView() {
		return list;
	}

	/**
	 * Adapter for the toy rows; it holds the list passed in rather than a copy, which is what lets
	 * add_toy_list plus notifyDataSetChanged extend it.
	 */
	public class ImageItemAdapter extends BaseAdapter {

		Activity activity = null;
		ArrayList<Map<String, String>> curr_list = null;

		public ImageItemAdapter(Activity host_activity, ArrayList<Map<String, String>> curr_list) {
			this.activity = host_activity;
			this.curr_list = curr_list;
		}

		public void SetList(ArrayList<Map<String, String>> curr_list) {
			this.curr_list = null;
			this.curr_list = curr_list;
		}

		@Override
		public int getCount() {
			return curr_list == null ? 0 : curr_list.size();
		}

		@Override
		public Object getItem(int position) {
			return curr_list == null ? 0 : curr_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows carry their ViewCache in the tag, so child lookups happen once per
			// inflated row.
			View rowView = convertView;
			ViewCache viewCache;
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.toy_list_item_layout, null);

				viewCache = new ViewCache(rowView);
				rowView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) rowView.getTag();
			}

			// Showing the last row triggers the next page; with 20 rows, position 19 fires it.
			// Repeated calls at the last page return early in append_load_item.
			if (position >= curr_list.size() - 1) {
				append_load_item();
			}

			TextView toy_comment_top = viewCache.get_toy_comment_top();
			toy_comment_top.setText(curr_list.get(position).get("toy_comment_top"));

			TextView title_text = viewCache.get_title_text_view();
			title_text.setText(curr_list.get(position).get("toy_title"));

			TextView care_num = viewCache.get_care_num_view();
			care_num.setText(String.valueOf(curr_list.get(position).get("toy_care_num")) + activity.getString(R.string.like));

			ImageView image = viewCache.get_image_view();
			// A missing or empty image URL picks a bundled drawable by position % 10; position 13
			// uses index 3, toy_demo_4.
			if (curr_list.get(position).get("toy_img_url") == null || curr_list.get(position).get("toy_img_url").length() == 0) {
				image.setImageResource(img_res[position % 10]);
			} else {
				fb.display(image, curr_list.get(position).get("toy_img_url"));
			}

			TextView cat_name = viewCache.get_toy_cat_name();
			cat_name.setText(curr_list.get(position).get("toy_cat_name"));

			return rowView;
		}

		/**
		 * The five demo drawables are listed twice so that any position % 10 index is valid.
		 */
		int[] img_res = new int[] { R.drawable.toy_demo_1, R.drawable.toy_demo_2, R.drawable.toy_demo_3, R.drawable.toy_demo_4, R.drawable.toy_demo_5, R.drawable.toy_demo_1, R.drawable.toy_demo_2, R.drawable.toy_demo_3, R.drawable.toy_demo_4,
				R.drawable.toy_demo_5 };

		/**
		 * Looks up each child view lazily on first request and reuses it for later binds of the
		 * same row view.
		 */
		private class ViewCache {
			private View baseView = null;
			private TextView toy_comment_top = null;
			private TextView title_text = null;
			private TextView care_num = null;
			private ImageView image = null;
			private TextView toy_cat_name = null;

			public ViewCache(View baseView) {
				this.baseView = baseView;
			}

			public ImageView get_image_view() {
				if (image == null) {
					image = (ImageView) baseView.findViewById(R.id.image);
				}
				return image;

			}

			public TextView get_toy_comment_top() {
				if (toy_comment_top == null) {
					toy_comment_top = (TextView) baseView.findViewById(R.id.toy_comment_top);
				}
				return toy_comment_top;
			}

			public TextView get_title_text_view() {
				if (title_text == null) {
					title_text = (TextView) baseView.findViewById(R.id.title_text);
				}
				return title_text;
			}

			public TextView get_toy_cat_name() {
				if (toy_cat_name == null) {
					toy_cat_name = (TextView) baseView.findViewById(R.id.toy_cat_name);
				}
				return toy_cat_name;
			}

			public TextView get_care_num_view() {
				if (care_num == null) {
					care_num = (TextView) baseView.findViewById(R.id.care_num);
				}
				return care_num;
			}

		}

	}

	private int pageNum = 1;
	private int pageMaxNum = 1;

	/**
	 * Pages are 1-based: page 1 reads from offset 0 and page 3 from offset 40. Null is returned
	 * when the offset is past db_item_count_size; an offset equal to the count still queries.
	 * Deleted rows (is_delete 1) are filtered, and rows are ordered by sequence_id, then
	 * create_time, _id and care count, all descending. Offset and count are bound as strings to
	 * LIMIT ?, ?.
	 */
	ArrayList<Map<String, String>> get_db_all_item(int page_index) {

		page_index--;
		int load_start_index_from_db = page_index <= 0 ? 0 : page_index
				* LINE_NUM_PER_PAGE;
		if (db_item_count_size < load_start_index_from_db) {
			MyLog.v(TAG, "get_db_all_item(), load_start_index_from_db:"
					+ load_start_index_from_db + ", db_item_count_size:"
					+ db_item_count_size);
			return null;
		}
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		String table_name = "love_toy_list";
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		if (db_obj == null) {
			MyLog.v(TAG, "db_obj == null");
			return null;
		}

		String SQL = "select * from " + table_name + " where toy_inc_old_num =? and is_delete <> 1 order by sequence_id DESC, create_time DESC, _id DESC, toy_care_num DESC LIMIT ? , ?";

		Cursor cursor = db_obj.query(SQL, new String[] { toy_inc_old_num, String.valueOf(load_start_index_from_db), String.valueOf(LINE_NUM_PER_PAGE) });
		return db_obj.ConvertDataToList(cursor);
	}
	
     /**
      * Links a placeholder comment to the selected toy's local _id with a fixed web_id of "1".
      */
     Map<String, String> GetCommentMapItem(String title){
    	Map<String, String> key_value = new HashMap<String, String>();
		key_value.put("toy_comment", title);
		key_value.put("toy_id", g_curr_toy_list.get(g_selected_index).get("_id"));
		key_value.put("web_id", "1");
		return key_value;
	}
	
	//评论临时假数据
	ArrayList<Map<String, String>> GetCommentDemoList() {
		// A single placeholder comment shown when the selected toy has no stored comments.
		ArrayList<Map<String, String>> list_return = new ArrayList<Map<String, String>>();
		ArrayList<Map<String, String>> curr_list = new ArrayList<Map<String, String>>();
		Map<String, String> tonyao_value = GetCommentMapItem("还没有评论");
		curr_list.add(tonyao_value);
		return curr_list;
	}
	
	// 显示列表
	private void init_comment_list() {
				
		// Only runs while the popup's list exists. It shows this toy's stored comments, falls back
		// to the placeholder, and binds a new adapter each time.
		if(list_comment != null){
			g_comment_list = LoadToyCommentList();
			if(g_comment_list == null){
				g_comment_list = GetCommentDemoList();
			}		
			
			g_mAdapter = new CommentListItemAdapter(this, g_comment_list);// 新建一个CommentListItemAdapter
			list_comment.setAdapter(g_mAdapter);
		}
		
	}
	ListView list_comment = null;
	ArrayList<Map<String, String>> g_comment_list = null;
	CommentListItemAdapter g_mAdapter = null;
	

	/**
	 * Without a URL, the stored comments are shown at once and the dialog closed. Otherwise it
	 * posts the toy's web_id and the last update time of the comments stored for its local _id.
	 */
	public void AsyncLoadCommentList() {
		
		String url = RequestUrlConstValue.GetUrl(context, "toy_comment_list");
		if (url == null) {
			init_comment_list();
			ProgressDiaglog.stopProgressDialog();
			MyLog.v(TAG, "AsyncLoadMenuList, url == null");			
		} else {
			int last_update_time =  DBTableManager.get_db_last_updated_time(context, "love_toy_comment_list", "toy_id", g_curr_toy_list.get(g_selected_index).get("_id"), "");
			AjaxParams params = new AjaxParams();
			MyLog.v(TAG,  " g_curr_toy_list.get(g_selected_index).get web_id:"+(String) g_curr_toy_list.get(g_selected_index).get("web_id"));
			params.put("web_id", g_curr_toy_list.get(g_selected_index).get("web_id"));
			params.put("last_updated_time",  String.valueOf(last_update_time));
			FinalHttp fianl_http = new FinalHttp();
			fianl_http.post(url, params, http_get_commentlist_callback);
		}
	}
	
	/**
	 * Replaces comments by their web_id; each item is deleted and reinserted inside its own try
	 * block, so one failure does not stop the rest.
	 */
	public void add_value_to_toy_comment_db(ArrayList<Map<String, String>> list_data) {

		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		String table_name = "love_toy_comment_list";
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		if (db_obj != null && list_data != null) {

			MyLog.v(TAG, "add_value_to_db , love_toy_comment_list SIZE:" + list_data.size());

			Iterator<Map<String, String>> it1 = list_data.iterator();
			if (it1 != null) {
				while (it1.hasNext()) {
					try {
						Map<String, String> item = (Map<String, String>) it1.next();
						
						db_obj.execSQL("delete from love_toy_comment_list where web_id = ? ", new String[] { item.get("web_id") });
						
						db_obj.insert(item);
					} catch (Exception ex) {
						MyLog.v(TAG, "[add_value_to_db] message:" + ex.getMessage());
					}

				}
			} else {
				MyLog.v(TAG, "[add_value_to_db] love_toy_comment_list it1 == null");
			}
		} else {
			MyLog.v(TAG, "[add_value_to_db] love_toy_comment_list db_obj == null or list_data == null");
		}
	}
	
	AjaxCallBack<String> http_get_commentlist_callback = new AjaxCallBack<String>() {
		@Override
		public void onLoading(long count, long current) {
		}

		@Override
		public void onSuccess(String t) {
			MyLog.v(TAG, "http_get_commentlist_callback(),onSuccess>>>>TIME:" + Utils.GetTime());
			ArrayList<Map<String, String>> menulist_item = parse_commentlist_string(t);
			add_value_to_toy_comment_db(menulist_item);
			
			init_comment_list();
			ProgressDiaglog.stopProgressDialog();
		}

		@Override
		public void onStart() {
			MyLog.v(TAG, "http_get_commentlist_callback(),onStart>>>>TIME:" + Utils.GetTime());
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG, "http_get_commentlist_callback(),onFailure>>>>TIME:" + Utils.GetTime());
			init_comment_list();
			ProgressDiaglog.stopProgressDialog();
		}
	};

	/**
	 * Same header checks and per-object handling as parse_toylist_string. toy_id is the selected
	 * row's local _id, not a JSON field, which is what LoadToyCommentList and the comment delete
	 * in add_value_to_db match on.
	 */
	public ArrayList<Map<String, String>> parse_commentlist_string(String json_ret) {
		MyLog.v(TAG, "[parse_commentlist_string] json_ret:" + json_ret);
		if (json_ret == null) {
			return null;
		}
		WebHeaderInfo header = JsonAnalyze.GetHeaderInfo(json_ret);
		if (header == null || header.size == 0 || header.count == 0) {
			MyLog.v(TAG, "[parse_commentlist_string]header.size == 0 || header.count == 0");
			return null;
		}
		
		ArrayList<Map<String, String>> list = JsonAnalyze.analyticJson(json_ret, new JsonAnalyze.AnalyzeJson() {
			@Override
			public Map<String, String> GetAnalyzeObject(JSONObject jo) {
				if (jo == null) {
					MyLog.v(TAG, "[parse_commentlist_string] jo == null");
					return null;
				}
				Map<String, String> map_value = new HashMap<String, String>();
				try {
					map_value.put("toy_id", g_curr_toy_list.get(g_selected_index).get("_id"));
					map_value.put("web_id", jo.getString("web_id"));
					map_value.put("toy_comment", jo.getString("toy_comment"));					
					map_value.put("create_time", jo.getString("create_time"));
					if (!jo.isNull("is_delete")) {
						map_value.put("is_delete", jo.getString("is_delete"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					MyLog.v(TAG, "[parse_commentlist_string] MESSAGE:" + e.getMessage());
					return null;
				}
				return map_value;
			}
		});
		return list;
	}
	
	ArrayList<Map<String, String>> LoadToyCommentList() {
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject("love_toy_comment_list");
		if (db_obj == null) {
			MyLog.v(TAG, "db_obj == null");
			return null;
		}
		// Newest stored comments first, by descending local _id.
		String SQL = "select * from love_toy_comment_list where toy_id = ? order by _id DESC";
		Cursor cursor = db_obj.query(SQL, new String[] { g_curr_toy_list.get(g_selected_index).get("_id") });
		return db_obj.ConvertDataToList(cursor);
	}
	
	

	/**
	 * Adapter for the comment rows; like the toy adapter, it keeps a cached child lookup in each
	 * row's tag.
	 */
	public class CommentListItemAdapter extends BaseAdapter {

		Activity activity = null;
		ArrayList<Map<String, String>> curr_list = null;

		public CommentListItemAdapter(Activity host_activity, ArrayList<Map<String, String>> curr_list) {
			this.activity = host_activity;
			this.curr_list = curr_list;
		}

		public void SetList(ArrayList<Map<String, String>> curr_list) {
			this.curr_list = null;
			this.curr_list = curr_list;
		}

		@Override
		public int getCount() {
			return curr_list == null ? 0 : curr_list.size();
		}

		@Override
		public Object getItem(int position) {
			return curr_list == null ? 0 : curr_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			CommentListViewCache viewCache;
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.toy_comment_list_activity,null);

				viewCache = new CommentListViewCache(rowView);
				rowView.setTag(viewCache);
			} else {
				viewCache = (CommentListViewCache) rowView .getTag();
			}

			TextView comment_text_view = viewCache.get_comment_text_view();
			// A missing or empty comment shows the no-comment string resource instead of blank
			// text.
			if (curr_list.get(position).get("toy_comment") == null || curr_list.get(position).get("toy_comment").length() == 0) {
				comment_text_view.setText(R.string.tip_toy_no_comment);
			} else {
				comment_text_view.setText(curr_list.get(position).get("toy_comment"));
			}

			return rowView;
		}

		private class CommentListViewCache {
			private View baseView = null;
			private TextView comment_view = null;

			public CommentListViewCache(View baseView) {
				this.baseView = baseView;
			}

			public TextView get_comment_text_view() {
				if (comment_view == null) {
					comment_view = (TextView) baseView .findViewById(R.id.comment);
				}
				return comment_view;

			}

		}

	}
}
