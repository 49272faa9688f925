/*
 * Shows a splash screen while it sends several asynchronous HTTP requests through FinalHttp
 * callbacks, then fades out and opens MarketShowActivityGroup. Only the playlist path leads
 * onward: SwitchToMainActivity posts the fade, and its end listener launches the next screen and
 * finishes this one. It is called once the voice list is saved, once its retries run out, or when
 * its URL is missing. The update-flag request sets application-wide flags. The system-config
 * request stores a "notified" marker in shared preferences, and the advertisement request
 * downloads an image that showTutorial displays on a later launch. The update-flag, playlist and
 * advertisement requests each get one retry, counted in their own fields against MSX_COUNT.
 */
package com.elvono.house.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.elvono.commonUtil.ImageUtil;
import com.elvono.commonUtil.JsonAnalyze;
import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.Utils;
import com.elvono.commonUtil.WebHeaderInfo;
import com.elvono.data.DBTableManager;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.uipackage.ProgressDiaglog;
import com.cynetec.jamendo.JamendoApplication;
import com.gallania.activity.R;
import com.gallania.model.PersonalModel;
import com.gallania.model.RecordVoiceModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashscreenActivity extends Activity  {

	private Animation endAnimation;
	private Handler endAnimationHandler;
	/**
	 * Starts the fade on the splash layout; SwitchToMainActivity is the only code that posts it,
	 * through endAnimationHandler.
	 */
	private Runnable endAnimationRunnable;
	private PersonalModel model;
	public static final String FIRST_RUN_PREFERENCE = "first_run";

	static final String TAG = "SplashscreenActivity";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_layout);

		final View splashLayout = findViewById(R.id.splashlayout);

		endAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		// Keeps the faded-out end state after the animation finishes, so the layout stays hidden
		// while the next activity opens instead of jumping back to full opacity.
		endAnimation.setFillAfter(true);

		endAnimationHandler = new Handler();
		endAnimationRunnable = new Runnable() {
			public void run() {
				findViewById(R.id.splashlayout).startAnimation(endAnimation);
			}
		};

		fianl_http = new FinalHttp();
		// context must be assigned here, before showTutorial and AsyncAdvImg run, because both
		// read it; LoadSysCfg and the config callback use it too.
		context = this;

		endAnimation.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// Reached only after SwitchToMainActivity's posted runnable has started this
			// animation.
			public void onAnimationEnd(Animation animation) {
				MarketShowActivityGroup.launch(SplashscreenActivity.this);
				finish();
			}

		});
		
		showTutorial();
		
		// load net data
		handler = new Handler();
		// Posted to the main-thread queue, so these two loads start after onCreate returns, by
		// which time AsyncAdvImg below has already called RequestUrlConstValue.InitUrlMap.
		handler.post(new Runnable() {
			public void run() {
				// check if flg is set, we should update the version when active
				AsyncLoadUpdateFlg();
				AsyncLoadPlayList();
			}
		});

		AsyncAdvImg();
		
		// model must exist before LoadSysCfg, which reads the user phone from it.
		model = new  PersonalModel(getApplicationContext());
		// load sys cfg;
		LoadSysCfg();
	}

	Context context = null;
	FinalHttp fianl_http = null;

	/**
	 * Posts the user's phone to the notify_web_cfg endpoint after reading the saved marker; on
	 * success the callback writes "notified" under that same key, while a failure only logs and
	 * leaves the stored value unchanged.
	 */
	void LoadSysCfg() {
		SharedPreferences  app_shares = getSharedPreferences("LOVE_BABY_MUSIC_PLAYLIST", MODE_PRIVATE);
		// try get value
		String str_tmp = app_shares.getString("KK_XXSTRING_KEY_SYSCFG_TO_WEB", "none");

		if(str_tmp == null == str_tmp.equals("none") )
			return;
		
		AjaxParams params = new AjaxParams();
		params.put("user_phone",  model.getUserPhone() );
	
		// get-> notify_web_cfg
		String url = RequestUrlConstValue.GetUrl(context, "notify_web_cfg");
		if (url == null) {
			MyLog.v(TAG, "LoadSysCfg, url == null");
			url = "http://203.0.113.10/index.php?controller=user&action=notifyweb";
		}
		
		fianl_http.post(url,params, this.http_notify_callback);
	}
	
	AjaxCallBack<String> http_notify_callback = new AjaxCallBack<String>() {
		@Override
		public void onLoading(long count, long current) {
		}

		@Override
		public void onSuccess(String t) {
			MyLog.v(TAG, "http_notify_callback(),onSuccess>>>>TIME:" + Utils.GetTime());
			// clear flg
			SharedPreferences  app_shares = context.getSharedPreferences("LOVE_BABY_MUSIC_PLAYLIST", MODE_PRIVATE);
			Editor editor2 = app_shares.edit();
			// commit writes the preference synchronously before returning.
			editor2.putString("KK_XXSTRING_KEY_SYSCFG_TO_WEB", "notified");
			editor2.commit();
		}

		public void onStart() {
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG, "http_notify_callback(),onFailure>>>>TIME:" + Utils.GetTime());
		}
	};
	
	/**
	 * Displays the advertisement image that an earlier downloadImg run saved; on a first launch,
	 * or after a failed download removed the file, isFile is false and the ImageView is left
	 * unchanged.
	 */
	final void showTutorial() {
		ImageView user_adv_image = (ImageView) findViewById(R.id.splashimageView1);
		String PATH_AVTAR_LOCAL = PersonalModel.GetBaseDirectory() + "adv_img.jpg";
		File file = new File(PATH_AVTAR_LOCAL);
		if (file.isFile() ){
			Bitmap bm = null;
			bm = ImageUtil.readBitMap(context, PATH_AVTAR_LOCAL,1);
			user_adv_image.setImageBitmap(bm);
		}
		
	}

	/**
	 * Removing any pending runnable before posting means repeated calls leave just one pending
	 * fade start, 50 ms out, rather than several.
	 */
	void SwitchToMainActivity() {
		endAnimationHandler.removeCallbacks(endAnimationRunnable);
		endAnimationHandler.postDelayed(endAnimationRunnable, 50);		
	}


	
	
	
	
	
	
	///////////////////////////////////////////////////update flag module
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	Handler handler = null;
	private int get_flg_retry_count = 0;
	
	/**
	 * Asks the updateappflg endpoint for flags with no parameters; without a URL it only stops the
	 * progress dialog and sends nothing.
	 */
	void AsyncLoadUpdateFlg() {
		// get-> updateappflg
		String url = RequestUrlConstValue.GetUrl(getApplicationContext(), "updateappflg");
		if (url == null) {
			MyLog.v(TAG, "AsyncLoadUpdateFlg load voice_list, url == null");
			 // stop the dailog
	        ProgressDiaglog.stopProgressDialog();  		
		} else {
			MyLog.v(TAG, "AsyncLoadUpdateFlg load voice_list, url :" + url);
			fianl_http.post(url, null, http_get_update_callback);
		}
	}
	
	AjaxCallBack<String> http_get_update_callback = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			MyLog.v(TAG, "AsyncLoadUpdateFlg() load http_get_update_callback,onSuccess>>>>TIME:" + Utils.GetTime());
			// The returned list is discarded; only the application flags set during parsing matter
			// here.
			parse_flg_string(t);
		}

		@Override
		public void onStart() {
			MyLog.v(TAG, "AsyncLoadUpdateFlg(),onStart>>>>TIME:" + Utils.GetTime());
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG, "AsyncLoadUpdateFlg(),onFailure>>>>TIME:" + Utils.GetTime());
			if (get_flg_retry_count++ < MSX_COUNT) {
				AsyncLoadUpdateFlg();
			}
		}
	};
	
	/**
	 * Checks the JSON header, then passes each object to the callback through analyticJson; null
	 * input, or a header with zero size or count, returns null before any flag is touched.
	 */
	public ArrayList<Map<String, String>> parse_flg_string(String json_ret) {
		MyLog.v(TAG, "[parse_flg_string] json_ret:" + json_ret);

		if (json_ret == null) {
			return null;
		}
		WebHeaderInfo header = JsonAnalyze.GetHeaderInfo(json_ret);
		if (header == null || header.size == 0 || header.count == 0) {
			MyLog.v(TAG,"[parse_advimg_string]header.size == 0 || header.count == 0");
			return null;
		}
		ArrayList<Map<String, String>> app_lists = JsonAnalyze.analyticJson(
				json_ret, new JsonAnalyze.AnalyzeJson() {

					public Map<String, String> GetAnalyzeObject(JSONObject jo) {
						if (jo == null) {
							MyLog.v(TAG, "[parse_advimg_string] jo == null");
							return null;
						}
						// Both fields arrive as numeric strings, and only the value 1 sets a flag,
						// which is never cleared here. For updateappflg "1" and log_type "0", only
						// the update-version flag is set. Both reads share one try, so a missing
						// or non-numeric updateappflg also skips log_type.
						int version_num = 0, log_type;
						try {
							// ///////update version flg
							version_num = Integer.parseInt(jo
									.getString("updateappflg"));
							if (version_num == 1) {
								JamendoApplication.getInstance()
										.SetUpdateVersionFlg(true);
							}
							// ///////log type flg
							log_type = Integer.parseInt(jo
									.getString("log_type"));
							if (log_type == 1) {
								JamendoApplication.getInstance().SetLogTypeFlg(
										true);
							}
						} catch (Exception x) {
							MyLog.v(TAG, "x:" + x.getMessage());
						}
						// Returning null for every object means the list carries no parsed data;
						// the flags set above are the whole result.
						return null;
					}

				});

		return app_lists;
	}
	///////////////////////////////////////////////////end update module;
	
	

	///////////////////////////////////////////////////load adv_img module
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	ArrayList<Map<String, String>> app_lists = null;
	private int retry_count = 0;
	private int adv_retry_count = 0;
	/**
	 * Retry limit shared by the update-flag, playlist and advertisement callbacks; each compares
	 * its own post-incremented counter against it, which gives one retry apiece.
	 */
	private int MSX_COUNT = 1;

	

	AjaxCallBack<String> http_get_playlist_callback = new AjaxCallBack<String>() {
		@Override
		public void onLoading(long count, long current) {
		}

		@Override
		public void onSuccess(String t) {
			MyLog.v(TAG, "http_get_playlist_callback() load voice_list,onSuccess>>>>TIME:" + Utils.GetTime());
			RecordVoiceModel recordModel = new RecordVoiceModel(getApplicationContext(), null);
			// Navigation waits for SaveVoiceRecord to report completion through this callback, so
			// the main screen opens only after the received list is stored.
			recordModel.SaveVoiceRecord(t, new RecordVoiceModel.SaveDoneCallback(){
				public int callback() {
					SwitchToMainActivity();
					return 0;
				}
			});
		}

		public void onStart() {
			MyLog.v(TAG, "http_callback(),onStart>>>>TIME:" + Utils.GetTime());
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG, "http_get_playlist_callback(),onFailure>>>>TIME:" + Utils.GetTime());
			// With MSX_COUNT 1, the first failure sees 0 < 1 and retries; the second sees 1 < 1 as
			// false and opens the main screen anyway, so a failing network does not hold the
			// splash open.
			if (retry_count++ < MSX_COUNT) {
				AsyncLoadPlayList();
			}
			else {
				SwitchToMainActivity();
			}
		}
	};	
	
	/**
	 * Requests the admin_list playlist and sends the last update time that DBTableManager reports
	 * for the love_baby_web_voice table's modify_time column; a missing URL skips the request and
	 * moves straight to the main screen.
	 */
	void AsyncLoadPlayList() {
		// get-> voice_list
		String url = RequestUrlConstValue.GetUrl(getApplicationContext(), "voice_list");
		if (url == null) {
			MyLog.v(TAG, "AsyncLoadPlayList load voice_list, url == null");
			SwitchToMainActivity();
			 // stop the dailog
	        ProgressDiaglog.stopProgressDialog();  		
		} else {
			// try to get last update time	
			int last_update_time = DBTableManager.get_db_last_updated_time(getApplicationContext(), 
					"love_baby_web_voice", "", "", "modify_time");
			// fill params
			AjaxParams params = new AjaxParams();
			params.put("play_list_name", "admin_list");
			params.put("last_updated_time", String.valueOf(last_update_time));
			
			fianl_http.post(url,params, http_get_playlist_callback);
		}
	}
	
	/**
	 * Calls InitUrlMap before its own lookup; because onCreate runs it synchronously, this also
	 * comes before the lookups in LoadSysCfg and in the posted loads. The request uses a local
	 * FinalHttp rather than the shared fianl_http field, and a missing URL sends nothing.
	 */
	void AsyncAdvImg() {
		RequestUrlConstValue.InitUrlMap(context);
		// get-> get_advimg
		String url = RequestUrlConstValue.GetUrl(context, "get_advimg");
		if (url == null) {
			MyLog.v(TAG, "AsyncAdvImg load voice_list, url == null");
		
		} else {
			// fill params
			AjaxParams params = new AjaxParams();
			FinalHttp fianl_http = new FinalHttp();
			fianl_http.post(url,params, http_get_advimg_callback);
		}
	}
	
	AjaxCallBack<String> http_get_advimg_callback = new AjaxCallBack<String>() {
		@Override
		public void onLoading(long count, long current) {
		}

		@Override
		public void onSuccess(String t) {
			MyLog.v(TAG, "http_get_advimg_callback() load voice_list,onSuccess>>>>TIME:" + Utils.GetTime());	
			try {
				app_lists = parse_advimg_string(t);
				// Only the first parsed object is used; an empty list makes get(0) throw, which
				// the surrounding catch logs like any other parse failure.
				if(app_lists == null || app_lists.get(0) == null) {
					MyLog.v(TAG, "http_get_advimg_callback() return null");
				}else {
					final String url = app_lists.get(0).get("adv_img_url");
					final String PATH_AVTAR_LOCAL = PersonalModel.GetBaseDirectory() + "adv_img.jpg";
					// The download blocks on network reads and a file write, so it runs on a new
					// thread; its exceptions are only logged.
					new Thread(new Runnable() {
						public void run() {
							try {
								downloadImg(url, PATH_AVTAR_LOCAL);
							} catch (Exception x) {
								MyLog.v(TAG, "downloadImg ex:" + x.getMessage());
							}
						}
					}).start();
				}
			}catch(Exception x) {
				MyLog.v(TAG, "http_get_advimg_callback() return ex:" + x.getMessage());
			}
			
		}

		public void onStart() {
			MyLog.v(TAG, "http_callback(),onStart>>>>TIME:" + Utils.GetTime());
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG, "http_get_advimg_callback(),onFailure>>>>TIME:" + Utils.GetTime());
			// Once the single retry is used up, it only stops the progress dialog; navigation does
			// not depend on this request.
			if (adv_retry_count++ < MSX_COUNT) {
				AsyncAdvImg();
			}
			else {
				// stop the dailog
				ProgressDiaglog.stopProgressDialog();  
			}
		}
	};
	
	
	
	/**
	 * Applies the same header checks as parse_flg_string, then maps each object to its adv_img_url
	 * and adv_desc strings; the callback returns null for an object missing either key.
	 */
	public ArrayList<Map<String, String>> parse_advimg_string(String json_ret) {
		MyLog.v(TAG, "[parse_advimg_string] json_ret:" + json_ret);
		
		if (json_ret == null) {
			return null;
		}
		WebHeaderInfo header = JsonAnalyze.GetHeaderInfo(json_ret);
		if (header == null || header.size == 0 || header.count == 0) {
			MyLog.v(TAG, "[parse_advimg_string]header.size == 0 || header.count == 0");
			return null;
		}
		ArrayList<Map<String, String>> app_lists = JsonAnalyze.analyticJson(json_ret, new JsonAnalyze.AnalyzeJson() {
			
			public Map<String, String> GetAnalyzeObject(JSONObject jo) {
				Map<String,String> map_value = null;

				if (jo == null) {
					MyLog.v(TAG, "[parse_advimg_string] jo == null");
					return null;
				}
				map_value = new HashMap<String, String>();
				try {
					map_value.put("adv_img_url", jo.getString("adv_img_url"));
					map_value.put("adv_desc",jo.getString("adv_desc"));
				} catch (JSONException e) {
					e.printStackTrace();
					MyLog.v(TAG, "[parse_advimg_string] MESSAGE:" + e.getMessage());
					map_value = null;
				}
				return map_value;
			}
			
		});
		
		return app_lists;
	}
	
	  /**
	   * load img
	   */
	  private static void downloadImg(String albumUrl, String save_path) {
			File file = new File(save_path);
			// The old image is deleted before downloading, so a failed fetch or decode leaves no
			// cached file and showTutorial shows nothing on the next launch.
			if (file.exists()) {
				file.delete();
			}
			if (albumUrl == null) {
				Log.w(JamendoApplication.TAG,
						"album Url = null. This should not happened");
			} else {
				URL imageUrl;
				Bitmap bmp = null;
				// download picture
				try {
					imageUrl = new URL(albumUrl);
					try {
						InputStream in = imageUrl.openStream();
						try {
							// Decoding and re-encoding below stores the image as JPEG at quality
							// 100, whatever format was served; a stream the decoder cannot read
							// leaves bmp null and nothing is written.
							bmp = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
					} catch (IOException e) {
						Log.v(JamendoApplication.TAG,
								"download Cover IOException");
						e.printStackTrace();
					}
				} catch (MalformedURLException e) {
					Log.v(JamendoApplication.TAG,
							"download CoverMalformedURLException");
					e.printStackTrace();
				}
				if (bmp != null) {
					try {
						// Creates the base directory if missing so that the FileOutputStream can
						// open the file.
						file.getParentFile().mkdirs();
						file.createNewFile();
						OutputStream outStream = new FileOutputStream(file);
						bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
						outStream.flush();
						outStream.close();
						Log.v(JamendoApplication.TAG, "Album cover saved to sd");
					} catch (FileNotFoundException e) {
						Log.w(JamendoApplication.TAG, "FileNotFoundException");
					} catch (IOException e) {
						Log.w(JamendoApplication.TAG, "IOException");
					}
				}
			}
		}
	///////////////////////////////////////////////////end adv_img_module module
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	
}
