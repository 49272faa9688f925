/*
 * A playback dialog for one voice recording taken from a local file, an http(s) URL or an app
 * asset, with a picture of the recording and optional follow-up actions. The constructors store
 * the caller's settings and then call init, which builds the views from those fields. The play
 * button toggles between PlayRecord and StopRecordPlay through the b_Playing flag and the shared
 * mediaPlayer. While a recording plays, the app-wide player engine is paused and later resumed.
 * When a star prompt is enabled, stopping can lead to PostStarVoice, which posts the recording URL
 * and retries a limited number of times on failure.
 */
package com.gallania.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.elvono.commonUtil.ImageUtil;
import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.Utils;
import com.elvono.data.DBTableManager;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.uipackage.ProgressDiaglog;
import com.cynetec.jamendo.JamendoApplication;
import com.cynetec.jamendo.media.PlayerEngine;

import java.io.File;
import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class VoicePlayDialog extends Dialog
{
	private String TAG = "VoicePlayDialog";
	private Activity context = null;
	/**
	 * These flags are set only by the constructors; b_get_star turns on the star prompt in
	 * StopRecordPlay.
	 */
	private boolean b_show_care = false;
	private boolean b_delete_bt = false;
	private boolean b_get_star = false;
	private boolean b_go_to_page = false;

	private String user_name = "";
	private String img_file_path = null;
	FinalBitmap fb = null;
	boolean b_Playing = false;
	MediaPlayer mediaPlayer = null;
	/**
	 * Set when PlayRecord finds the player engine playing, so that StopRecordPlay can resume it
	 * afterwards.
	 */
	private boolean b_last_playing = false;
	/**
	 * The star prompt shown by StopRecordPlay; PlayRecord clears it, so each playback can show at
	 * most one prompt.
	 */
	AlertDialog last_dailog = null;

	Timer timer = new Timer();
	/**
	 * Frame position in stat_img, wrapping 0→1→2→0.
	 */
	int curr_index = 0;
	


	public int[] stat_img = {R.drawable.navigation_playing_gif_1,
			R.drawable.navigation_playing_gif_2,R.drawable.navigation_playing_gif_3};

	Handler handler = new Handler();
	/**
	 * Although typed as a TimerTask, this is run through handler, not timer; each run shows the
	 * next frame and reposts itself.
	 */
	Runnable task = new TimerTask()
	{
		public void run()
		{
			curr_index++;
			if (curr_index >= stat_img.length)
				curr_index = 0;
			stat_play.setImageResource(stat_img[curr_index]);
			// Reposting every 500 ms keeps the animation going until Cancel_Play_Img_Timer removes
			// the callback.
			handler.postDelayed(task, 500);
		}
	};

	/**
	 * Retry limit used by the star callback's onFailure.
	 */
	int MSX_COUNT = 3;
	public VoicePlayDialog(Activity context, int theme)
	{
		super(context, theme);
		init(context);
	}

	private String last_str_name = null;
	private int retry_like_notify_count = 0;

	/**
	 * Every field that init reads (file_url, img_file_path, user_name, b_go_to_page) must be
	 * assigned before init is called, because init reads them right away.
	 */
	public VoicePlayDialog(Activity context, String file_url)
	{
		super(context);
		this.context = context;
		this.file_url = file_url;
		fb = JamendoApplication.GetFinalBitmap(context);
		if (null == fb)
			MyLog.v(TAG, "VoicePlayDialog, FB==NULL");

		init(context);
	}

	public VoicePlayDialog(Activity context, String file_url, boolean care,
			boolean b_delete_bt, String img_path)
	{
		super(context);
		this.context = context;
		this.file_url = file_url;
		this.b_get_star = care;
		this.b_delete_bt = b_delete_bt;
		img_file_path = img_path;


		fb = JamendoApplication.GetFinalBitmap(context);
		if (null == fb)
			MyLog.v(TAG, "VoicePlayDialog, FB==NULL");
		init(context);
	}

	public VoicePlayDialog(Activity context, String file_url, boolean care,
			boolean b_delete_bt, String img_path,String user_name,boolean go_to_page)
	{
		super(context);
		this.context = context;
		this.file_url = file_url;
		this.b_get_star = care;
		this.b_delete_bt = b_delete_bt;
		this.img_file_path = img_path;
		this.user_name = user_name;
		this.b_go_to_page = go_to_page;

		fb = JamendoApplication.GetFinalBitmap(context);
		if (null == fb)
			MyLog.v(TAG, "VoicePlayDialog, FB==NULL");
		init(context);
	}

	/**
	 * This constructor and the theme constructor never set file_url, so PlayRecord logs and
	 * returns until a URL is set.
	 */
	public VoicePlayDialog(Activity context, boolean cancelable,
			OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		init(context);
	}

	public void SetUserName(String name){
		this.user_name = name;
	}
	/**
	 * Stops the app player engine if it is playing and shows a progress dialog. The data source is
	 * set up 100 ms later on a Handler, and playback starts in onPrepared, which also hides the
	 * progress dialog and relabels the button.
	 */
	void PlayRecord()
	{

		if (this.file_url == null || this.file_url.length() == 0)
		{
			MyLog.v("PlayRecord", "file_url == null || file_url.length() == 0");
			return;
		}
		// Clearing the previous prompt lets StopRecordPlay show the star prompt again after this
		// playback.
		last_dailog = null;
		if (null == mediaPlayer){
			mediaPlayer = new MediaPlayer();
		}
		mediaPlayer.reset();
		if(getPlayerEngine().isPlaying()){
			b_last_playing = true;
			getPlayerEngine().stop();
		}       

		ProgressDiaglog.startProgressDialog(context);

		Handler listenerHandler = new Handler();
		listenerHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				
				// StopRecordPlay may release the player during the 100 ms delay; in that case
				// there is nothing to prepare.
				if (mediaPlayer == null)
					return;
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
				{
					@Override
					public void onPrepared(MediaPlayer arg0)

					{
						ProgressDiaglog.stopProgressDialog();
						bt_start_play.setText(R.string.bt_stop);
						arg0.start();
					}
				});
				mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer mp)

					{
						// Clearing the flag makes the next button press start playback again
						// instead of stopping.
						b_Playing = false;
						StopRecordPlay();
					}
				});

				try
				{
					// Absolute path: local file; http URL: stream; otherwise: asset
					if ('/' == file_url.charAt(0))
					{
						MyLog.v(TAG, "play voice from local:" + file_url);
						File file = new File(file_url);
						FileInputStream fis = new FileInputStream(file);
						try {
							// The player keeps its own reference to the descriptor, so the stream
							// can be closed as soon as the data source is set.
							mediaPlayer.setDataSource(fis.getFD());
						} finally {
							fis.close();
						}
					} else
					{
						if (file_url.contains("http://") || file_url.contains("https://")){
							mediaPlayer.reset();
							mediaPlayer.setDataSource(file_url);
						}else{
							MyLog.v(TAG, "play voice:" + file_url);
							AssetFileDescriptor fileDescriptor = context.getAssets()
									.openFd(file_url);
							try {
								mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
										fileDescriptor.getStartOffset(),fileDescriptor.getLength());
							} finally {
								fileDescriptor.close();
							}

						}

					}
					// Preparation is asynchronous; playback begins only in the onPrepared listener
					// above.
					mediaPlayer.prepareAsync();
				} catch (Exception e)
				{
					MyLog.v(TAG, "PlayRecord(), play voice catch exception:" + e.getMessage());
					// On a failed setup the progress dialog is hidden and the toggle flag is
					// reset, so the next press tries to play again.
					ProgressDiaglog.stopProgressDialog();
					b_Playing = false;
					if(getPlayerEngine().isPlaying()){
						b_last_playing = true;
						getPlayerEngine().stop();
					} 

				}

			}
		}, 100);

	}
	private PlayerEngine getPlayerEngine() {
		return JamendoApplication.getInstance().getPlayerEngineInterface();
	}


	/**
	 * Hides the progress dialog, optionally shows the star prompt, then stops and releases the
	 * player and resumes the app engine if PlayRecord paused it. The button label is reset on
	 * every path except the early return below.
	 */
	void StopRecordPlay()
	{
		ProgressDiaglog.stopProgressDialog();
		if (mediaPlayer != null)
		{
			if (this.b_get_star)
			{
				try
				{
					// If this playback's prompt already exists, the method returns before stopping
					// or releasing the player.
					if (last_dailog != null)
					{
						MyLog.v(TAG, "last_dailog != null");
						return;
					}
				} catch (Exception ex)
				{
					MyLog.v(TAG, "Exception:" + ex.getMessage());
				}

				// Both buttons dismiss this dialog; only the positive one also posts the star
				// request for the current file_url.
				last_dailog = new AlertDialog.Builder(context)
				.setTitle(R.string.tip_get_star)
				.setNegativeButton(R.string.tip_get_star_cancel,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int which)
							{
								dismiss();
							}
						})
						.setPositiveButton(R.string.tip_get_star_OK,
								new DialogInterface.OnClickListener()
								{
									public void onClick(
											DialogInterface dialog,
											int which)
									{
										dismiss();
										PostStarVoice(file_url);
									}
								}).show();

			}

			try
			{
				mediaPlayer.stop();
			} catch (Exception ex)
			{
				MyLog.v(TAG, "StopRecordPlay(), mediaPlayer.stop() catch exception:" + ex.getMessage());
			}
			mediaPlayer.release();
			// Setting the player to null makes PlayRecord create a fresh one and makes later stop
			// calls skip this block.
			mediaPlayer = null;
			if(b_last_playing)
				getPlayerEngine().play();
		}
		bt_start_play.setText(R.string.bt_play);
	}
    AjaxCallBack<String> http_like_voice_star_callback = new  AjaxCallBack<String>(){
     			@Override
     			public void onLoading(long count, long current) {


     		}
     		@Override
     		public void onSuccess(String t){
     			MyLog.v(TAG, "http_like_voice_star_callback() load voice_list,onSuccess>>>>TIME:"+Utils.GetTime());
     		}

     		@Override
     		public void onStart(){
     			MyLog.v(TAG, "http_like_voice_star_callback(),onStart>>>>TIME:"+Utils.GetTime());
     		}

     		@Override
     		public void onFailure(Throwable t, String strMsg){
     			MyLog.v(TAG, "http_like_voice_star_callback(),onFailure>>>>TIME:"+Utils.GetTime());
     			// The post-increment allows retries while the count is 0, 1 or 2, so with a limit
     			// of 3 a fourth failure stops retrying; the count is never reset for this dialog.
     			if (retry_like_notify_count++ < MSX_COUNT)
     				PostStarVoice(last_str_name);
     		}

     	};
	/**
	 * The URL is saved so that failure retries in the callback can resend the same file.
	 */
	void PostStarVoice(String file_url)
	{
		last_str_name = file_url;

		String url = RequestUrlConstValue.GetUrl(context,
				"like_voice_notify_str");

		// If no configured URL exists for the key, a built-in default endpoint is used.
		if (null == url)
		{                                                                                  
			MyLog.v(TAG, "PostLikeVoice SetUserNameToWeb, url == null");
			url = "http://203.0.113.10/index.php?controller=track&action=likevoicestar";
		}
		FinalHttp fianl_http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		MyLog.v(TAG, "PostStarVoice(), file_url:" + file_url);
		params.put("file_url", file_url);
		fianl_http.post(url, params, http_like_voice_star_callback);											
	}


	void Start_Play_Img_Timer()
	{
		// The first frame change comes after 50 ms; later ones come every 500 ms.
		handler.postDelayed(task, 50);
	}

	void Cancel_Play_Img_Timer()
	{
		handler.removeCallbacks(task);
		// Removing the pending callback stops the cycle, and a fixed idle image replaces the last
		// frame.
		stat_play.setImageResource(R.drawable.navigation_playing_num);
	}

	/**
	 * Removes the file only if file_url names a regular file, then deletes the matching row from
	 * the local voice table, bound by track_local_url; database errors are only logged.
	 */
	void DeleteRecord()
	{
		File file = new File(file_url);
		if (file.isFile())
			file.delete();

		DBTableManager table_manager = DBTableManager
				.get_table_manager_instance(context);
		String table_name = "love_baby_local_voice";
		DBTableManager.DBTableObject db_obj = table_manager
				.GetTableObject(table_name);
		if (db_obj == null)
		{
			MyLog.v(TAG, "DeleteRecord db_obj == null");
			return;
		} else {
			try {
				db_obj.execSQL("delete from love_baby_local_voice where track_local_url = ? ",
						new String[]{ file_url });
			} catch (Exception ex) {
				MyLog.v(TAG, "[DeleteRecord delete first] message:"	+ ex.getMessage());
			}
		}
	}




	Button bt_start_play = null;
	ImageView stat_play = null;

	int[] img_res = { R.drawable.story_pic_674, R.drawable.story_pic_677,
			R.drawable.story_pic_679, R.drawable.story_pic_680,
			R.drawable.story_pic_681, R.drawable.story_pic_682,
			R.drawable.story_pic_683, R.drawable.story_pic_680,
			R.drawable.story_pic_681, R.drawable.story_pic_682
	};
	/**
	 * Static, so each new dialog without an image path shows the next placeholder; for example,
	 * index 12 selects entry 12 % 10 = 2, story_pic_679.
	 */
	static int index = 0;

	private void init(Activity context)
	{
		// The title feature must be requested before setContentView, so this order is required.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voice_play_dialog);
		setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean ret = false;
				switch (keyCode) {

				// The search key is consumed with no action; Back stops playback and closes the
				// dialog.
				case KeyEvent.KEYCODE_SEARCH: {
					ret = true;
				}
				break;

				case KeyEvent.KEYCODE_BACK: {
					StopRecordPlay();
					dismiss();
					ret = true;
				}
				break;

				default: {

				}
				break;
				}
				return ret;
			}
		});

		ImageView img = (ImageView) findViewById(R.id.pic_img);
		if (img_file_path == null || img_file_path.length() == 0)
		{
			img.setImageResource(img_res[index % img_res.length]);
			index++;
		} else
		{
			try
			{
				Bitmap bitmap = null;

				// A path containing "http" is loaded asynchronously into a 300×240 view, with the
				// current placeholder as both the loading image and the failure image; other paths
				// are decoded from local storage within 480×640.
				if(img_file_path.contains("http"))
				{
					img.setVisibility(View.VISIBLE);
					MyLog.v(TAG, "img_file_path:"+img_file_path);
					if (fb != null)
					{	
						fb.configLoadingImage(img_res[index % img_res.length]);
						fb.configLoadfailImage(img_res[index % img_res.length]);
						fb.display(img, img_file_path, 300, 240);		
					} else
					{
						MyLog.v(TAG, "fb:null, " + img_file_path);
					}
				}
				else
				{
					bitmap = ImageUtil.safeDecodeStream(context,img_file_path, 480, 640);

				img.setImageBitmap(bitmap);
				img.setVisibility(View.VISIBLE);
			}
			} catch (Exception ex)
			{
				MyLog.v(TAG, "EXCEPTION " + ex.getMessage());
				img.setVisibility(View.VISIBLE);
			}
		}

		Button b_delete_bt_view = (Button) findViewById(R.id.bt_delete);
		// Only paths starting with '/' (local files) keep the delete flag; the delete button
		// itself is hidden below either way.
		if (this.file_url != null && '/' != file_url.charAt(0))
			this.b_delete_bt = false;
		
		Button bt_goto_main_img = (Button)findViewById(R.id.bt_goto_main_img);
		// String.valueOf turns a null name into the text "null"; a name "u1" gives "u1" followed
		// by the bt_goto_home string.
		bt_goto_main_img.setText(new StringBuilder(String.valueOf(user_name))
                .append(context.getString(R.string.bt_goto_home)).toString());
		bt_goto_main_img.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(context, VoiceActivity.class);
				intent.putExtra("from", "playdialog");
				intent.putExtra("file_url", file_url);
				intent.putExtra("user_name", user_name);
				context.startActivity(intent);
			}
		});
		if(b_go_to_page){
			bt_goto_main_img.setVisibility(View.VISIBLE);
		}else{
			bt_goto_main_img.setVisibility(View.GONE);
		}
		b_delete_bt_view.setVisibility(View.GONE);

		stat_play = (ImageView) findViewById(R.id.stat_play);
		bt_start_play = (Button) findViewById(R.id.bt_start_play);

		bt_start_play.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The flag flips before the call, so a press while playing always stops, and a
				// press while idle always tries to play.
				if (b_Playing)
				{
					b_Playing = false;
					StopRecordPlay();
				} else {
					b_Playing = true;
					PlayRecord();
				}
			}
		});

		Button mCancelButton = (Button) findViewById(R.id.cancel);
		mCancelButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				StopRecordPlay();
				dismiss();
			}
		});
	}
	/**
	 * Set only by the URL constructors; PlayRecord, DeleteRecord, PostStarVoice and the go-to-page
	 * intent all read it.
	 */
	private String file_url;
}
