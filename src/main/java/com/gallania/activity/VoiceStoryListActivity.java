/*
 * Shows a three-tab list of stories that is read from a local table and refreshed from a web
 * service. onCreate sizes the tab cursor, wires the tab labels, builds the pager pages and calls
 * initList, which attaches an adapter for the current tab and starts AsyncLoadStoryList. The POST
 * reply is parsed into maps and written into love_baby_web_story. RefreshList then re-reads the
 * first 20-row page for the tab's category, and reaching the last row pulls in later pages through
 * append_load_item. Switching tabs sets story_type and curr_select_type, points app at that page's
 * view and repeats initList, so page counters, g_curr_list and retry counters are shared by every
 * path.
 */
package com.gallania.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvono.commonUtil.AsyncImageLoader;
import com.elvono.commonUtil.JsonAnalyze;
import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.Utils;
import com.elvono.commonUtil.WebHeaderInfo;
import com.elvono.data.DBTableManager;
import com.elvono.house.activity.BaseActivity;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.uipackage.ProgressDiaglog;
import com.cynetec.jamendo.JamendoApplication;
import com.gallania.model.PersonalModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceStoryListActivity extends BaseActivity {
	public static String TAG = "VoiceStoryListActivity";
	Context context = null;
	FinalBitmap fb =null;
	private AsyncImageLoader asyncImageLoader = null;
	Handler handler =null;
	/**
	 * Index of the selected tab; it is compared with TYPE_MUSIC, TYPE_SHICI and TYPE_ACTIVE, which
	 * match pager positions 0, 1 and 2.
	 */
	int story_type = 0;
	final int TYPE_MUSIC = 0;
	final int TYPE_SHICI = 1;
	final int TYPE_ACTIVE = 2;
	/**
	 * Category string used as story_cat_name in every database query and in the last-update
	 * lookup; SetCurrName derives it from story_type.
	 */
	String curr_select_type = "";
	private ViewPager viewPager;
	/**
	 * Tab the cursor image currently sits under; onPageSelected animates from it to the new
	 * position.
	 */
	private int currIndex;
	/**
	 * Left margin that centres the cursor bitmap inside one third of the screen width;
	 * InitImageView computes it.
	 */
	private int offset;
	private int bmpW;
	private ImageView imageView;
	private List<View> views; 
	/**
	 * Root view of the currently shown pager page; initList looks up its ListView, so it must be
	 * set before initList runs.
	 */
	View  app;
	/**
	 * Row count for the current category, taken in RefreshList and used to bound paging.
	 */
	int db_item_count_size = 0;
	private int retry_count = 0;
	/**
	 * Maximum number of retries for both web requests before giving up.
	 */
	private int MSX_COUNT = 4;
	private ImageItemAdapter mAdapter;
	private VoiceActiveItemAdapter mActiveAdapte;
	static final int LINE_NUM_PER_PAGE = 20;
	ListView story_app_list;
	private int pageNum ;		//pages index
	private int pageMaxNum;		//max pages number
	/**
	 * The list the active adapter displays, held by reference; add_material_list appends into it
	 * so new rows appear after notifyDataSetChanged.
	 */
	ArrayList<Map<String, String>> g_curr_list = null;//from db
	private String last_str_name = null;
	private int retry_like_notify_count = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.voice_story_list_activity_layout);
	    handler = new Handler();
	    fb = JamendoApplication.GetFinalBitmap(getApplicationContext());
        context = this;
        // Order matters: InitImageView sets offset and bmpW before InitViewPager creates the page
        // listener that reads them, and InitViewPager sets app and curr_select_type before
        // initList uses them.
        super.SetTwoClickFlg();
        asyncImageLoader = new AsyncImageLoader(context);
 
		InitImageView();
		InitTextView();
		InitViewPager();
		initList();
	}

    @Override
	public void onDestroy() {  
		super.onDestroy(); 
		MyLog.v(TAG, "onDestroy()");
		// Free sets views to null, and both story-list callbacks test views for null so that a
		// reply arriving after destruction does nothing.
		Free();
		ProgressDiaglog.stopProgressDialog();
	}

	private void Free(){
		app = null;
		handler = null;
        for(int i = 0;i< views.size();i++){
        	View obj = views.get(i);
        }
        views.clear();
        mActiveAdapte = null;
        views = null;
	}
	
	public void onResume(){
		super.onResume();
	}
	
	/**
	 * load AsyncLoadStoryList
	 */
	 void AsyncLoadStoryList(){
		String url =  RequestUrlConstValue.GetUrl(context, "story_list");
		if(url == null){
			MyLog.v(TAG ,"AsyncLoadStoryList load voice_story_list, url == null");
			// Without a URL no request is made; the posted RefreshList shows whatever the database
			// already holds.
			new Handler().post(new Runnable() {
				public void run() {
					RefreshList();
				}
			});
		}else{
			ProgressDiaglog.startProgressDialog(context);
			// The request carries the newest time of the tab's own stories and its story_type
			// along with the user's name and phone.
			int last_update_time = DBTableManager.get_db_last_updated_time(context, "love_baby_web_story", "story_cat_name", curr_select_type, null);
			PersonalModel user = new PersonalModel(getApplicationContext());
			AjaxParams params = new AjaxParams();  
			params.put("last_updated_time", String.valueOf(last_update_time));
			params.put("story_type", String.valueOf(story_type));
			params.put("user_name", user.getUserName()); 
			params.put("phone_id", user.getUserPhone()); 
						 
			FinalHttp fianl_http = new FinalHttp();
			// The reply goes to http_get_story_list_callback, which stores it and refreshes the
			// list, or retries on failure.
			fianl_http.post(url, params, http_get_story_list_callback);
		}
	 } 
	 
	 /**
	  * add_value_to_db
	  * @param list_data
	  */
	 public void add_value_to_db(ArrayList<Map<String, String>> list_data){
		 DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		 String table_name = "love_baby_web_story";
		 DBTableManager.DBTableObject  db_obj = table_manager.GetTableObject(table_name);
		 if(db_obj != null && list_data != null){
			 MyLog.v(TAG, "add_value_to_db ," + table_name + " SIZE:" + list_data.size());
			 Iterator<Map<String, String>>  it1 = list_data.iterator();
			 if(it1 != null){
				 while (it1.hasNext())
				 {
					 try{
					 	Map<String, String> item = it1.next();
					 	db_obj.execSQL("delete from love_baby_web_story where web_id = ?  ", 
								new String[] {item.get("web_id")});
						db_obj.insert(item);
					 }catch( Exception  ex){
						 MyLog.v(TAG, "[add_value_to_db] message:" + ex.getMessage());
					 }
				 }
			 }else{
				 MyLog.v(TAG, "[add_value_to_db] it1 == null");
			 }
		 }else{
			 MyLog.v(TAG, "[add_value_to_db] " + table_name + " db_obj == null or list_data == null");
		 }
	 }
	 /**
	  * AjaxCallBack
	  */
	 AjaxCallBack<String>  http_get_story_list_callback = new AjaxCallBack<String>() {
		@Override
		public void onLoading(long count, long current) {
		}
		// Parsing, storing and refreshing are posted to a Handler so that they run as a separate
		// message after this callback returns.
		public void onSuccess(String t) {
			MyLog.v(TAG ,"http_get_story_list_callback() load story_app_list,onSuccess>>>>TIME:" + Utils.GetTime());
			new Handler().post(new Runnable() {
				public void run() {
					/*处理字符串*/
					ArrayList<Map<String, String>>  playlist_item = parse_storylist_string(t);
					add_value_to_db(playlist_item);
					// views is null once onDestroy has run, so the rows are still stored but the
					// torn-down list is not touched.
					if(views == null){
						return;
					}
					//from db
					RefreshList();
				}
			});
		}
		public void onStart() {
			MyLog.v(TAG ,"http_callback(),onStart>>>>TIME:" + Utils.GetTime());
		}
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG ,"http_get_story_list_callback(),onFailure>>>>TIME:" + Utils.GetTime());
			if(views == null){
				return;
			}
			// retry_count is a field, so the limit of MSX_COUNT counts failures over every load in
			// this activity; once it is reached the list is filled from the database instead.
			if(retry_count++ < MSX_COUNT){
				AsyncLoadStoryList();
			}else{
				RefreshList();
			}
		}
	};
	
	/**
	 * parse_storylist_string
	 * @param json_ret
	 * @return
	 */
	public ArrayList<Map<String, String>> parse_storylist_string(String json_ret){
		MyLog.v(TAG ,"[parse_storylist_string] json_ret:" + json_ret);
		if(json_ret == null){
			return  null;
		}else{
			WebHeaderInfo header = JsonAnalyze.GetHeaderInfo(json_ret);
			if(header == null || header.size == 0 || header.count == 0){
				MyLog.v(TAG ,"[parse_storylist_string]" + "header.size == 0 || header.count == 0");
				return  null;
			}
			ArrayList<Map<String, String>> list_data =  JsonAnalyze.analyticJson(json_ret, new JsonAnalyze.AnalyzeJson() {
				public Map<String, String> GetAnalyzeObject(JSONObject jo) {
					Map<String, String> map_value = null;
					if(jo == null){
						MyLog.v(TAG ,"[parse_storylist_string] jo == null");
						return map_value;
					}
					map_value =  new HashMap<String, String>();
					try {
						map_value.put("story_title", jo.getString("story_title"));
						map_value.put("story_cat_name", jo.getString("story_cat_name"));
						map_value.put("story_content_desc", jo.getString("story_content_desc"));
						map_value.put("story_old", jo.getString("story_old"));
						if(!jo.isNull("story_image")){
							map_value.put("story_image", jo.getString("story_image"));
						}
						if(!jo.isNull("story_backage_image")){
							map_value.put("story_backage_image", jo.getString("story_backage_image"));
						}
						if(!jo.isNull("story_join_num")){
							map_value.put("story_join_num", jo.getString("story_join_num"));
						}
						map_value.put("story_visit_num", jo.getString("story_visit_num"));
						map_value.put("story_state", jo.getString("story_state"));
						map_value.put("web_id", jo.getString("web_id"));
						map_value.put("create_time", jo.getString("create_time"));
						if(!jo.isNull("is_delete")){
							map_value.put("is_delete", jo.getString("is_delete"));
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						 MyLog.v(TAG ,"[parse_storylist_string] MESSAGE:" + e.getMessage());
						return null;
					}				
					return map_value;
				}
			});
			
			return  list_data;
		}
	}
	
	/**
	 * Loads the next 20-row page into the shown list, triggered when the adapter renders the last
	 * row. For example, 45 rows give pageMaxNum 3: pageNum starts at 1, the first call loads page
	 * 2 (offset 20), the second loads page 3 (offset 40), and later calls return at the guard.
	 */
	public void append_load_item(){
		MyLog.v(TAG, "append_load_item enter>>");
		if(pageNum >= pageMaxNum){
			MyLog.v(TAG, "pageNum :" + curr_index + ",pageMaxNum:" + db_item_count_size);
			return;
		}
		MyLog.v(TAG, "append_load_item(),1>>>>TIME:" + Utils.GetTime());
		ProgressDiaglog.startProgressDialog(context);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Pre-increment so the page after the one already shown is fetched; a null result
				// also stops the progress dialog that was started above.
				ArrayList<Map<String, String>> temp_data_array = get_db_all_item(++pageNum);
				if(temp_data_array == null){
					ProgressDiaglog.stopProgressDialog();
					MyLog.v(TAG, "temp_data_array == null");
					return;
				}
				add_material_list(temp_data_array);
				MyLog.v(TAG, "append_load_item cur_page_num:" + curr_index);
				mAdapter.notifyDataSetChanged();
				ProgressDiaglog.stopProgressDialog();
				
				MyLog.v(TAG, "append_load_item(),2>>>>TIME:" + Utils.GetTime());
			}
		}, 0);
	}
	
	/**
	 * Appends the new rows to g_curr_list, the list the adapter already holds, and then empties
	 * the temporary list; it does nothing when g_curr_list has not been built yet.
	 */
	private void add_material_list(ArrayList<Map<String, String>> temp_data_array){
		if(g_curr_list != null){
			int count = temp_data_array.size();
			MyLog.v(TAG, "add_material_list()____count:" + count);
			for(int i = 0;i< count;i++){
				g_curr_list.add(temp_data_array.get(i));
			}
			temp_data_array.clear();	
		}else{
			MyLog.v(TAG, "add_material_list(), list_data_array == null");
		}
	}
	
	/**
	 * Maps story_type to the category string stored in story_cat_name; any value outside 0 to 2
	 * falls back to the same string as TYPE_MUSIC.
	 */
	void SetCurrName(){//set curr select 
		curr_select_type =null;
		switch(story_type){
		case TYPE_MUSIC:
			curr_select_type = getString(R.string.tip_erge);
			break;
		case TYPE_SHICI:
			curr_select_type = getString(R.string.tip_shici);
			break;
		case TYPE_ACTIVE:
			curr_select_type = getString(R.string.tip_active);
			break;
		default:
			curr_select_type = getString(R.string.tip_erge);
			break;
		}
	}

	/**
	 * Restarts paging from the database for the current category. It recounts rows, resets to page
	 * 1, loads the first page and hands the list to whichever adapter initList created for this
	 * tab. If the first page query returns null, the fixed rows from GetDemoList are shown
	 * instead.
	 */
	void  RefreshList(){
		db_item_count_size = DBTableManager.get_db_count("love_baby_web_story", context, "story_cat_name", curr_select_type);
		pageNum = 1;
		// Ceiling of rows divided by page size: 45 rows give 45 / 20 = 2 plus 1 for the remainder
		// of 5, so 3 pages; 40 rows give exactly 2.
		pageMaxNum = db_item_count_size / LINE_NUM_PER_PAGE + (db_item_count_size % LINE_NUM_PER_PAGE > 0 ? 1 : 0);
		curr_index = 0;
		g_curr_list = null;
		// curr_index is 0 here, and get_db_all_item treats any index up to 1 as the first page,
		// starting at offset 0.
		g_curr_list = get_db_all_item(curr_index);
		if(g_curr_list == null){
			g_curr_list = GetDemoList();
		}
		if(TYPE_ACTIVE == story_type){
			mActiveAdapte.SetList(g_curr_list);
			mActiveAdapte.notifyDataSetChanged();
		}else{
			mAdapter.SetList(g_curr_list);
			mAdapter.notifyDataSetInvalidated();
		}
		
		story_app_list.setFocusable(true);
		story_app_list.setFocusableInTouchMode(true);
		story_app_list.requestFocus();
		story_app_list.setClickable(true);		
		ProgressDiaglog.stopProgressDialog();
	}

	/**
	 * Builds one row map with the same keys the parser and the adapters read. like_num goes into
	 * story_care_num, track_local_url into story_content_desc, and every row gets web_id "10",
	 * story_join_num "20" and story_state "0".
	 */
	Map<String, String> GetMapItem(String title, int old, int like_num, String create_time, String track_local_url){
		Map<String, String> key_value = new HashMap<String, String>();
		key_value.put("story_title", title);
		key_value.put("story_old", String.valueOf(old));
		key_value.put("story_image","");
		key_value.put("story_backage_image","");
		key_value.put("story_care_num", String.valueOf(like_num));
		key_value.put("story_cat_name", "儿歌");
		key_value.put("story_join_num", "20");
		key_value.put("story_content_desc", track_local_url);
		key_value.put("web_id", "10");
		key_value.put("create_time", create_time);
		key_value.put("story_state", "0");
		return key_value;
	}
	
	/**
	 * Returns five fixed rows in the parsed-story layout, used by RefreshList when the database
	 * page query yields null.
	 */
	ArrayList<Map<String, String>> GetDemoList(){
		ArrayList<Map<String, String>> curr_list =null;
		curr_list =  new ArrayList<Map<String, String>>();
		Map<String, String> tonyao_value = GetMapItem("床前明月光", 3, 20, "[2012年1月3日]", "窗前明月光\n疑似地上霜 ");
		curr_list.add(tonyao_value);

		tonyao_value = GetMapItem("宝宝睡觉吧", 2, 120, "[2012年1月4日]", "babyvoice/a dugu dugu.mp3");
		curr_list.add(tonyao_value);

		tonyao_value = GetMapItem("我是风儿你是沙", 4, 130, "[2012年2月1日]", "babyvoice/baby smile.mp3");
		curr_list.add(tonyao_value);

		tonyao_value = GetMapItem("小兔子", 2, 130, "[2012年2月13日]", "babyvoice/Foolish and funny song.mp3");
		curr_list.add(tonyao_value);

		tonyao_value = GetMapItem("宝宝Song of milk", 2, 130, "[2012年2月13日]", "babyvoice/Song of milk.mp3");
		curr_list.add(tonyao_value);
		return curr_list;
	}
	
	/**
	 * Creates a fresh adapter for the current tab, with a null list until RefreshList supplies
	 * one, and attaches it to the ListView on the page held in app. The active tab gets
	 * VoiceActiveItemAdapter and the other tabs get ImageItemAdapter. It then starts a network
	 * load and installs the click handler, and it runs again on every page change.
	 */
	private void initList(){
		g_curr_list = null;
		story_app_list = (ListView) app.findViewById(R.id.list);  		
		if(TYPE_ACTIVE == story_type){
			mActiveAdapte = new VoiceActiveItemAdapter(this, g_curr_list);
			story_app_list.setAdapter(mActiveAdapte);
		}else{
			mAdapter = new ImageItemAdapter(this, g_curr_list);
			story_app_list.setAdapter(mAdapter);
		}
		AsyncLoadStoryList();
		
		story_app_list.setClickable(true);
 		story_app_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
				 Intent myIntent = new Intent(context, VoiceStoryActivity.class);
				 Bundle bundle = new Bundle();
                 // Passes the tapped row's map to VoiceStoryActivity under the key "story";
                 // position indexes g_curr_list, the same list the adapter shows.
                 bundle.putSerializable("story", (Serializable) g_curr_list.get(position));
                 myIntent.putExtras(bundle);
                 context.startActivity(myIntent); 
			}
 		});
	}

	/**
	 * Page index used by RefreshList for its first query; it is set to 0 there.
	 */
	int curr_index=0;
	/**
	 * Sends a like for one item. file_url is kept in last_str_name so that the failure callback
	 * can resend it, and the same value is posted as both file_url and web_id.
	 */
	void PostLikeVoice(String file_url){
		last_str_name = file_url;
		String url = RequestUrlConstValue.GetUrl(context, "storylike");
		if(url == null){
			MyLog.v(TAG ,"PostLikeVoice SetUserNameToWeb, url == null");
			url = "http://203.0.113.10/index.php?controller=track&action=likevoice";
		}
		FinalHttp fianl_http = new FinalHttp();
		AjaxParams params = new AjaxParams();  
		MyLog.v(TAG, "file_url:" + file_url);
		params.put("file_url", file_url);
		params.put("web_id", file_url);

		fianl_http.post(url, params, http_like_voice_callback);
	}
	
	AjaxCallBack<String> http_like_voice_callback = new AjaxCallBack<String>() {
		@Override
		public void onLoading(long count, long current) {
		}
		public void onSuccess(String t) {
			MyLog.v(TAG ,"http_like_voice_callback() load story_app_list,onSuccess>>>>TIME:" + Utils.GetTime());
		}
		public void onStart() {
			MyLog.v(TAG ,"http_like_voice_callback(),onStart>>>>TIME:" + Utils.GetTime());
		}
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG ,"http_like_voice_callback(),onFailure>>>>TIME:" + Utils.GetTime());
			// Resends the last like up to MSX_COUNT times in total over the life of the activity;
			// after that, failures are only logged.
			if(retry_like_notify_count++ < MSX_COUNT){
				PostLikeVoice(last_str_name);
			}
		}
	};
	
	public ListView getListView() {
		return story_app_list;
	}
	
	/**
	 * Returns one page of non-deleted rows in the current category, or null when the table object
	 * is missing or the page starts beyond the row count. Pages are 1-based and 0 or less means
	 * the first page: page 3 starts at offset (3 - 1) * 20 = 40. With 45 rows that passes the
	 * check and reads rows 40 to 44; with 30 rows 30 < 40 and null is returned. Rows are ordered
	 * by join count, then creation time, then insertion id, newest first.
	 */
	ArrayList<Map<String, String>> get_db_all_item(int page_index){
		int load_start_index_from_db = 0;
		if(page_index <= 1){
			load_start_index_from_db = 0;
		}else{
			load_start_index_from_db = (page_index - 1) * LINE_NUM_PER_PAGE; 
		}
		if(db_item_count_size < load_start_index_from_db){
			MyLog.v(TAG, "get_db_all_item(), load_start_index_from_db:" + load_start_index_from_db + ", db_item_count_size:" + db_item_count_size);
			return null;
		}
		
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		String table_name = "love_baby_web_story";
		DBTableManager.DBTableObject  db_obj = table_manager.GetTableObject(table_name);
		ArrayList<Map<String, String>> mp = null;
		if(db_obj == null){
			MyLog.v(TAG, "db_obj == null");
			return null;
		}
		Cursor cursor=db_obj.query("select * from love_baby_web_story where is_delete = 0  and story_cat_name = ? order by " 
        		+ "story_join_num DESC, create_time DESC, _id DESC LIMIT ? , ?", 
        		new String[] {curr_select_type, String.valueOf(load_start_index_from_db), String.valueOf(LINE_NUM_PER_PAGE)});
        mp = db_obj.ConvertDataToList(cursor);
		return mp;
	}

	/**
	 * Returns all rows of love_baby_web_voice for one voice_user whose is_delete is not 1, newest
	 * first, or null when the table object is missing.
	 */
	ArrayList<Map<String, String>> get_name_db_all_item(String name){
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		String table_name = "love_baby_web_voice";
		DBTableManager.DBTableObject  db_obj = table_manager.GetTableObject(table_name);
		ArrayList<Map<String, String>> mp = null;
		if(db_obj == null){
			MyLog.v(TAG, "db_obj == null");
			return null;
		}
		Cursor cursor=db_obj.query("select * from love_baby_web_voice where voice_user = ? and  is_delete <> 1 order by " 
        		+ "create_time DESC, story_care_num DESC, story_care_num DESC, _id DESC ", 
        		new String[] {name});
        mp = db_obj.ConvertDataToList(cursor);
		return mp;
	}	
	 
	@SuppressWarnings("deprecation")
	private void InitTextView() {
		TextView t1 = (TextView) findViewById(R.id.text1);  
	    TextView t2 = (TextView) findViewById(R.id.text2);
	    TextView t3 = (TextView) findViewById(R.id.more);
	    t1.setOnClickListener(new MyOnClickListener(0)); 
	    t2.setOnClickListener(new MyOnClickListener(1)); 
	    t3.setOnClickListener(new MyOnClickListener(2)); 
	}

	/**
	 * Inflates three copies of the same page layout, one per tab, and starts on page 0 with the
	 * first category. app is pointed at page 0's view so that initList can find its ListView.
	 */
	private void InitViewPager() {
		
		curr_select_type =getString(R.string.tip_erge); 
		viewPager = (ViewPager) findViewById(R.id.vPager);   
		views = new ArrayList<View>();  
		LayoutInflater inflater = getLayoutInflater();  
		View view1 = inflater.inflate(R.layout.voice_story_list_flliper_layout, null);
		View view2 = inflater.inflate(R.layout.voice_story_list_flliper_layout, null);
		View view3 = inflater.inflate(R.layout.voice_story_list_flliper_layout, null);
		views.add(view1);  
		views.add(view2);  
		views.add(view3);  
		viewPager.setAdapter(new MyViewPagerAdapter(views));  
		viewPager.setCurrentItem(0); 
		app = view1;
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}  

	private void InitImageView() {	 	
		imageView = (ImageView) findViewById(R.id.cursor);  
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.green_dot).getWidth();  
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;  
		// Centres the cursor in the first third of the screen: a 720-pixel screen with a 30-pixel
		// dot gives (240 - 30) / 2 = 105.
		offset = (screenW / 3 - bmpW) / 2; 
		Matrix matrix = new Matrix();  
		matrix.postTranslate(offset, 0);  
		imageView.setImageMatrix(matrix);  
	}

	/**
	 * Serves the three prebuilt page views. Each view is its own key, so isViewFromObject compares
	 * by identity and destroyItem removes the same view that instantiateItem added.
	 */
	public class MyViewPagerAdapter extends PagerAdapter{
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
		    return  mListViews.size();  
		}  

		@Override  
		public boolean isViewFromObject(View view, Object object) {               
		    return view == object;  
		}  
	}

	/**
	 * one is the distance between tab centres, 2 * offset + bmpW, which is one third of the screen
	 * width (240 in the 720-pixel example). These field initialisers read offset and bmpW when the
	 * listener is constructed, so InitImageView has to run first.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	    int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
	    int two = one * 2;// 页卡1 -> 页卡3 偏移量 
	    @Override
	    public void onPageSelected(int position) {
	    	MyLog.SaveOptLog("story", "onPageSelected:" + position);
	    	story_type = position;
	    	SetCurrName();
	    	app = views.get(position);;
	    	initList();
	        Animation animation = new TranslateAnimation(one*currIndex, one*position, 0, 0);
	        currIndex = position;
	        animation.setFillAfter(true);
	        animation.setDuration(300);
	        imageView.startAnimation(animation);
	    }

	    public void onPageScrollStateChanged(int arg0) {
	    }

	    public void onPageScrolled(int arg0, float arg1, int arg2) {
	         
	    }
	}
 
	/**
	 * Holds the page index of one tab label and moves the pager to it on click.
	 */
	private class MyOnClickListener implements View.OnClickListener{
	    private int index = 0;  
	    public MyOnClickListener(int i){  
	        index = i;  
	    }

	    public void onClick(View v) {                
	            viewPager.setCurrentItem(index);  
	     }
	};

	/*
	 * 
	 * 
	 * ListActivity Adapte
	 * 
	 */

	public class ImageItemAdapter extends BaseAdapter {
		Activity activity = null;;
		ArrayList<Map<String, String>> curr_list = null;
		String[] name_demo = { "巧巧", "友友爱唱歌", "小蜜的声音日记", "童童成长日记","欢欢"};
		int[]  img_res = {R.drawable.story_pic_674, R.drawable.story_pic_677,
					R.drawable.story_pic_679,R.drawable.story_pic_680, R.drawable.story_pic_681,
					R.drawable.story_pic_682, R.drawable.story_pic_683, 
					R.drawable.story_pic_680, R.drawable.story_pic_681, R.drawable.story_pic_682};
		public ImageItemAdapter(Activity activity, ArrayList<Map<String, String>> curr_list) {
			this.activity = activity;
			this.curr_list = curr_list;
		}
		
		public void SetList(ArrayList<Map<String, String>> curr_list) {
			this.curr_list = null;
			this.curr_list = curr_list;
		}
		
		@Override
		public int getCount() {
			return  curr_list == null ? 0 : curr_list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns 0 instead of a map when no list has been set.
			return curr_list == null ? 0 : curr_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;		
			ViewCache viewCache;
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) VoiceStoryListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.voice_story_list_activity_item_layout, null);
				viewCache = new ViewCache(rowView);
				rowView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) rowView.getTag();
			}
			
			// Drawing the last row starts append_load_item, which is how the list grows as the
			// user scrolls; append_load_item's own guard stops it after the final page.
			if (position >= curr_list.size() - 1){
				/*
				 * 动态添加项目 
				 * */
				append_load_item();
			}
			TextView old = viewCache.get_old_view();
			old.setText(curr_list.get(position).get("story_old"));
			TextView title_text = viewCache.get_title_text_view();
			String name = curr_list.get(position).get("story_title");
			if(name == null){
				// A row with no title shows one of the names in name_demo, chosen by position
				// modulo 5.
				name = name_demo[position%name_demo.length];
			}
			title_text.setText(name);
			TextView story_join_num = viewCache.get_story_join_num_view();
			story_join_num.setText(String.valueOf(curr_list.get(position).get("story_join_num")) + activity.getString(R.string.join));
			TextView story_cat_num = viewCache.get_story_cat_num_view();
			story_cat_num.setText(curr_list.get(position).get("story_cat_name"));
			
			TextView story_star_nu = viewCache.get_story_star_num_view();
			String hongxing;
			// An absent or empty story_care_num shows "20" in the count label.
			if(curr_list.get(position).get("story_care_num") == null || curr_list.get(position).get("story_care_num").length() == 0){
				hongxing = "20";
			}else{
				hongxing = curr_list.get(position).get("story_care_num");
			}
			story_star_nu.setText(new StringBuilder(String.valueOf(hongxing)).append("访问").toString());
			return rowView;
		}

		/**
		 * Keeps the row's child views so that each one is looked up with findViewById at most once
		 * per recycled row. get_image_view returns the field as it is, without a lookup.
		 */
		private class ViewCache {
			private View baseView = null;
			private TextView story_old = null;
			private TextView story_title = null;
			private TextView story_care_num = null;
			private ImageView  story_image = null;
			private TextView story_cat_name = null;
			private TextView story_join_num = null;

			public ViewCache(View baseView) {
				this.baseView = baseView;
			}

			public ImageView  get_image_view() {
				return story_image;
			}
			public TextView get_old_view() {
				if (story_old == null) {
					story_old = (TextView) baseView.findViewById(R.id.story_old);
				}
				return story_old;
			}
			
			public TextView get_story_star_num_view() {
				if (story_care_num == null) {
					story_care_num = (TextView) baseView.findViewById(R.id.story_care_num);
				}
				return story_care_num;
			}

			public TextView get_title_text_view() {
				if (story_title == null) {
					story_title = (TextView) baseView.findViewById(R.id.story_title);
				}
				return story_title;
			}
		
			public TextView get_story_join_num_view() {
				if (story_join_num == null) {
					story_join_num = (TextView) baseView.findViewById(R.id.story_join_num);
				}
				return story_join_num;
			}
			
			public TextView get_story_cat_num_view() {
				if (story_cat_name == null) {
					story_cat_name = (TextView) baseView.findViewById(R.id.story_cat_name);
				}
				return story_cat_name;
			}			
		}
	}

	/**
	 * Row adapter for the active tab: it shows the title, loads story_image through FinalBitmap
	 * when the value is present and non-empty, and picks a state icon.
	 */
	public class VoiceActiveItemAdapter extends BaseAdapter {
		Activity activity = null;
		ArrayList<Map<String, String>> curr_list = null;
		public VoiceActiveItemAdapter(Activity activity, ArrayList<Map<String, String>> curr_list) {
			this.activity = activity;
			this.curr_list = curr_list;
		}
		
		public void SetList(ArrayList<Map<String, String>> curr_list) {
			this.curr_list = curr_list;
		}
		@Override
		public int getCount() {
			return  curr_list==null?0:curr_list.size();
		}

		@Override
		public Object getItem(int position) {
			return curr_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;		
			ViewCache viewCache;
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) VoiceStoryListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.voice_active_item, null);
				viewCache = new ViewCache(rowView);
				rowView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) rowView.getTag();
			}
			// set value into textview
			TextView active_title_value = viewCache.get_active_title_value_view();
			if(active_title_value != null){
				String value = curr_list.get(position).get("story_title");
				active_title_value.setText(value);
			}else{
				Log.v(TAG, "active_info[position] == NULL, position:" + position);
			}
			ImageView active_image = viewCache.get_image_view();
			if(curr_list.get(position).get("story_image") != null && curr_list.get(position).get("story_image").length() != 0){
				fb.display(active_image,curr_list.get(position).get("story_image"));
			}
			//parse state
			ImageView  active_state = viewCache.get_image_active_state();
			// story_state must parse as an integer from 0 to 2 because it indexes the
			// three-element image_id_array; for example, state 1 selects the second drawable.
			int state = Integer.parseInt(curr_list.get(position).get("story_state"));
			//set state image
			int[] image_id_array = {R.drawable.promotion2_btn_p, R.drawable.pdlist_btn_blue, R.drawable.promotion2_btn_over};
			active_state.setImageResource(image_id_array[state]);
			
			return rowView;
		}

		/**
		 * Lazily looks up the title, image and state views of one recycled row and keeps them for
		 * reuse.
		 */
		private class ViewCache {
			private View baseView = null;
			private TextView active_title_value = null;
			private ImageView  active_image = null;
			private ImageView  active_state = null;

			public ViewCache(View baseView) {
				this.baseView = baseView;
			}

			public ImageView  get_image_view() {
				if (active_image == null) {
					active_image = (ImageView) baseView.findViewById(R.id.active_image);
				}
				return active_image;
			}
			public TextView get_active_title_value_view() {
				if (active_title_value == null) {
					active_title_value = (TextView) baseView.findViewById(R.id.active_title_value);
				}
				return active_title_value;
			}

			public ImageView get_image_active_state() {
				if (active_state == null) {
					active_state = (ImageView) baseView.findViewById(R.id.active_state);
				}
				return active_state;
			}
		}
	} 

}
