/*
 * "More" screen with three parts: two fixed lists built in onCreate, whose rows open other
 * activities, and a grid of apps loaded from the server. onCreate builds both lists and then calls
 * AsyncLoadAppList, which shows a progress dialog and posts to the URL stored under
 * "get_ownapplist". http_get_applist_callback parses the response into app_lists and calls
 * InitGridView; after a failure it posts again, up to MSX_COUNT more times. ImageAdapter reads
 * app_lists directly, and a grid tap opens the chosen app's download URL.
 */
package com.elvono.house.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.elvono.toyguite.MainActivity;

import com.elvono.babybbs.activity.BabyBbsMainActivity;
import com.elvono.commonUtil.JsonAnalyze;
import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.Utils;
import com.elvono.commonUtil.WebHeaderInfo;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.uipackage.CommenTitleView;
import com.elvono.uipackage.ProgressDiaglog;
import com.qq.e.appwall.GdtAppwall;
import com.gallania.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketMoreDetailActivity extends BaseActivity {
	// Debugging
	public static String TAG = "MarketMoreDetailActivity";

	// Layout:
	Context context = null;
	
	private CornerListView list_view_1 = null;
	private CornerListView list_view_2 = null;
	
	private CornerListView list_view_3 = null;
	
	private List<Map<String, String>> list_data_1 = null;
	private List<Map<String, String>> list_data_2 = null;
	private List<Map<String, String>> list_data_3 = null;
	
	private SimpleAdapter list_adapter_1 = null;
	private SimpleAdapter list_adapter_2 = null;
	private SimpleAdapter list_adapter_3 = null;
	/**
	 * Indexed by the row position in list 1, so the order must match setListData: row 0 opens
	 * MainActivity and row 1 opens BabyBbsMainActivity.
	 */
	Class[] class_array_1 = {MainActivity.class, BabyBbsMainActivity.class};
	/**
	 * Matches the rows from setListData_2: row 0 opens LikeMe and row 1 opens HelperActivity.
	 */
	Class[] class_array_2 = {LikeMe.class, HelperActivity.class};
	
	/**
	 * Null until a successful response is parsed, and still null if parsing rejects it;
	 * ImageAdapter then reports zero items.
	 */
	ArrayList<Map<String, String>> app_lists = null;
	/**
	 * Counts failed requests and is never reset. With MSX_COUNT 2, failures see 0 and 1, which are
	 * below 2, and retry; the third failure sees 2 and stops, so at most three requests are sent.
	 */
	private int retry_count = 0;
	private int MSX_COUNT = 2;
	
	@Override 
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_show_more_activity);
		
		Intent itent = getIntent();
		
		// The "from" extra is only logged and does not change what the screen shows.
		if(itent.getStringExtra("from") != null)
		{
			if(itent.getStringExtra("from").equals("jzhd"))
			{
				MyLog.v(TAG, "FROM JZHD");
			}else if(itent.getStringExtra("from").equals("worker"))
			{
				MyLog.v(TAG, "FROM WORKER");
			}
		}
		
		context = this;
		CommenTitleView.updateTitle(this, null, "更多", true, null);
		
		// The fixed lists are filled before the network load starts, so they do not wait for the
		// server reply.
		InitFirstAppList();
		InitSecondAppList();
		AsyncLoadAppList();
	}
	
	void InitFirstAppList()
	{
		setListData();		
		list_view_1 = (CornerListView)findViewById(R.id.setting_first_list);		
		// SimpleAdapter copies each map's "text" value into setting_list_item_text of the row
		// layout.
		list_adapter_1 = new SimpleAdapter(getApplicationContext(),
				list_data_1, R.layout.main_tab_setting_list_item, new String[] {"text"},
				new int[] { R.id.setting_list_item_text });
		
		list_view_1.setAdapter(list_adapter_1);
		list_view_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// The position indexes class_array_1 directly, so list_data_1 must not hold more
				// rows than the array has classes.
				Intent myIntent = new Intent(context, class_array_1[arg2]);
				startActivity(myIntent);
			}
		});
	}
	
	void InitSecondAppList()
	{
		setListData_2();
		list_view_2 = (CornerListView)findViewById(R.id.setting_second_list);		
		list_adapter_2 = new SimpleAdapter(getApplicationContext(),
				list_data_2, R.layout.main_tab_setting_list_item, new String[] {"text"},
				new int[] { R.id.setting_list_item_text });
		
		list_view_2.setAdapter(list_adapter_2);
		list_view_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {	
				
				MyLog.SaveOptLog("more", "onItemClick:"+arg2);
				
				// Rows at or past the length of class_array_2 open the app wall instead of an
				// activity, so a third row added to setListData_2 without a matching class would
				// go there.
				if(arg2 < class_array_2.length)
				{
					Intent myIntent = new Intent(context, class_array_2[arg2]);
					startActivity(myIntent);
				}else
				{
					GdtAppwall.init(MarketMoreDetailActivity.this, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID");	
					GdtAppwall.showAppwall();
				}
			}
		});
	}
	
	private void setListData() {
    	list_data_1 = new ArrayList<Map<String, String>>();
    	Map<String, String> map = new HashMap<String, String>();
    	
    	Map<String, String> map_0 = new HashMap<String, String>();
    	map_0.put("text", "玩具指南");
    	list_data_1.add(map_0);
    	
    	Map<String, String> map_1 = new HashMap<String, String>();
    	map_1.put("text", "专家问答");
    	list_data_1.add(map_1);
    }
	
private void setListData_2() {
    	list_data_2 = new ArrayList<Map<String, String>>();    	
    	Map<String, String> map_2 = new HashMap<String, String>();
    	map_2.put("text", "意见反馈");
    	list_data_2.add(map_2);
    	
    	Map<String, String> map_3 = new HashMap<String, String>();
    	map_3.put("text", "关于我们");
    	list_data_2.add(map_3);
    }
	
    
    /**
     * Handles the app-list request. Success parses and builds the grid; failure either re-posts
     * or, once retries are used up, closes the progress dialog.
     */
    AjaxCallBack<String> http_get_applist_callback = new AjaxCallBack<String>() {
		@Override
		public void onLoading(long jindu, long zhongshu) {
		}

		@Override
		public void onSuccess(String response) 
		{
			MyLog.v(TAG, "http_get_applist_callback() load voice_list,onSuccess>>>>TIME:"+Utils.GetTime());
			
			// The parser may return null; InitGridView still runs, and the adapter then shows no
			// items.
			app_lists = parse_applist_string(response);			
			InitGridView();
			ProgressDiaglog.stopProgressDialog();
		}

		@Override
		public void onStart() {
			MyLog.v(TAG, "http_callback(),onStart>>>>TIME:"+Utils.GetTime());
		}

		@Override
		public void onFailure(Throwable t, String strMsg) 
		{
			MyLog.v(TAG, "http_get_applist_callback(),onFailure>>>>TIME:"+Utils.GetTime());
			// The comparison uses the count before the increment; see the worked values on
			// retry_count.
			if(retry_count++ < MSX_COUNT)
	    	{
				AsyncLoadAppList();
	    	}else{
	    		ProgressDiaglog.stopProgressDialog();
	    	}
		}
	};
	
    void AsyncLoadAppList()
    {    	
        String url = RequestUrlConstValue.GetUrl(context, "get_ownapplist");
        // Without a URL, any open progress dialog is stopped and no request is made, so app_lists
        // stays null.
        if(url == null)
        {
        	MyLog.v(TAG, "AsyncLoadAppList load voice_list, url == null");
        	ProgressDiaglog.stopProgressDialog();
        	return;
        }
        
        // The params are empty, so the post carries no form fields.
        AjaxParams params = new AjaxParams(); 
        
		/******************************************
		 * func : 用post方法提交参数请求
		 * requestUrl ：请求URL
		 * params：参数
		 *********************************************/
		ProgressDiaglog.startProgressDialog(context);
		FinalHttp fianl_http = new FinalHttp();
        fianl_http.post(url, params, http_get_applist_callback);
    }
    
    /**
     * Returns null for a null response, a missing header, or a header whose size or count is 0.
     * Otherwise JsonAnalyze.analyticJson builds the list, calling the callback on each JSONObject
     * to produce a map with app_name, app_img_url and app_down_url.
     */
    public ArrayList<Map<String, String>> parse_applist_string(String json_ret)
    {
    	ArrayList<Map<String, String>> list = null;
    	
    	MyLog.v(TAG, "[parse_applist_string] json_ret:"+json_ret);
    	
		if(json_ret == null)
		{
			list = null;
		}else{
			WebHeaderInfo header = JsonAnalyze.GetHeaderInfo(json_ret);
			// The null check comes first, so the size and count fields are never read from a null
			// header.
			if(header == null || header.size == 0 || header.count == 0)
			{
				MyLog.v(TAG, "[parse_applist_string]header.size == 0 || header.count == 0");
				list = null;
			}else{
				 list = JsonAnalyze.analyticJson(json_ret, new JsonAnalyze.AnalyzeJson(){
	      			@Override
	      			public Map<String, String> GetAnalyzeObject(JSONObject jo) 
	      			{
	      				Map<String, String> map_value = null;
	      				if(jo == null)
	        			{
	        				MyLog.v(TAG, "[parse_applist_string] jo == null");
	        				map_value = null;
	        			}else{
	        				map_value = new HashMap<String, String>();    					
	    					// If any of the three keys is missing, getString throws, and the
	    					// callback returns null for that object instead of a partly filled
	    					// map.
	    					try{
	    						map_value.put("app_name", jo.getString("app_name"));
	    						map_value.put("app_img_url", jo.getString("app_img_url"));
	    						map_value.put("app_down_url", jo.getString("app_down_url"));
	    					}catch(JSONException err)
	    					{
	        					err.printStackTrace();
	    						MyLog.v(TAG, "[parse_applist_string] MESSAGE:"+err.getMessage());
	    						map_value = null;
	    					}
	    				}
	      				return map_value;
	      			}
				 });
			}
		}
		
		return list;
    }
    
    void InitGridView()
    {
        GridView gridView = (GridView)findViewById(R.id.list);  
        // Each successful load installs a new adapter bound to the current app_lists.
        gridView.setAdapter(new ImageAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				
				// The position indexes app_lists, which is the same list the adapter shows, and
				// the download URL is opened with ACTION_VIEW so the system picks an app that can
				// view it.
				Uri uri = Uri.parse(app_lists.get(position).get("app_down_url"));   
				Intent it = new Intent(Intent.ACTION_VIEW, uri);   
				startActivity(it);
				
			}
		});
    }
    
    /**
     * Reads the outer app_lists field on every call, so the count follows that field rather than a
     * copy.
     */
    private class ImageAdapter extends BaseAdapter {    	  
        private Context mContext;  
  
        public ImageAdapter(Context c) {  
            mContext = c;  
        }  
      
        public int getCount() {  
        	return app_lists == null?0:app_lists.size();  
        }  
      
        public Object getItem(int position) {  
        	return app_lists == null?null:app_lists.get(position);  
        }  
      
        /**
         * Every item reports id 0.
         */
        public long getItemId(int position) {  
            return 0;  
        }

        public View getView(int position, View convertView, ViewGroup parent) { 
        	 View rowView = convertView;
        	 
 	        // A row view is inflated only when none is recycled; its ViewCache is stored as the
 	        // tag, so recycled rows reuse their child lookups.
 	        if (rowView == null)
 	        {
 	            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
 	            rowView = inflater.inflate(R.layout.grid_app_layout, null);
 	            
 	            ViewCache viewCache = new ViewCache(rowView);
 	            rowView.setTag(viewCache);
 	        }
 	        else
 	        {
 	            // 否则，无状态的，可以做一些视图回收
 	        }

 	        ViewCache viewCache = (ViewCache)rowView.getTag();
 	        TextView market_name_view = viewCache.getMarketNameView();
 	        market_name_view.setText(app_lists.get(position).get("app_name"));
 	        
 	        ImageView market_img_view = viewCache.getImageView();
 	        
 	        // A FinalBitmap is created on each getView call. The same drawable serves as both the
 	        // loading and the failure image while the icon URL loads into the row's image view.
 	        FinalBitmap fb = FinalBitmap.create(context);
			fb.configLoadingImage(R.drawable.smiley_add_btn_nor);
			fb.configLoadfailImage(R.drawable.smiley_add_btn_nor);
			fb.display(market_img_view, app_lists.get(position).get("app_img_url"));
 	        
 	        return rowView;
        }  
    }  
    
    /**
     * Wraps a row view and looks up its name and image children on first request, keeping them for
     * later calls.
     */
    private class ViewCache  
    {  
        private View baseView = null;  
        private TextView MarketNameView = null;  
        private ImageView imageView = null;  
        
        public ViewCache(View baseView)  
        {  
            this.baseView = baseView;  
        }  
        
        public TextView getMarketNameView()  
        {  
            if(MarketNameView == null)  
            {  
            	MarketNameView = (TextView)baseView.findViewById(R.id.tip_name);  
            }  
            return MarketNameView;  
        }  
      
        public ImageView getImageView()  
        {  
            if(imageView == null)  
            {  
                imageView = (ImageView)baseView.findViewById(R.id.id_image);  
            }  
            return imageView;  
        }  
    }  
}
