/*
 * Shows a paged list of voice tracks backed by the local love_baby_web_voice table, refreshed from
 * a web service. On the first visit in the app process, init posts to the configured voice_list
 * URL with the table's last update time; the reply is parsed into maps, upserted by
 * track_stream_url, and RefreshList then loads the first page of 20 rows into g_curr_list, which
 * the adapter shares. Scrolling onto the last row calls append_load_item, which reads the next
 * page from the table and appends it to that same list. Tapping a row posts a like notification
 * for its stream URL and opens a play dialog.
 */
package com.gallania.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvono.commonUtil.JsonAnalyze;
import com.elvono.commonUtil.LoadImageThreadPool;
import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.Utils;
import com.elvono.commonUtil.WebHeaderInfo;
import com.elvono.data.DBTableManager;
import com.elvono.house.activity.BaseActivity;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.uipackage.ProgressDiaglog;
import com.cynetec.jamendo.JamendoApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceAtivity extends BaseActivity {

	public static String TAG = "VoiceAtivity";
	private ListView list;
	private ImageItemAdapter mAdapter;
	
	Context context=null;
	LoadImageThreadPool loadimg=null;
	
	/**
	 * Count of rows whose is_delete is "0", set by RefreshList; page bounds in get_db_all_item and
	 * pageMaxNum are derived from it.
	 */
	int db_item_count_size = 0;
	
	final static int LINE_NUM_PER_PAGE = 20;
	
    private int retry_count = 0;

    private int MSX_COUNT = 2;
	
	AjaxCallBack<String> http_get_playlist_callback = new AjaxCallBack<String>(){
		@Override
        public void onLoading(long count, long current) {
        }
        @Override
        public void onSuccess(String t) {
        	MyLog.v(TAG, "http_get_playlist_callback() load voice_list,onSuccess>>>>TIME:" + Utils.GetTime());
        	ArrayList<Map<String, String> > playlist_item = parse_playlist_string(t);
        	add_value_to_db(playlist_item);
       
        	RefreshList();
        }
        @Override
        public void onStart() {
        	MyLog.v(TAG, "http_callback(),onStart>>>>TIME:" + Utils.GetTime());
        }
        @Override
        public void onFailure(Throwable t, String strMsg) {
        	MyLog.v(TAG, "http_get_playlist_callback(),onFailure>>>>TIME:" + Utils.GetTime());
        	// The post-increment compares the old value with 2, so the first two failures retry (0
        	// and 1 pass) and the third refreshes from whatever the table already holds. The
        	// counter is not reset on success.
        	if(retry_count++ < MSX_COUNT)	
        		AsyncLoadPlayList(null);
        	else
        		RefreshList();
        }
    };
	
    
    /**
     * pageNum is the last page already appended; pageMaxNum is the page count from RefreshList.
     * Both start at 1 so nothing appends before the first refresh.
     */
    private int pageNum = 1;
    private int pageMaxNum = 1;
    ArrayList<Map<String,String> > g_curr_list = null;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_activity_layout);
		Intent itent = getIntent();
		// The "from" extra is only logged; either value leads to the same screen.
		if(itent.getStringExtra("from") != null){
			if(itent.getStringExtra("from").equals("jzhd")){
				MyLog.v(TAG, "FROM JZHD");
			}
			else if(itent.getStringExtra("from").equals("worker")){
				MyLog.v(TAG, "FROM WORKER");
			}
		}
		loadimg=new LoadImageThreadPool(this);
		context=this;
		init();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
    public void onResume() {
        super.onResume();
    }
	
	/**
	 * 将信息加入到DB中
	 * @param list_data
	 */
	public void add_value_to_db(ArrayList<Map<String, String> > list_data){
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = 
			table_manager.GetTableObject("love_baby_web_voice");
		// A null list_data arrives when parse_playlist_string rejected the reply, so nothing is
		// written and the caller still refreshes from existing rows.
		if(db_obj == null || list_data == null){
			MyLog.v(TAG, "[add_value_to_db] love_baby_web_voice db_obj == null or list_data == null");
			return;
		}
		
		MyLog.v(TAG, "add_value_to_db , SIZE:" + list_data.size());
		Iterator<Map<String, String> > it1 = list_data.iterator();
		if(it1 != null){
			while(it1.hasNext()){
				try{
					Map<String, String> item = it1.next();
					// Deleting by track_stream_url before inserting makes the stream URL act as
					// the row key: a track sent again replaces its old row, and within one batch
					// the later duplicate wins. Each item has its own try, so one failing row does
					// not stop the rest.
					db_obj.execSQL("delete from love_baby_web_voice where track_stream_url = ?  ",
							new String[]{item.get("track_stream_url")});
					db_obj.insert(item);
				}catch (Exception e) {
					MyLog.v(TAG, "[add_value_to_db] message:" + e.getMessage());
				}
			}
		}
		else
			MyLog.v(TAG, "[add_value_to_db] it1 == null");
		
	}
	
	/**
	 * 加载声音集合列表
	 * @param list_name
	 */
	void AsyncLoadPlayList(String list_name){
		RequestUrlConstValue.InitUrlMap(context);
		String url = RequestUrlConstValue.GetUrl(context, "voice_list");
		if(url == null){
			MyLog.v(TAG, "AsyncLoadPlayList load voice_list, url == null");
			ProgressDiaglog.stopProgressDialog();
			return ;
		}
		// Sending the table's last update time lets the server return only changed tracks, which
		// add_value_to_db then merges.
		int last_update_time = DBTableManager.get_db_last_updated_time(context, "love_baby_web_voice");
		AjaxParams params =new AjaxParams();
		params.put("play_list_name", "abc");
		params.put("last_updated_time", String.valueOf(last_update_time));
		
		// The dialog started here is stopped by RefreshList, reached on success or after the last
		// retry, or above when no URL is configured.
		ProgressDiaglog.startProgressDialog(context);
		FinalHttp fianl_http = new FinalHttp();
		fianl_http.post(url, params, 
				http_get_playlist_callback);
	}
	
	public ArrayList<Map<String, String> >  parse_playlist_string(String json_ret){
		MyLog.v(TAG, "[parse_playlist_string] json_ret:" + json_ret);
		// Null input falls through to the final return null.
		if(json_ret == null){
		}else{
			WebHeaderInfo header = JsonAnalyze.GetHeaderInfo(json_ret);
			// A reply whose header is missing or reports zero size or count yields null rather
			// than an empty list, which add_value_to_db treats as nothing to store.
			if ((header == null) || header.size == 0 || header.count == 0){
				MyLog.v(TAG, "[parse_playlist_string]header.size == 0 || header.count == 0");
				return null;
			}
			ArrayList<Map<String, String> >  list = 
				JsonAnalyze.analyticJson(json_ret, new JsonAnalyze.AnalyzeJson() {
				@Override
				public Map<String,String> GetAnalyzeObject(JSONObject jo) {
					Map<String, String> map_value;
					if(jo == null){
						MyLog.v(TAG, "[parse_playlist_string] jo == null");
						return null;
					}
					map_value = new HashMap<String, String>();
					// track_name, track_stream_url, voice_user, voice_user_old, voice_like_num and
					// create_time are required; a missing one throws and this object maps to null.
					// track_img_url and is_delete are added only when present and not JSON null.
					try {
						map_value.put("track_name", jo.getString("track_name"));
						map_value.put("track_stream_url", jo.getString("track_stream_url"));
						map_value.put("voice_user", jo.getString("voice_user"));
						map_value.put("voice_user_old", jo.getString("voice_user_old"));
						if (!jo.isNull("track_img_url")) 
							map_value.put("track_img_url", jo.getString("track_img_url"));
						
						map_value.put("voice_like_num", jo.getString("voice_like_num"));
						map_value.put("create_time", jo.getString("create_time"));
						
						if (!jo.isNull("is_delete")) 
							map_value.put("is_delete", jo.getString("is_delete"));
						
					} catch (JSONException e) {
						e.printStackTrace();
						MyLog.v(TAG, "[parse_playlist_string] MESSAGE:" + e.getMessage());
						map_value = null;
					}
					return map_value;
				}
			});
			return list;
		}	
		return null;			
	}
	
 
    /**
     * listview 下拉加载处理
     */
    public void append_load_item(){
    	MyLog.v(TAG, "append_load_item enter>>");
    	// Example: with 45 rows pageMaxNum is 3, so after pages 2 and 3 are appended pageNum
    	// reaches 3 and later calls return here at once.
    	if(pageNum >= pageMaxNum) {
    		MyLog.v(TAG, "pageNum :"+curr_index+",pageMaxNum:"+db_item_count_size);
    		return;
    	}
    	MyLog.v(TAG, "append_load_item(),1>>>>TIME:"+Utils.GetTime());
     
    	ProgressDiaglog.startProgressDialog(context);
				// Posting with zero delay defers the list change and notify until after the
				// getView call that triggered it has returned, instead of changing the adapter's
				// data during that call.
				new Handler().postDelayed(new Runnable() {
 
					@Override
					public void run() {
						// The pre-increment advances pageNum before reading, so from pageNum 1
						// this loads page 2; the page stays counted even when the read returns
						// null.
						ArrayList<Map<String, String> > temp_data_array  = get_db_all_item(++pageNum);
						if(temp_data_array == null){
							ProgressDiaglog.stopProgressDialog();
							MyLog.v(TAG, "temp_data_array == null");
							return;
						}
						add_material_list(temp_data_array);
						MyLog.v(TAG, "append_load_item cur_page_num:" + curr_index);
 
						// 更新界面
						mAdapter.notifyDataSetChanged();
						
						ProgressDiaglog.stopProgressDialog();
						
						MyLog.v(TAG, "append_load_item(),2>>>>TIME:"+Utils.GetTime());
					}
				}, 0);
 
    
    }
 
    /**
     * append the loaded page to the current list and clear the page buffer
     */
    private void add_material_list(ArrayList<Map<String, String> > temp_data_array){
    	// g_curr_list is the adapter's own list object, so rows appended here appear once
    	// notifyDataSetChanged runs. The source page is cleared after copying.
    	if(g_curr_list!=null){
    		int count=temp_data_array.size();
    		MyLog.v(TAG, "add_material_list()____count:"+count);
    		
    		for(int i=0;i<count;i++){	
    			g_curr_list.add(temp_data_array.get(i));
    		}
    		temp_data_array.clear();
    	}
    	else{
    		MyLog.v(TAG, "add_material_list(), list_data_array == null");
    	}
    }
	
	void RefreshList(){
		
		
		db_item_count_size = DBTableManager.get_db_count("love_baby_web_voice", context,"is_delete","0");
		
		pageNum = 1;
		// Rounds up to whole pages: 45 rows give 45/20 = 2 plus 1 for the remainder 5, so 3 pages;
		// 40 rows give exactly 2; 0 rows give 0.
		pageMaxNum = (db_item_count_size/LINE_NUM_PER_PAGE) + (db_item_count_size%LINE_NUM_PER_PAGE > 0? 1 : 0) ;

		curr_index=0;
		g_curr_list=null;
    	// Page index 0 is treated as page 1 by get_db_all_item, so this reads rows 0 to 19.
    	g_curr_list = get_db_all_item(curr_index);
    	
		// When the table cannot be read the screen shows the built-in demo tracks instead of
		// staying empty.
		if(g_curr_list == null)
			g_curr_list = GetDemoList();
		
		// The adapter now holds the same list object as g_curr_list, so later appends and item
		// clicks read the same data.
		mAdapter.SetList(g_curr_list);
		mAdapter.notifyDataSetInvalidated();
		
		ProgressDiaglog.stopProgressDialog();
	}
	
	
	/**
	 * Builds a row map with the same keys the parser uses, minus voice_user and track_img_url, so
	 * the adapter falls back to a demo name and a drawable for these rows.
	 */
	Map<String,String> GetMapItem(String title , int old ,int like_num ,
			String create_time ,	String track_local_url){
		Map<String, String> key_value = new HashMap<String, String>();
		key_value.put("track_name", title);
		key_value.put("create_time", create_time);
		key_value.put("voice_user_old", String.valueOf(old));
		key_value.put("voice_like_num", String.valueOf(like_num));
		key_value.put("track_stream_url", track_local_url);
		return key_value;
	}
	/**
	 * Five fixed entries whose stream URLs are relative paths rather than web addresses; used only
	 * when the table yields nothing.
	 */
	ArrayList<Map<String, String>>GetDemoList(){
 
		ArrayList<Map<String, String> > curr_list = new ArrayList<Map<String, String> >();
		Map<String, String> tonyao_value = GetMapItem("宝宝hip hop", 3 ,20 ,"[2012年1月3日]", "babyvoice/2010 hip hop-cute.mp3");
		
		curr_list.add(tonyao_value);
 
		tonyao_value = GetMapItem("宝宝a dugu dugu", 2 ,120 ,"[2012年1月4日]", "babyvoice/a dugu dugu.mp3");
		curr_list.add(tonyao_value);
		
		tonyao_value = GetMapItem("宝宝 smile", 4 ,130 ,"[2012年2月1日]", "babyvoice/baby smile.mp3");
		curr_list.add(tonyao_value);
		
		tonyao_value = GetMapItem("宝宝的笑声", 2 ,130 ,"[2012年2月13日]", "babyvoice/Foolish and funny song.mp3");
		curr_list.add(tonyao_value);
		
		tonyao_value = GetMapItem("宝宝Song of milk", 2 ,130 ,"[2012年2月13日]", "babyvoice/Song of milk.mp3");
		curr_list.add(tonyao_value);
		
		return curr_list;
	}
	
	public class ImageItemAdapter extends BaseAdapter {
		
		Activity activity = null;
		ArrayList<Map<String, String> > curr_list = null;
		/**
		 * Fallback display names for rows without voice_user, chosen by position modulo 5.
		 */
		String[] name_demo = {"巧巧","友友爱唱歌","小蜜的声音日记","童童成长日记","欢欢"};
		/**
		 * Ten drawables indexed by position modulo 10, used when a row has no image URL or its
		 * load returns no bitmap.
		 */
		int[] img_res = {R.drawable.demo_user_1,R.drawable.demo_user_2,
				R.drawable.demo_user_3,R.drawable.demo_user_4,R.drawable.demo_user_5,
				R.drawable.demo_user_6,R.drawable.demo_user_7,R.drawable.demo_user_8,
				R.drawable.demo_user_9,R.drawable.demo_user_10};

		public void  SetList(ArrayList<Map<String, String> > curr_list){
			this.curr_list = null;
			this.curr_list = curr_list;
		}
		
		public ImageItemAdapter(Activity activity,ArrayList<Map<String, String> > curr_list) {
			this.activity = activity;
			this.curr_list = curr_list;
		}
		
		@Override
		public int getCount() {
			if(curr_list == null)
				return 0;
			else
				return curr_list.size(); 
		}

		@Override
		public Object getItem(int position) {
			// With no list this returns the Integer 0 rather than a row map.
			if(curr_list == null)
				return 0;
			else
				return curr_list.get(position); 
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Stored as the row view's tag so recycled rows skip findViewById; each getter looks its
		 * child up once and keeps it.
		 */
		private class ViewCache {
			private View baseView = null;
			private TextView old = null;
			private TextView title_text = null;
			private TextView voice_care_num = null;
			private ImageView image = null;
			private TextView time_voice = null;

			public ViewCache(View baseView) {
				this.baseView = baseView;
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
			
			/**
			 * Unlike the other getters this does no lookup and returns the field as it stands.
			 */
			public TextView get_time_voice_view() {
				return time_voice;
			}
			
			public TextView get_voice_care_num_view() {
				if (voice_care_num == null) {
					voice_care_num = (TextView) baseView.findViewById(R.id.voice_care_num);
				}
				return voice_care_num;
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			ViewCache viewCache;
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) VoiceAtivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.voice_activity_item_layout, null);
				viewCache = new ViewCache(rowView);
				rowView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) rowView.getTag();
			}
			
			// Binding the last row is the signal to load more: with 20 rows, position 19 triggers
			// append_load_item, which itself stops once all pages are loaded.
			if (position >= curr_list.size()-1 ) {
				//处理加载更多
				append_load_item();
			}
			
			
			TextView old = viewCache.get_old_view();
			//友友 1 岁
			old.setText(new StringBuilder(String.valueOf(
					(String) curr_list.get(position).get("voice_user_old")))
					.append(getString(R.string.old)).toString());
			
			TextView title_text = viewCache.get_title_text_view();
			String name = (String) curr_list.get(position).get("voice_user");
			// Example: a row at position 7 without voice_user is shown under name_demo[2].
			if(name == null)
				name = name_demo[position%name_demo.length];
			
			title_text.setText("["+name+"] "+(String) curr_list.get(position).get("track_name"));
			

			TextView voice_care_num = viewCache.get_voice_care_num_view();
			
			voice_care_num.setText(new StringBuilder(String.valueOf(
					curr_list.get(position).get("voice_like_num"))).
					append(activity.getString(R.string.like)).toString());
			
			
			ImageView image = viewCache.get_image_view();
			// Only a non-empty track_img_url starts an asynchronous load; otherwise a drawable is
			// set right away from img_res.
			if(curr_list.get(position).get("track_img_url") != null &&
					curr_list.get(position).get("track_img_url").length() != 0 ){
				
			    loadimg.loadDrawable(image, 
			    		(String) curr_list.get(position).get("track_img_url"),
			    		new LoadImageThreadPool.ImageCallback() {
							@Override
							public void imageLoadedFromBitmap(Bitmap btmap, ImageView imageView,
									String imageurl) {
								ListView listview =((VoiceAtivity) activity).getListView();
								try{
									if(listview == null){
										MyLog.v(TAG, "imageLoadedFromBitmap, msg: listview is null");
										return ;
									}
									MyLog.v(TAG, "imageLoadedFromBitmap , Drawable CALLBACK.");
									// The callback draws only if a view in the list still carries
									// the image URL as its tag, so a row already recycled for
									// another item is left alone; the tag is then cleared.
									ImageView _imageView= (ImageView) listview.findViewWithTag(imageurl);
									if(_imageView!=null){ 
										if(btmap != null)
											imageView.setImageBitmap(btmap);
										else
											imageView.setImageResource(img_res[position%10]);
										_imageView.setTag("");
									}
								}
								catch (Exception e) {
									MyLog.v(TAG, "msg:" + e.getMessage());
								}
								
							}
							@Override
							public void imageLoaded(Drawable imageDrawable, ImageView imageView,
							String imageurl) {
							ListView listview =((VoiceAtivity) activity).getListView();
							try{
								if(listview == null){
									MyLog.v(TAG, "imageLoaded, msg: listview is null");
									return ;
								}
								
								MyLog.v(TAG, "imageLoaded , Drawable: "+imageurl+", CALLBACK.");
								ImageView _imageView= (ImageView) listview.findViewWithTag(imageurl);
								if(_imageView!=null){ 
									// A null drawable leaves whatever image the recycled row
									// already showed.
									if(imageDrawable != null)
										_imageView.setImageDrawable(imageDrawable);
									else{
										 MyLog.v(TAG, "imageDrawable is null.");
									}
									 
									
									_imageView.setTag("");
								}
							}catch (Exception e) {
							   MyLog.v(TAG, "msg:" + e.getMessage());
							}
						  }
					} );
			    
			}
			else{
				image.setImageResource(img_res[position%10]);
			}
			
			TextView time_voice = viewCache.get_time_voice_view();
			
			return rowView;
		}
	}
 
	/**
	 * Reset to 0 by RefreshList and passed as the first page index; it is not advanced when pages
	 * are appended.
	 */
	int curr_index = 0;
	
	 
	
	/**
	 * Remembers the last liked URL so the failure callback can resend the same request.
	 */
	private String last_str_name = null;
	void PostLikeVoice(String file_url){
		last_str_name = file_url;
		String url = RequestUrlConstValue.GetUrl(context, "like_voice_notify");
		// Without a configured URL a fixed fallback endpoint is used, so the like is still sent.
		if(url == null){
			MyLog.v(TAG, "PostLikeVoice SetUserNameToWeb, url == null");
			url = "http://203.0.113.10/index.php?controller=track&action=likevoice";
		}
	
		FinalHttp fianl_http = new FinalHttp();
		AjaxParams params =new AjaxParams();
		
		MyLog.v(TAG, "file_url:" + file_url);
		params.put("file_url", file_url);
		
		fianl_http.post(url, params, http_like_voice_callback);
	}
	
	private int retry_like_notify_count = 0;
    AjaxCallBack<String> http_like_voice_callback = new AjaxCallBack<String>(){
		@Override
        public void onLoading(long count, long current) {
        }
        @Override
        public void onSuccess(String t) {
        	MyLog.v(TAG, 
        			"http_like_voice_callback() load voice_list,onSuccess>>>>TIME:" + Utils.GetTime());
        }
        @Override
        public void onStart() {
        	MyLog.v(TAG, "http_like_voice_callback(),onStart>>>>TIME:" + Utils.GetTime());
        }
        @Override
        public void onFailure(Throwable t, String strMsg) {
        	MyLog.v(TAG, "http_like_voice_callback(),onFailure>>>>TIME:" + Utils.GetTime());
        	
        	// Same rule as the playlist retry: at most two resends, and the counter is shared
        	// across all likes and never reset.
        	if(retry_like_notify_count++ < MSX_COUNT)
        		PostLikeVoice(last_str_name);
        }
    };
	
	private void init() {
		list = (ListView) findViewById(R.id.list);
		// g_curr_list is still null here, so the adapter reports zero rows until RefreshList hands
		// it a list.
		mAdapter = new ImageItemAdapter(this,g_curr_list);
		list.setAdapter(mAdapter);
		
		// The application-wide flag makes the network fetch happen once per process; later visits
		// read only the table.
		if(!JamendoApplication.GetVoiceLoadedValue()){
			
			JamendoApplication.SetVoiceLoaded();
			AsyncLoadPlayList(null);
			
		}else{
			RefreshList();
		}
		
		list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch to the list, so scrolling and item clicks
				// work as usual.
				return false;
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked position indexes g_curr_list, the same list the adapter displays, so
				// the URL belongs to the tapped row.
				String url = g_curr_list.get(arg2).get("track_stream_url");
				PostLikeVoice(url);
				VoicePlayDialog voice_dlg = new VoicePlayDialog(VoiceAtivity.this, url, false, false, null);
				voice_dlg.show(); 	
			}	
		});
	} 

	public ListView getListView() {
		return list;
	}

	/**
	 * 按页从DB读取声音列表
	 */
	ArrayList<Map<String, String> > get_db_all_item(int pageIndex){
		// Converts a 1-based page to a row offset: page 3 starts at (3-1)*20 = 40, and pages 0 and
		// 1 both start at 0.
		int load_start_index_from_db =0;
		if(pageIndex <= 1)
			load_start_index_from_db = 0;
		else
			load_start_index_from_db = (pageIndex-1)*LINE_NUM_PER_PAGE;
		
		// With 45 rows, page 4 starts at 60, past the count, so null is returned; page 3 at offset
		// 40 is still read and yields the last 5 rows.
		if(db_item_count_size < load_start_index_from_db){
			MyLog.v(TAG, "get_db_all_item(), load_start_index_from_db:" + load_start_index_from_db +
					", db_item_count_size:" + db_item_count_size);
			return null;
		}
		
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = 
			table_manager.GetTableObject("love_baby_web_voice");
		
		if(db_obj == null){
			MyLog.v(TAG, "db_obj == null");
			return null;
		}
		
		// Newest rows by _id come first; create_time and like count only order rows with equal
		// _id. The two placeholders are the LIMIT offset and the page size.
		String query_sql = "select * from love_baby_web_voice where is_delete <> 1 " +
			 "order by _id DESC, create_time DESC, voice_like_num DESC LIMIT ? , ?" ;
		Cursor cursor = db_obj.query(query_sql ,
				new String[]{String.valueOf(load_start_index_from_db), String.valueOf(LINE_NUM_PER_PAGE)});
		
		return db_obj.ConvertDataToList(cursor);
	}
}
