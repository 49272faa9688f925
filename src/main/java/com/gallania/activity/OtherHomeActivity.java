/*
 * Shows another user's profile header and that user's recorded voices for one month. onCreate
 * reads a user map from the intent extras, fills the header views, then posts a request for the
 * voice list. The callback parses the reply, sums the star counts, sets b_voice_load and calls
 * RefreshList. The first finished load builds the list and its adapter through initData, and later
 * loads only refresh the existing adapter. The progress dialog started in LoadDataFromWeb is
 * closed in RefreshList once b_voice_load is true.
 */
package com.gallania.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvono.commonUtil.LoadImageThreadPool;
import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.Utils;
import com.elvono.house.activity.BaseActivity;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.uipackage.ProgressDiaglog;
import com.gallania.model.RecordVoiceModel;
import com.gallania.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class OtherHomeActivity extends BaseActivity	{
	
	public static String TAG = "OtherHomeActivity";
	private TextView userName;
	private TextView userAge;
	private ImageView userImage;
	private ImageView userSex;
	private String strId;
	
	/**
	 * 用户录音列表显示
	 */
	private ListView voiceList;
	private ArrayList<Map<String,String>> voiceData;
	private VoiceListAdapter voiceListAdapter;
	LoadImageThreadPool img_load=null;
    Map<String,String> voice_map_info=null;
	RecordVoiceModel voiceModel=null;
	boolean b_first_load=true;

	String cur_year = null;
	String cur_month = null;
	
	private String strName;
	private String strSex;
	private String strBirthday;
	private String strAvtarUrl;
	private View viewEmptyVoice;
	private View viewVoice;
	
	private int allStarNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_home_activity_layout);
		Intent itent=this.getIntent();
		Bundle data=itent.getExtras();
		if(data==null){
			// With no extras the activity closes, and the else branch keeps the rest of setup from
			// running.
			finish();
		}
		else{
			//记录查看别人资料操作
			MyLog.SaveOptLog("other","in");
			{
				// The extra is cast to a string map without a check; if the key is absent the
				// activity finishes instead.
				this.voice_map_info=(Map<String, String>) data.get("voice_map_info");
				if(this.voice_map_info==null){
					finish();
				}
				else{
					// The image loader must exist before initUserView, which uses it to fetch the
					// avatar.
					img_load = new LoadImageThreadPool(this.getApplicationContext());
					// initUserData must run before initUserView, because the view setup reads
					// strName, strBirthday and strAvtarUrl.
					initUserData(savedInstanceState);
					initUserView();

					// Null year and month make AsyncLoadVoiceList request the current month.
					this.LoadDataFromWeb(null,null);
				}
			}
		}
		
	}
	
	private void initUserData(Bundle savedInstanceState){
		strId = this.voice_map_info.get("voice_user_phone_id");
		strName = this.voice_map_info.get("voice_user");
		strBirthday = this.voice_map_info.get("voice_user_old");
		strAvtarUrl = this.voice_map_info.get("track_img_url");		
	}
		
	/**
	 * Called once, from RefreshList after the first finished load, so voiceData already holds the
	 * parsed reply when the adapter is built; any exception is only logged.
	 */
	private void initData(){
		try {			
			voiceModel = new RecordVoiceModel(this.getApplicationContext(), "love_baby_local_voice_ext");
			initVoiceList();
			showStarNumTips();
			
		} catch (Exception e) {
			MyLog.v(TAG, "MESSAGE:" + e.getMessage());
		}
	}
	
	private void initUserView(){
		TextView userTitle = (TextView)findViewById(R.id.home_title_name);
		userTitle.setText(((String)this.voice_map_info.get("voice_user")) + getString(R.string.tip_psersonal_home));
		userImage = (ImageView)findViewById(R.id.user_icon_image);
		userName = (TextView)findViewById(R.id.user_name);
		userAge = (TextView)findViewById(R.id.user_age);
		userSex = (ImageView)findViewById(R.id.user_sex);
		if (!StringUtil.isEmpty(strAvtarUrl)) {
			// The loader may report through either callback, so both check for null and keep the
			// current image otherwise.
			img_load.loadDrawable(userImage, strAvtarUrl, new LoadImageThreadPool.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
					if (imageDrawable != null) {						
						userImage.setImageDrawable(imageDrawable);
					}
				}

				@Override
				public void imageLoadedFromBitmap(Bitmap btmap,ImageView imageView, String imageUrl) {					
					if (btmap != null) {
						userImage.setImageBitmap(btmap);
					}
				}

			});
		}
		userName.setText(strName);
		userAge.setText(StringUtil.genAge(strBirthday));
		
		// 设置性别图标
		if ("男".equals(strSex)) {
			userSex.setImageResource(R.drawable.userinfo_icon_male);
		} else {
			userSex.setImageResource(R.drawable.userinfo_icon_female);
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	public void onDestrory() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

	}
	
	private void initVoiceList(){
		//设置录音列表显示
		viewVoice = this.findViewById(R.id.home_userrecord);
		// Weight 1 with zero margins lets the record section take the space left over in its
		// LinearLayout parent.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,1);
		lp.setMargins(0,0,0,0);
		viewVoice.setLayoutParams(lp);
		voiceList=(ListView) findViewById(R.id.home_userrecordlist);
		viewEmptyVoice = this.findViewById(R.id.home_empty_voice);
		// The adapter keeps the voiceData reference it is given here.
		voiceListAdapter=new VoiceListAdapter(voiceData);
		voiceList.setAdapter(voiceListAdapter);
		voiceList.setClickable(true);
		voiceList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                 Map<String,String> item=(Map<String,String>) voiceListAdapter.getItem(position);
                 if(item!=null){
                	 // context is inherited from BaseActivity.
                	 Intent myIntent=new Intent(context, PlayRecordActivity.class); 
                	    //通过Bundle对象存储需要传递的数据   
                	    Bundle bundle=new Bundle();  
                	      
                	    // The whole row map goes to PlayRecordActivity as a Serializable under the
                	    // key "voice".
                	    bundle.putSerializable("voice", (Serializable)item);  
                	  
                	    //把bundle对象assign给Intent  
                	    myIntent.putExtras(bundle);  
                	    context.startActivity(myIntent);  
                 }				
			}
	    });

		// An empty or null list hides the whole record section instead of showing an empty list.
		if(voiceData==null||voiceData.size()==0)
			viewVoice.setVisibility(View.GONE);
		else
			viewVoice.setVisibility(View.VISIBLE);
		
	}
	
	private void updateVoiceList() {		
		// Invalidating makes the ListView ask the adapter again for its count and rows.
		this.voiceListAdapter.notifyDataSetInvalidated();
		if(voiceData==null||voiceData.size()==0)
			viewVoice.setVisibility(View.GONE);
		else
			viewVoice.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * 展示Tips,“xx一共有x颗星星呢。”
	 */
	private void showStarNumTips() {
		// The toast shows only for a positive total; for example, rows with 3 and 2 stars give a
		// total of 5 in the message.
		if (allStarNum > 0) {			
			Toast.makeText(this, strName + "一共有" + allStarNum + "颗星星呢。", Toast.LENGTH_LONG).show();
		}
	}

	
		/**
		 * Binds each voice map to a row; a null list reports zero rows.
		 */
		public class VoiceListAdapter extends BaseAdapter {
		ArrayList<Map<String,String>> curr_list=null;
		public VoiceListAdapter(ArrayList<Map<String,String>> curr_list){
			this.curr_list=curr_list;
		}
		public void SetList(ArrayList<Map<String,String>> curr_list) {
			this.curr_list = null;
			this.curr_list = curr_list;
		}

		@Override
		public int getCount() {
			return curr_list == null ? 0 : curr_list.size();
		}

		@Override
		public Object getItem(int position) {
			return curr_list == null ? 0 : (Object)curr_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Holds one inflated row and finds each child view on first access, so findViewById runs
		 * once per child per row.
		 */
		private class ViewCache {
			private View baseView = null;
			private TextView content_page_middle_text = null;
			private TextView detail_time = null;
			private TextView viewStarNum = null;
			private View viewShareTo = null;
			private TextView viewListenerNum = null;//听他的人数
			
			public ViewCache(View baseView) {
				this.baseView = baseView;
			}
			
			public TextView getViewListenerNum() {
				if (viewListenerNum == null) {
					viewListenerNum = (TextView) baseView.findViewById(R.id.voice_care_num);
				}
				return viewListenerNum;
			}
			
			public View getViewShareTo() {
				if (viewShareTo == null) {
					viewShareTo = (View) baseView.findViewById(R.id.home_user_shareto);
				}
				return viewShareTo;
			}
			
			public TextView getViewStarNum() {
				if (viewStarNum == null) {
					viewStarNum = (TextView) baseView.findViewById(R.id.home_user_star_num);
				}
				return viewStarNum;
			}

			public TextView get_vcontent_page_middle_text() {
				if (content_page_middle_text == null) {
					content_page_middle_text = (TextView) baseView.findViewById(R.id.detail_title);
				}
				return content_page_middle_text;
			}

			public TextView get_detail_time_text() {
				if (detail_time == null) {
					detail_time = (TextView) baseView.findViewById(R.id.detail_time);
				}
				return detail_time;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			ViewCache viewCache;
			// A recycled row already carries its ViewCache as the tag, so only new rows are
			// inflated.
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) OtherHomeActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				rowView = inflater.inflate(R.layout.record_activity_item_new, null);
				viewCache = new ViewCache(rowView);
				rowView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) rowView.getTag();
			}

			TextView content_page_middle_text = viewCache.get_vcontent_page_middle_text();
			// Row text comes from the keys track_name, create_time, star_num and voice_like_num;
			// the date is formatted by StringUtil.genDate, and the star and listener counts get
			// fixed suffixes.
			content_page_middle_text.setText(curr_list.get(position).get("track_name"));
			content_page_middle_text=viewCache.get_detail_time_text();
			content_page_middle_text.setText(StringUtil.genDate(curr_list.get(position).get("create_time")));
			viewCache.getViewStarNum().setText(curr_list.get(position).get("star_num") + "颗");
			viewCache.getViewListenerNum().setText(curr_list.get(position).get("voice_like_num") + "人听过");
			
			// The share view gets a listener that does nothing, so tapping it has no effect.
			viewCache.getViewShareTo().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 隐藏分享功能
				}
			});

			return rowView;
		}
	}
	
	

	void LoadDataFromWeb(String year, String month) {
		ProgressDiaglog.startProgressDialog(this.context);
		AsyncLoadVoiceList(year, month);
	}
	
	void AsyncLoadVoiceList(String year, String month){
		// A new model is built for each request; onSuccess parses the reply with whichever model
		// is current.
		voiceModel=new RecordVoiceModel(this, "love_baby_local_voice_ext");
		// Clearing the flag makes RefreshList ignore calls until this request ends.
		this.b_voice_load =false;   	
    	String url=RequestUrlConstValue.GetUrl(context, "personal_voice_list");
    	AjaxParams params=new AjaxParams(); 
    	params.put("user_name", strName);  	 	
    	params.put("phone_id",strId);
    	Calendar cal = Calendar.getInstance();			    	
    	// Without a month, the current date is used; Calendar.MONTH counts from zero, so March
    	// gives "3". A passed year is used only when a month is also given.
    	if (month == null || month.length() == 0) {    		
    		cur_year = String.valueOf(cal.get(Calendar.YEAR));
    		cur_month = String.valueOf(cal.get(Calendar.MONTH) + 1);
    	} else {
    		cur_year = year;
    		cur_month = month;
    	}
    	
    	params.put("year", cur_year);
    	params.put("month", cur_month);
    	// Without a URL, the load is marked finished at once so the dialog closes and the list
    	// shows whatever voiceData holds.
    	if(url==null){
    		MyLog.v(TAG, "AsyncLoadVoiceList load voice_list, url == null");
        	this.b_voice_load =true;
        	this.RefreshList();
    	}else{
    		FinalHttp fianl_http=new FinalHttp();
        	fianl_http.post(url,params,this.http_update_recordlist_callback); 
    	}   
	}
    
    /**
     * Does nothing until b_voice_load is set, so only a finished request can build the list,
     * refresh it or close the dialog.
     */
    void RefreshList(){
    	if(this.b_voice_load){
    		if(this.b_first_load){
    			this.b_first_load=false;
    			this.initData();
    		}
    		else{
    			this.updateVoiceList();
    		}
    		
    		ProgressDiaglog.stopProgressDialog();
    	}
    }
    
    //work flow control
    private boolean b_voice_load=false;
    /**
     * retry_count is not reset anywhere in this file, so retries are counted across every load
     * made by this activity.
     */
    private int retry_count = 0;
    private int MSX_COUNT = 2;
    
    AjaxCallBack<String> http_update_recordlist_callback=new AjaxCallBack<String>() {
		
		@Override
		public void onLoading(long count, long current) {
		}
		
		@Override
		public void onSuccess(String t) {
			MyLog.v(TAG,"http_update_recordlist_callback() load voice_list,onSuccess>>>>TIME:"+Utils.GetTime());
			// The total is reset before summing, so a reload does not add to the previous count.
			allStarNum = 0;
			voiceData=voiceModel.parse_voicelist_string(t);   	
			if (voiceData != null) {
				for (int i = (voiceData.size() - 1); i >= 0; i--) {
					// Integer.parseInt throws on a missing or non-numeric star_num, which leaves
					// onSuccess before the flag is set.
					allStarNum = allStarNum + Integer.parseInt(voiceData.get(i).get("star_num"));
				}
			}
			OtherHomeActivity.this.b_voice_load=true;
			OtherHomeActivity.this.RefreshList();
		}
		
		@Override
	    public void onStart() {
			MyLog.v(TAG,"http_callback(),onStart>>>>TIME:"+Utils.GetTime());
	    }

		@Override
	    public void onFailure(Throwable t, String strMsg) {		  
			MyLog.v(TAG,"http_update_recordlist_callback(),onFailure>>>>TIME:"+Utils.GetTime());
			// The post-increment lets failures with counts 0 and 1 retry, so up to three requests
			// go out; retries reuse cur_year and cur_month to ask for the same month.
			if (retry_count++ < MSX_COUNT) {
				AsyncLoadVoiceList(cur_year, cur_month);
			} else {
				// After the last retry, the load is marked finished anyway so the dialog closes
				// and the list keeps its previous data.
				OtherHomeActivity.this.b_voice_load=true;
				OtherHomeActivity.this.RefreshList();
			}
	    }
	};	


}
