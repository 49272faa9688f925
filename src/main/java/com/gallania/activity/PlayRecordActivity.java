/*
 * Shows one recorded voice track with a slideshow of images, plays the track and lets the user
 * like it. onCreate reads the "voice" map from the intent extras and finishes when it is missing;
 * InitView sets up the title and buttons and starts the image-list request. On success the JSON is
 * parsed into g_curr_list, the ViewFlipper is filled and playback starts through the shared
 * RecordPlayController, whose play_cbk drives the progress bar, the play icon and the like dialog.
 * A failed image request is retried up to three times before demo images are shown. onDestroy
 * stops playback and releases the views and dialog.
 */
package com.gallania.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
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
import com.gallania.util.RecordPlayController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PlayRecordActivity extends BaseActivity {
	public static String TAG = "CollectActivity";
	Context context = null;
	DisplayImageOptions options = null;
	/**
	 * Track details from the caller; keys read here include voice_user, voice_user_phone_id,
	 * web_id, track_name, track_local_url, track_stream_url and web_share_url. Free sets it to
	 * null.
	 */
	Map<String,String> voice_map_info = null;
	ViewFlipper personal_img_flipper = null;
	View btn_controll_play_normal = null;
	ProgressBar play_progress_bar = null;
	AlertDialog last_dailog = null;
	/**
	 * Toggle for StartAutoPlay: true means the next call starts flipping, false means it stops
	 * flipping.
	 */
	boolean auto_play_flag = true;
	/**
	 * Set when the "from" extra contains "voice"; only then is the album button left visible.
	 */
	boolean goto_person_flg = false;
	
	final int MAX_COUNT = 1024;
	/**
	 * Image entries parsed from the server response; stays null until a request succeeds.
	 */
	ArrayList<Map<String,String>> g_curr_list = null;
    /**
     * Counts image-list retries for this activity and is never reset.
     */
    private int retry_count = 0;
    private PersonalModel model;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_record_activity);
        
        model = new PersonalModel(getApplicationContext());
        context = this;

		// The same placeholder drawable covers loading and failure; RGB_565 stores 2 bytes per
		// pixel, half of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.treasure_box_xiaobao_body) // resource
																			// or
																			// drawable
				.showImageOnFail(R.drawable.treasure_box_xiaobao_body) // resource
																		// or
																		// drawable
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		Intent itent = getIntent();
		Bundle data = itent.getExtras();
		if (data == null) {
			// abort startup in this case
			finish();
			return;
		} else {
			// For example a "from" of "voice_list" contains "voice" and sets the flag; a missing
			// or other value leaves it false.
			String from = data.getString("from");
			if(from != null){
				if(-1!=from.indexOf("voice")){
					goto_person_flg = true;
				}
			}
			
			// Unchecked cast: the extra must have been stored as a Map, otherwise this throws
			// ClassCastException.
			voice_map_info = (Map<String, String>) data.get("voice");
			if (voice_map_info == null) {
				finish();
				return;
			} else {
				InitView();
			}
		}
    }
    
    /**
     * Posts the uploader's name, phone id and the track's web_id; the progress dialog shown here
     * is stopped in the callback or right away when no URL is configured. With no URL, no images
     * load and playback is not started from this path.
     */
    void AsyncLoadImageList(){
		String url = RequestUrlConstValue.GetUrl(context, "voice_img_lod");
        ProgressDiaglog.startProgressDialog(context);
        AjaxParams params = new AjaxParams();
        params.put("play_list_name", "admin_list");
        params.put("user_name", voice_map_info.get("voice_user"));
        params.put("voice_user_phone_id", voice_map_info.get("voice_user_phone_id"));
        params.put("voice_id", voice_map_info.get("web_id"));
        
        MyLog.v(TAG, "user:"+voice_map_info.get("voice_user")+", phone:"+voice_map_info.get("voice_user_phone_id"));
        
        if(url == null){
        	MyLog.v(TAG, "AsyncLoadPlayList load voice_list, url == null");
	        ProgressDiaglog.stopProgressDialog();
        } else {
	        FinalHttp fianl_http = new FinalHttp();
	        fianl_http.post(url, params, http_get_images_callback);
        }
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Stops the shared controller's playback before the views its callback touches are
		// cleared.
		RecordPlayController.GetRecordPlayControllerInstance().StopPlay();
		Free();
	}
	
	void Free(){
		voice_map_info = null;
		btn_controll_play_normal = null;

		if(personal_img_flipper != null){
		   personal_img_flipper.removeAllViews();
		   personal_img_flipper.stopFlipping();
		}
		// An exception from dismissing the dialog is logged and ignored so the rest of the cleanup
		// still runs.
		try { 
			if(last_dailog != null){
				last_dailog.dismiss();
			}
        } catch (Exception e) { 
        	MyLog.v(TAG, "error.");
        } 
		
		if(g_curr_list != null){
			for(int i=0;i<g_curr_list.size();++i){
				ImageView img = (ImageView)personal_img_flipper.getChildAt(i);
				if(img != null){
				  Bitmap bitmap = (Bitmap) img.getTag();
				  if(bitmap != null){
				      bitmap.recycle();
				  }
			    }
			}
		}
		personal_img_flipper = null;
	}
	
    /**
     * The title is built as "[voice_user]track_name", e.g. user "Tom" and track "Song" give
     * "[Tom]Song"; both title buttons just finish the activity.
     */
    private void InitView() {
    	StringBuffer buffer = new StringBuffer();
    	buffer.append("[");
    	buffer.append(voice_map_info.get("voice_user"));
    	buffer.append("]");
    	buffer.append(voice_map_info.get("track_name"));
		CommenTitleView.updateTitle(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, new String(buffer), false, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Starts the image request; the grid and automatic playback follow only after its callback
		// succeeds.
		AsyncLoadImageList();
		
		play_progress_bar = (ProgressBar)findViewById(R.id.play_progress_bar);
		play_progress_bar.setMinimumHeight(Utils.dip2px(context, 5));
		ImageButton btn_controll_img_play = (ImageButton)findViewById(R.id.btn_controll_img_play);
		btn_controll_img_play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StartAutoPlay();
			}
		});
		
		btn_controll_play_normal = findViewById(R.id.btn_controll_play_normal);
		btn_controll_play_normal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A non-empty local file path is preferred over the stream URL; the success
				// callback makes the same choice.
				if (voice_map_info.get("track_local_url") != null
						&& voice_map_info.get("track_local_url").length() > 0) {
					RecordPlayController.GetRecordPlayControllerInstance().StartAndStopPlay(context,
		        			voice_map_info.get("track_local_url"), 
		        			play_cbk);
				}else{
					RecordPlayController.GetRecordPlayControllerInstance().StartAndStopPlay(context,
		        			voice_map_info.get("track_stream_url"), 
		        			play_cbk);
				}
			}
		});
		
		View btn_story_operate_isfavour_normal = findViewById(R.id.btn_story_operate_isfavour_normal);
		btn_story_operate_isfavour_normal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The like is posted and the toast shown at once, whatever the request's outcome.
				PostStarVoice(voice_map_info.get("track_stream_url"));
				Toast.makeText(context, R.string.tip_love, Toast.LENGTH_LONG).show();
			}
		});

		View btn_story_operate_show_album_normal = findViewById(R.id.btn_story_operate_show_album_normal);
		btn_story_operate_show_album_normal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	// Passes the whole map on; the cast requires the map held at runtime to be
		    	// Serializable. This activity then finishes.
		    	Intent myIntent = new Intent(context, OtherHomeActivity.class);  
		    	Bundle d = new Bundle();
		    	d.putSerializable("voice_map_info", (Serializable)voice_map_info);
		    	myIntent.putExtras(d);
		        context.startActivity(myIntent); 
		        finish();
			}
		});
		
		View btn_show_start_record = findViewById(R.id.btn_show_start_record);
		btn_show_start_record.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	Intent myIntent = new Intent(context, NewRecordActivity.class);  
		        context.startActivity(myIntent);
		        finish();
			}
		});
		// The album button is only offered when the screen was opened from a "voice" source.
		if(!goto_person_flg){
			btn_story_operate_show_album_normal.setVisibility(View.GONE);
		}
    }
    

	/**
	 * A new dialog is built only when none exists or the last one is no longer showing, so
	 * repeated play-done notifications do not stack dialogs. Both buttons dismiss it and clear
	 * last_dailog; only the positive one posts the like.
	 */
	private void showLikeDlg() {
		if (last_dailog == null
				|| (last_dailog != null && !last_dailog.isShowing())) {
			last_dailog = new AlertDialog.Builder(context)
					.setTitle(R.string.tip_get_star)
					.setNegativeButton(R.string.tip_get_star_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									last_dailog.dismiss();
									last_dailog = null;
								}
							})
					.setPositiveButton(R.string.tip_get_star_OK,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									last_dailog.dismiss();
									last_dailog = null;

									PostStarVoice(voice_map_info
											.get("track_stream_url"));
								}
							}).show();
		}
	}
	
    /**
     * Resource ids are stored as decimal strings so InitGridView sees them as numeric and decodes
     * them locally. The three demo entries are used only when g_curr_list is null, as after every
     * retry has failed.
     */
    private void InitGridData(ArrayList<Map<String,String>> g_curr_list) {
        ArrayList<Map<String,String>> adv_content_list = new ArrayList<Map<String,String>>();
        Map<String,String> map1 = new HashMap<String,String>();
		map1.put("img_pic_normal_url", String.valueOf(R.drawable.img_demo_1));
		adv_content_list.add(map1);
		Map<String,String> map2 = new HashMap<String,String>();
		map2.put("img_pic_normal_url", String.valueOf(R.drawable.img_demo_2));
		adv_content_list.add(map2);
		Map<String,String> map3 = new HashMap<String,String>();
		map3.put("img_pic_normal_url", String.valueOf(R.drawable.img_demo_3));
		adv_content_list.add(map3);
		
		if(g_curr_list != null){
			InitGridView(g_curr_list);
		}
		else{
			InitGridView(adv_content_list);
		}   
    }
    
    /**
     * For each entry, an img_pic_normal_url containing "http" makes it load img_pic_128_128_url
     * asynchronously, a numeric value is decoded as a drawable id, and any other entry is skipped.
     */
    private void InitGridView(ArrayList<Map<String,String>> adv_content_list) {
    	personal_img_flipper = null;
    	
        personal_img_flipper = (ViewFlipper) findViewById(R.id.home_userpic);
        personal_img_flipper.setClickable(false);
        // set animations for flipper
        personal_img_flipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        personal_img_flipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        
        if(adv_content_list!= null){
        	 MyLog.v(TAG, "SET sELECTION:"+adv_content_list.size());
        }
        for( int i=0; i < adv_content_list.size(); i ++)  { 
        	if(-1!=adv_content_list.get(i).get("img_pic_normal_url").indexOf("http")){
	            ImageView iv = new ImageView(this);
	            MyLog.v(TAG, "URL:"+adv_content_list.get(i).get("img_pic_128_128_url"));
	            LoadImageUrl(adv_content_list.get(i).get("img_pic_128_128_url"), iv, i);
	            personal_img_flipper.addView(iv);
        	}else if(Utils.isNumeric(adv_content_list.get(i).get("img_pic_normal_url"))){
	           	ImageView imageview = addImageById(Integer.parseInt(adv_content_list.get(i).get("img_pic_normal_url")));
	            personal_img_flipper.addView(imageview);
        	}
        }
        
        //如果只有一张图片 就不自动播放了
        if(adv_content_list.size() == 1){
			auto_play_flag = false;
        }
        // With several images the flag is still true, so flipping starts and the flag turns false;
        // with one image this call stops flipping and sets the flag true, so a later tap on the
        // image-play button would start it.
        StartAutoPlay();
    }
    
    
	/**
	 * Each call flips the state, so the image-play button alternates between starting and stopping
	 * the slideshow.
	 */
	private void StartAutoPlay(){
		if (auto_play_flag) {
			personal_img_flipper.setAutoStart(auto_play_flag);
			personal_img_flipper.startFlipping();
			auto_play_flag = false;
		} else {
			personal_img_flipper.stopFlipping();
			auto_play_flag = true;
		}
	}
	
    /**
     * Decodes the drawable through ImageUtil.readBitMap into a new, unattached ImageView.
     */
    public ImageView addImageById(int id) {
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(ImageUtil.readBitMap(context, id));
		return iv;
	}

	/**
	 * Retry limit shared by both HTTP callbacks: with 3, the post counter values 0, 1 and 2 retry
	 * and 3 gives up, so at most four attempts.
	 */
	int MSX_COUNT = 3;
	/**
	 * Never reset, so all likes made in this activity share at most three retries in total.
	 */
	private int retry_like_notify_count = 0;
    AjaxCallBack<String> http_like_voice_star_callback = new AjaxCallBack<String>() {

		@Override
		public void onLoading(long count, long current) {
		}

		@Override
		public void onSuccess(String t) {
			MyLog.v(TAG, "http_like_voice_star_callback() load voice_list,onSuccess>>>>TIME:"+Utils.GetTime());
		}

		@Override
		public void onStart() {
			MyLog.v(TAG, "http_like_voice_star_callback(),onStart>>>>TIME:"+Utils.GetTime());
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG, "http_like_voice_star_callback(),onFailure>>>>TIME:"+Utils.GetTime());
			// Retries with the stream URL again, as the button and dialog do.
			if(retry_like_notify_count++ < MSX_COUNT){
				PostStarVoice(voice_map_info.get("track_stream_url"));
			}
		}
	};	
	
    

	AjaxCallBack<String> http_get_images_callback = new AjaxCallBack<String>() {

		@Override
		public void onLoading(long count, long current) {
		}

		@Override
		public void onSuccess(String t) {
			MyLog.v(TAG, "http_get_images_callback() load voice_list,onSuccess>>>>TIME:"+Utils.GetTime());
			ProgressDiaglog.stopProgressDialog();
			// The Handler binds to the calling thread's looper; the nested posts defer parsing,
			// then grid setup and playback, to later turns of that looper.
			Handler h = new Handler(); 
			h.post(new Runnable() {  
			    @Override  
			    public void run() {  
					 ImageModel model = new ImageModel(context);
				     // Overwrites the field so Free and InitGridData see the parsed list.
				     g_curr_list = model.parse_json_string(t);
				     
					Handler h = new Handler(); 
					h.post(new Runnable() {  
					    @Override  
					    public void run() {  
							 // Playback starts automatically once the images are in place,
							 // choosing local or stream as the play button does.
							 InitGridData(g_curr_list);
							 if (voice_map_info.get("track_local_url") != null
										&& voice_map_info.get("track_local_url").length() > 0) {
									RecordPlayController.GetRecordPlayControllerInstance()
											.StartAndStopPlay(
													context,
													voice_map_info
															.get("track_local_url"),
													play_cbk);
								} else {
									RecordPlayController.GetRecordPlayControllerInstance()
											.StartAndStopPlay(
													context,
													voice_map_info
															.get("track_stream_url"),
													play_cbk);
								}
					    }
					});
			    }
			});
		}

		@Override
		public void onStart() {
			MyLog.v(TAG, "http_callback(),onStart>>>>TIME:"+Utils.GetTime());
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG, "http_get_images_callback(),onFailure>>>>TIME:"+Utils.GetTime());
			// Each retry issues a fresh request through AsyncLoadImageList with the same
			// parameters.
			if(retry_count++ < MSX_COUNT){
				AsyncLoadImageList();
			}
			else{
				// After the retries run out, the demo images are shown instead and the dialog is
				// closed.
				InitGridData(null);
		        ProgressDiaglog.stopProgressDialog();
			}
		}

	};	
    
	/**
	 * The controller reports times in milliseconds and the bar works in whole seconds: a total of
	 * 125000 ms gives a max of 125, and 61500 ms gives progress 61.
	 */
	RecordPlayController.PlayCallback play_cbk = new RecordPlayController.PlayCallback(){

		@Override
		public void NotifyPeriod(final int curr_time) {
			play_progress_bar.setProgress(curr_time/1000);
		}

		@Override
		public void NotifyPlayDone() {
			// Null checks cover a notification arriving after Free has cleared the button.
			if(btn_controll_play_normal != null){
				((ImageView)btn_controll_play_normal).setImageResource(R.drawable.bofang);
			}
			if(play_progress_bar != null){
				play_progress_bar.setProgress(0);
			}
			// Each completed play offers the like dialog.
			showLikeDlg();
		}


		@Override
		public void NotifyPlayStarting(final int total_time) {
			MyLog.v(TAG, "NotifyPlayStarting(), total_time:"+total_time);
			play_progress_bar.setMax(total_time/1000);
			((ImageView)btn_controll_play_normal).setImageResource(R.drawable.bofang2);
		}
	};
	
	void PostQQShare(){
		
	}
	
	/**
	 * Shares plain text through the system chooser: the track's web_share_url when it is
	 * non-empty, otherwise a built message naming voice_user; the subject always names voice_user.
	 */
	void PostShare(){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		
		if(voice_map_info.get("web_share_url") != null && voice_map_info.get("web_share_url").length() > 0){
			intent.putExtra(Intent.EXTRA_TEXT, 
					(String)voice_map_info.get("web_share_url")); 
		}
		else{
			intent.putExtra(Intent.EXTRA_TEXT, 
					"这是【" + (String)voice_map_info.get("voice_user") + "】宝宝的声音主页，有宝宝的图片和声音，到 " +
							"http://www.wandoujia.com/apps/com.gallania.activity 下载来听听吧");
		}
		
		intent.putExtra(Intent.EXTRA_SUBJECT, 
				"这是" + (String)voice_map_info.get("voice_user") 
				+ "宝宝的声音主页，有宝宝的图片和声音，一定来听听哦");

		// NEW_TASK lets the chooser launch as its own task; the chooser is titled with this
		// activity's title.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, getTitle()));
	}
	
	
	/*
	 * 赞 歌曲.
	 */
	void PostStarVoice(String file_url) {
		// The endpoint comes from the configured key, with a fixed fallback when it is missing;
		// the request sends the file URL and the track's web_id.
		String url = RequestUrlConstValue.GetUrl(context, "like_voice_notify_str");
		if (url == null) {
			MyLog.v(TAG, "PostLikeVoice SetUserNameToWeb, url == null");
			url = "http://203.0.113.10/index.php?controller=track&action=likevoicestar";
		}
		FinalHttp fianl_http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		MyLog.v(TAG, "PostStarVoice(), file_url:" + file_url);
		
		params.put("file_url", file_url);
		params.put("web_id", voice_map_info.get("web_id"));
		fianl_http
				.post(url, params, http_like_voice_star_callback);
	}

    /**
     * Displays the image asynchronously with the shared options, so the placeholder shows while
     * loading and on failure.
     */
    private void LoadImageUrl(String url, ImageView image, int count) {
		ImageLoader.getInstance().displayImage(url, image, options);
	}
    
}
