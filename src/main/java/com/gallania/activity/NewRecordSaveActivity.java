/*
 * Confirms a freshly recorded voice clip: it reads the recording path and optional story info from
 * the launching intent, plays the clip back, and either saves or deletes it. On start it posts the
 * user's phone and name to a server URL for images, retrying on failure, then fills a ViewFlipper
 * with those images or three bundled demo drawables and calls the play toggle. Playback goes
 * through the RecordPlayController singleton, whose callback keeps is_playing, the progress bar
 * and the end-time label in step. Saving stores a story recording directly, or asks for a name
 * through a rename dialog prefilled with a month-based default, then broadcasts refresh intents.
 */
package com.gallania.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elvono.commonUtil.ImageUtil;
import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.Utils;
import com.elvono.house.activity.BaseActivity;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.uipackage.CommenTitleView;
import com.elvono.uipackage.ProgressDiaglog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gallania.model.ImageModel;
import com.gallania.model.PersonalModel;
import com.gallania.model.RecordVoiceModel;
import com.gallania.util.RecordPlayController;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class NewRecordSaveActivity extends BaseActivity{
	
	public static String TAG = "NewRecordSaveActivity";
	ImageButton btn_controll_play_normal = null;
	ImageButton save_control = null;
	ProgressBar play_progress_bar = null;
	TextView play_end_time = null;
	private String fileRecordPath;
	private MediaPlayer mediaPlayer;
	private PersonalModel model;
	private Button text_back;
	private Map<String, String> story_map_info;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.newrecord_save_activity);
	    // With no bundle, fileRecordPath and story_map_info stay null, so the save button takes
	    // the rename-dialog branch.
	    Bundle info_bundle = this.getIntent().getBundleExtra("record_info");
	    if(info_bundle != null){
	    	fileRecordPath = info_bundle.getString("record_path");
	    	// The "story" entry must be a Map; its presence alone selects the story-save branch
	    	// below.
	    	story_map_info = (Map<String, String>)info_bundle.get("story");
	    }
	    
	    // Must be built before AsyncLoadImageList, because LoadImageUrl hands these options to
	    // ImageLoader for every network image.
	    options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.treasure_box_xiaobao_body) 
		.showImageOnFail(R.drawable.treasure_box_xiaobao_body)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	    
	    initView();
		AsyncLoadImageList();
	}
	
	
	private void initView(){
		
		// The first listener only closes the screen; the second deletes the recording file before
		// closing, discarding the clip.
		CommenTitleView.updateTitle(NewRecordSaveActivity.this,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, "录音确认       ",false, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteRecord();
						finish();
					}
				});
		
		play_progress_bar = (ProgressBar) findViewById(R.id.record_play_progress_bar);
		play_end_time = (TextView) findViewById(R.id.play_end_time);
		btn_controll_play_normal = (ImageButton) findViewById(R.id.play_control);
		btn_controll_play_normal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startPlay();
			}
		});
		
		save_control = (ImageButton) findViewById(R.id.save_control);
		save_control.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//添加故事录音
				if(story_map_info != null){
					RecordVoiceModel recordModel = new RecordVoiceModel(NewRecordSaveActivity.this, "love_baby_local_voice_ext");
					recordModel.addVoiceStoryRecord(story_map_info.get("story_title"), fileRecordPath, story_map_info.get("web_id"));
					sendRefreshData();
					finish();
				}else{
					//添加普通录音
					RenameRecordDlg dlg_rename = new RenameRecordDlg(NewRecordSaveActivity.this, new RenameRecordDlg.RenameCallback(){

						@Override
						public void done(boolean bOk, String sName) {
							if(bOk){
								// Calls the same play controller toggle used by the play button
								// to stop playback, if it is playing, before the record is stored.
								if(is_playing){
									startPlay();
								}
								saveVoice(sName, fileRecordPath);
								// The exit broadcast goes out before the refresh broadcast, and
								// only for plain recordings.
								sendCloseActivity();
								sendRefreshData();
								finish();
							}
						}}, genDefVoiceName());
					dlg_rename.show();
				}
			}
		});
	}
	
	/**
	 * Caps how many times a failed image request is resent.
	 */
	final int MAX_COUNT = 1024;
	ArrayList<Map<String, String>> g_curr_list = null;
	private int retry_count = 0;
	void AsyncLoadImageList(){
		String url = RequestUrlConstValue.GetUrl(context, "voice_img_lod");
		
		ProgressDiaglog.startProgressDialog(context);
		PersonalModel model = new PersonalModel(this.getApplicationContext());
		AjaxParams params = new AjaxParams();
		params.put("voice_user_phone_id", model.getUserPhone());
		params.put("play_list_name", "admin_list");
		params.put("user_name", model.getUserName());
		// With no URL no request is sent, so the flipper is never filled and playback is not
		// auto-started.
		if(url == null){
			MyLog.v(TAG, "AsyncLoadPlayList load voice_list, url == null");
			ProgressDiaglog.stopProgressDialog();
		}else{
			FinalHttp fianl_http = new FinalHttp();
			fianl_http.post(url, params, http_get_images_callback);
		}
	}
	
	AjaxCallBack<String> http_get_images_callback = new AjaxCallBack<String>() {
		@Override
		public void onLoading(long count, long current) {}
		
		@Override
		public void onSuccess(final String t) {
			MyLog.v(TAG,"http_get_images_callback() load voice_list,onSuccess>>>>TIME:" + Utils.GetTime());
			ProgressDiaglog.stopProgressDialog();
			// Parsing runs on a later turn of the main loop, and filling the flipper plus starting
			// playback one turn after that.
			new Handler().post(new Runnable(){
				@Override
				public void run() {
					ImageModel model = new ImageModel(context);
					g_curr_list = model.parse_json_string(t);
					Handler handler = new Handler();
					handler.post(new Runnable(){
						public void run(){
							InitGridData(g_curr_list);
							// On success this is the first call to the play toggle, so playback
							// starts as soon as the images are in place.
							startPlay();
						}
					});
				}});
		}
		
		@Override
		public void onStart() {
			MyLog.v(TAG, "http_callback(),onStart>>>>TIME:" + Utils.GetTime());
		}
		
		@Override
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG, "http_get_images_callback(),onFailure>>>>TIME:" + Utils.GetTime());
			// The count is compared before it is incremented: failures at counts 0 through 1023
			// resend, so up to 1025 requests go out before the count reaches 1024 and the demo
			// images are shown. This path never starts playback.
			if( (retry_count++) < MAX_COUNT){
				AsyncLoadImageList();
			}else{
				InitGridData(null);
				ProgressDiaglog.stopProgressDialog();
			}
		}
	};
	
	/**
	 * The demo list is built on every call but used only when the parsed list is null.
	 */
	private void InitGridData(ArrayList<Map<String, String>> g_curr_list){
		ArrayList<Map<String,String>> adv_content_list = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		// Resource ids are stored as decimal strings so that InitGridView's numeric branch can
		// parse them back into ids.
		map.put("img_pic_normal_url", String.valueOf(R.drawable.img_demo_1));
		adv_content_list.add(map);

		map = new HashMap<String, String>();
		map.put("img_pic_normal_url", String.valueOf(R.drawable.img_demo_2));
		adv_content_list.add(map);

		map = new HashMap<String, String>();
		map.put("img_pic_normal_url", String.valueOf(R.drawable.img_demo_3));
		adv_content_list.add(map);
		
		if(g_curr_list != null){
			InitGridView(g_curr_list);
		}
		else{
			InitGridView(adv_content_list);
		}
	}
	
	boolean auto_play_flag = true;
	boolean goto_person_flg = false;
	Map<String, String> voice_map_info = null;
	/**
	 * Views are appended to the layout's flipper on every call.
	 */
	private void InitGridView(ArrayList<Map<String,String>> adv_content_list) {
		personal_img_flipper = null;
        personal_img_flipper = (ViewFlipper)findViewById(R.id.user_picture);
        personal_img_flipper.setClickable(false);
        personal_img_flipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in)); 
        personal_img_flipper.setOutAnimation(AnimationUtils.loadAnimation(this,  android.R.anim.fade_out)); 
        
        
        if(adv_content_list != null){
        	MyLog.v(TAG, "SET sELECTION:" + adv_content_list.size());
        }
        
        // At most the first 10 entries get views.
        for(int i=0; i<Math.min(adv_content_list.size(), 10); ++i) {
    		// An entry whose normal URL contains "http" is displayed from its 128 by 128 URL; a
    		// numeric value is treated as a drawable id; any other entry adds no view.
    		if(-1 != adv_content_list.get(i).get("img_pic_normal_url").indexOf("http") ){
    			//网络图片
    			 ImageView iv = new ImageView(this);
    			 MyLog.v(TAG, "URL:" + adv_content_list.get(i).get("img_pic_128_128_url"));
    			 LoadImageUrl(adv_content_list.get(i).get("img_pic_128_128_url"), iv, i);
    			 personal_img_flipper.addView(iv);
    		}
    		else if(Utils.isNumeric( adv_content_list.get(i).get("img_pic_normal_url"))){
    			//默认图片
    			ImageView imageview = addImageById(Integer.parseInt(adv_content_list.get(i).get("img_pic_normal_url")));
    			personal_img_flipper.addView(imageview);
    		}
		}
       
        // StartAutoPlay toggles on this flag, so clearing it here makes that call stop flipping
        // instead of starting it.
        if(adv_content_list.size() == 1){
        	auto_play_flag = false;
        }
        StartAutoPlay();
	}
	 
	ViewFlipper personal_img_flipper = null;
	public ImageView addImageById(int id){
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(ImageUtil.readBitMap(context, id));
		return iv;
	}
	
	DisplayImageOptions options;
	private void LoadImageUrl(String url , ImageView image, int i) {
		ImageLoader.getInstance().displayImage(url,image, options);
	}

	//自动播放
	private void StartAutoPlay() {
		// Each call flips the flag: true starts flipping and sets it false, false stops flipping
		// and sets it true.
		if(auto_play_flag == true){
			personal_img_flipper.setAutoStart(auto_play_flag);
			personal_img_flipper.startFlipping();
			auto_play_flag = false;
		}else{
			//停止滚动
			personal_img_flipper.stopFlipping();
			auto_play_flag = true;	
		}
	}
	private boolean is_playing = false;
	RecordPlayController.PlayCallback play_cbk = new RecordPlayController.PlayCallback() {

		@Override
		public void NotifyPeriod(int period_time) {
			// Divided by 1000 to match the maximum set in NotifyPlayStarting, which uses the same
			// divisor.
			play_progress_bar.setProgress(period_time / 1000);
		}

		@Override
		public void NotifyPlayDone() {
			// Clears the playing state so the save dialog does not toggle the player again, and
			// restores the idle icon and empty bar.
			is_playing = false;
			if(btn_controll_play_normal != null){
				btn_controll_play_normal.setImageResource(R.drawable.bofang);
			}
			if(play_progress_bar != null){
				play_progress_bar.setProgress(0);
			}
		}

		@Override
		public void NotifyPlayStarting(int total_time) {
			MyLog.v(TAG, "NotifyPlayStarting(), total_time:" + total_time);
			is_playing = true;
			// The bar's range is total_time divided by 1000, so progress updates use the same
			// unit.
			play_progress_bar.setMax(total_time / 1000);
			// Seconds are zero-padded, so 125000 ms shows "2:05".
			play_end_time.setText(String.valueOf(total_time / 1000 / 60) + ":" + (total_time / 1000 % 60 < 10 ? "0" : "") + String.valueOf(total_time / 1000 % 60));
			btn_controll_play_normal.setImageResource(R.drawable.bofang2);
		}
    };
	
	private void startPlay(){
    	// The same path and callback are passed on every call; is_playing is only changed by the
    	// callback, not here.
    	RecordPlayController.GetRecordPlayControllerInstance().StartAndStopPlay(context, fileRecordPath, play_cbk);
	}
	
	private void sendCloseActivity(){
		Intent intent = new Intent();
		// A bare action broadcast with no extras; any receiver registered for "ExitApp" responds.
		intent.setAction("ExitApp");
		sendBroadcast(intent);
	}
	
	private void sendRefreshData(){
		Intent intent = new Intent();
		intent.setAction("RefreshList");
		sendBroadcast(intent);
	}
	private void deleteRecord(){
    	try{
			File output = new File(fileRecordPath);
			// Only an existing regular file is deleted; any exception is logged and the screen
			// still closes.
			if(output.isFile()){
				output.delete();
			}
		}
		catch(Exception ex){
			MyLog.v("RecordController", "delete_record  return:" + ex.getMessage());
		}
    	
    }
	
	private RecordVoiceModel voiceModel = null;
	/**
	 * voiceModel is set by genDefVoiceName, which must have run first.
	 */
	private void saveVoice(String displayName, String localPath){
		voiceModel.addVoiceRecord(displayName, localPath);
	}
	
	
	/**
	 * Builds a default name from the current month and one more than the number of records already
	 * stored for that month. For example, 3 records in May give "5月第4季", while 9 records give
	 * "5月10季", without "第".
	 */
	private String genDefVoiceName(){
		String retStr = null;
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added to get the month number used in both
		// the lookup and the name.
		int month = cal.get(Calendar.MONTH) + 1;
		
		if(voiceModel == null){
			voiceModel = new RecordVoiceModel(getApplicationContext(), "love_baby_local_voice_ext");
		}
		
		int times = voiceModel.getItemCntByMonth(String.valueOf(year), String.valueOf(month));
		++times;
		if(times < 10){
			retStr = new StringBuilder(String.valueOf(month)).append("月").append("第").append(times).append("季").toString();
		}else{
			retStr = new StringBuilder(String.valueOf(month)).append("月").append(times).append("季").toString();
		}
		return retStr;
	}
}
