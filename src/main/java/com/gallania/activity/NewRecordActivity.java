/*
 * Records voice clips from the microphone while the user pages through story text. The story
 * either comes as a "story" map in the launching intent, which shows only that one page, or is
 * fetched by an HTTP post, parsed into a list of maps and paged in a ViewFlipper by fling gestures
 * or by two overlay arrow buttons added through the WindowManager. The record button drives a
 * small state machine. The first click starts MediaRecorder and a progress-bar tick, and the
 * second stops both and opens NewRecordSaveActivity with the file path. An "ExitApp" broadcast
 * closes the activity.
 */
package com.gallania.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elvono.commonUtil.JsonAnalyze;
import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.Utils;
import com.elvono.commonUtil.WebHeaderInfo;
import com.elvono.house.activity.BaseActivity;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.uipackage.CommenTitleView;
import com.elvono.uipackage.ProgressDiaglog;
import com.cynetec.jamendo.util.download.DownloadHelper;
import com.gallania.model.PersonalModel;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRecordActivity extends BaseActivity
		implements View.OnTouchListener, GestureDetector.OnGestureListener {

	static final int LINE_NUM_PER_PAGE = 20;

	public static String TAG = "NewRecordActivity";

	private String defName;

	private static final int STATE_RECORDING = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_FINISH = 2;
	private static final int STATE_IDLE = -1;
	/**
	 * Record-button state: clicks move it from STATE_IDLE to STATE_RECORDING to STATE_PLAYING, and
	 * in any other state a click does nothing.
	 */
	private int state = STATE_IDLE;
	private MediaRecorder mediaRecorder = null;
	private ProgressBar mProgressBar = null;
	private String fileRecordPath = null;
	private ImageButton btnRecord = null;
	ArrayList<Map<String, String>> storylist_item;
	/**
	 * Set from the intent's "story" extra; when non-null, the activity works in single-story mode,
	 * showing no list, no overlay buttons and always page 0.
	 */
	Map<String, String> story_map_info = null;
	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;
	private ImageView leftbtn = null;
	private ImageView rightbtn = null;
	// 默认全透明
	private int mAlpha = 0;
	/**
	 * Chooses which way mHandler keeps stepping the alpha: false keeps a fade-in going, true keeps
	 * a fade-out going.
	 */
	private boolean isHide;
	private final static int MAX_ALPHA = 255;
	private static final int HIDE_ALPHA = 0;
	private static final int FADE_OUT = 0;
	private static final int FADE_IN = 1;

	private LayoutInflater mInflater;
	private int mCurrPos = 0;
	private ViewFlipper viewFlipper = null;
	private GestureDetector mGestureDetector;
	int db_item_count_size = 0;
	/**
	 * Failed list loads so far; it is compared against MSX_COUNT and is not reset in this class.
	 */
	private int retry_count = 0;
	private int MSX_COUNT = 4;

	 /**
	  * Result handler for the story-list post; success and final failure both end in
	  * RefreshStoryList and closing the progress dialog.
	  */
	 AjaxCallBack<String> http_get_story_list_callback = new AjaxCallBack<String>() {
	
		 public void onLoading(long count, long current) {
	
		 };

		 public void onSuccess(final String t) {
	
			 MyLog.v(
					 TAG,
					 "http_get_story_list_callback() load story_app_list,onSuccess>>>>TIME:"
							 + Utils.GetTime());
	
			 Handler handler = new Handler();
			 // Parsing, page building and closing the dialog run in one posted runnable, so the
			 // list is assigned before the pager reads it.
			 handler.post(new Runnable() {
				 public void run() {
					 storylist_item = parse_storylist_string(t);
					 RefreshStoryList();
					 ProgressDiaglog.stopProgressDialog();
				 }
			 });
		 };

		 public void onStart() {
			 MyLog.v(
					 TAG,
					 "http_callback(),onStart>>>>TIME:" + Utils.GetTime());
		 };
	
		 public void onFailure(Throwable t, String strMsg) {
			 MyLog.v(
					 TAG,
					 "http_get_story_list_callback(),onFailure>>>>TIME:" + Utils.GetTime());
			 // Post-increment: the checks see 0 to 3 before a retry, so with MSX_COUNT 4 there are
			 // up to four retries, five attempts in all, before giving up with whatever list is
			 // held.
			 if (retry_count++ < MSX_COUNT) {
				 AsyncLoadStoryList();
			 } else {
				 RefreshStoryList();
				 ProgressDiaglog.stopProgressDialog();
	
			 }
		 };
	 };
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	/**
	 * Animates the overlay arrows' alpha one step per message and reposts itself every 100 ms
	 * while the direction given by isHide still applies.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == FADE_IN && mAlpha < MAX_ALPHA) {
				// Fade-in steps by 50 and is clamped: 0, 50 ... 250, then 255, so it reaches full
				// opacity in six steps.
				mAlpha += 50;
				if (mAlpha > MAX_ALPHA) {
					mAlpha = MAX_ALPHA;
				}
				leftbtn.setAlpha(mAlpha);
				leftbtn.invalidate();
				rightbtn.setAlpha(mAlpha);
				rightbtn.invalidate();
				if (!isHide && mAlpha < MAX_ALPHA) {
					mHandler.sendEmptyMessageDelayed(FADE_IN, 100);
				}
			} else if (msg.what == FADE_OUT && mAlpha > HIDE_ALPHA) {
				// Fade-out steps by 10: from 255 it takes 26 steps (about 2.6 s) to reach 0, where
				// the last step is clamped from -5.
				mAlpha -= 10;
				if (mAlpha < HIDE_ALPHA) {
					mAlpha = HIDE_ALPHA;
				}
				leftbtn.setAlpha(mAlpha);
				leftbtn.invalidate();
				rightbtn.setAlpha(mAlpha);
				rightbtn.invalidate();
				if (isHide && mAlpha > HIDE_ALPHA) {
					mHandler.sendEmptyMessageDelayed(FADE_OUT, 100);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newrecord_activity);
		Intent itent = getIntent();
		Bundle data = itent.getExtras();
		if (data != null) {
			// Unchecked cast; the sender must put a Map<String, String> under "story".
			story_map_info = (Map<String, String>) data.get("story");
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("ExitApp");
		registerReceiver(broadcastReceiver, filter);
		initView();
		// Runs after initView so the title and record button exist before any page is built.
		loadData();
	}
	
	/**
	 * loadData(加载数据)
	 *@Return void
	 */
	private void loadData(){
		// 如有故事传入直接初始化故事列表，否则异步加载数据
		if (story_map_info != null) {
			initStoryPager();
		} else {
			// Posts phone_id to the "top_story_list" URL. A missing URL skips the request and
			// posts RefreshStoryList, which then finds a null list and builds no page.
			AsyncLoadStoryList();
		}
	}

	/**
	 * 
	 * func : AsyncLoadStoryList load story list
	 */
	void AsyncLoadStoryList() {
		String url = RequestUrlConstValue.GetUrl(context,
				"top_story_list");
		if (url == null) {
			MyLog.v(TAG, "AsyncLoadStoryList load voice_story_list, url == null");
			Handler handler = new Handler();
			handler.post(new Runnable() {
				public void run() {
					RefreshStoryList();
				}
			});
		} else {
			// The dialog is opened here and closed by the callback's success or final failure
			// paths.
			ProgressDiaglog.startProgressDialog(context);
			PersonalModel model = new PersonalModel(getApplicationContext());
			final AjaxParams params = new AjaxParams();
			params.put("phone_id", model.getUserPhone());
			FinalHttp fianl_http = new FinalHttp();
			fianl_http.post(url, params, http_get_story_list_callback);
		}
	}

	/**
	 * 
	 * 解析故事列表
	 */
	public ArrayList<Map<String, String>> parse_storylist_string(String json_ret) {
		MyLog.v(TAG, "[parse_storylist_string] json_ret:" + json_ret);
		if (json_ret == null) {
			return null;
		}
		WebHeaderInfo header = JsonAnalyze.GetHeaderInfo(json_ret);
		// 包头分析得出包尺寸为0，返回null
		if (header == null || header.size == 0 || header.count == 0) {
			MyLog.v(TAG, "[parse_storylist_string]header.size == 0 || header.count == 0");
			return null;
		}
		ArrayList<Map<String, String>> list = JsonAnalyze.analyticJson(json_ret,
				new JsonAnalyze.AnalyzeJson() {
					public Map<String, String> GetAnalyzeObject(JSONObject jo) {
						Map<String, String> map_value = null;
						if (jo == null) {
							MyLog.v(TAG,
									"[parse_storylist_string] jo == null");
							return null;
						}
						// getString throws JSONException when a key is missing, so story_title,
						// story_cat_name, story_content_desc, story_old, story_visit_num,
						// story_state, web_id and create_time are required; the isNull-guarded
						// keys are optional.
						try {
							map_value = new HashMap<String, String>();

							map_value.put("story_title",
									jo.getString("story_title"));
							map_value.put(
									"story_cat_name",
									jo.getString("story_cat_name"));
							map_value.put("story_content_desc",
									jo.getString("story_content_desc"));
							map_value.put("story_old", jo.getString("story_old"));

							if (!jo.isNull("story_image"))
								map_value.put("story_image",
										jo.getString("story_image"));
							if (!jo.isNull("story_backage_image"))
								map_value.put("story_backage_image",
										jo.getString("story_backage_image"));
							if (!jo.isNull("story_join_num"))
								map_value.put("story_join_num",
										jo.getString("story_join_num"));

							map_value.put("story_visit_num",
									jo.getString("story_visit_num"));
							map_value.put("story_state",
									jo.getString("story_state"));
							map_value.put("web_id", jo.getString("web_id"));
							map_value.put("create_time",
									jo.getString("create_time"));
							if (!jo.isNull("is_delete"))
								map_value.put("is_delete",
										jo.getString("is_delete"));

						} catch (JSONException e) {
							e.printStackTrace();
							MyLog.v(TAG, "[parse_storylist_string] MESSAGE:" + e.getMessage());
							// One bad object makes the mapper return null for that entry rather
							// than a partial map.
							return null;
						}
						return map_value;
					}
				});
		return list;
	}

	private void RefreshStoryList() {
		initStoryPager();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The arrow buttons live in a WindowManager window outside the activity's views, so they
		// are re-added on resume and removed again in onPause; gravity is set before each add to
		// put one on each side.
		if (wm != null) {
			wmParams.gravity = Gravity.LEFT;
			wm.addView(leftbtn, wmParams);
			wmParams.gravity = Gravity.RIGHT;
			wm.addView(rightbtn, wmParams);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		// Stops the progress tick before the recorder is torn down.
		handler.removeCallbacks(mRecordAnimation);
		if (mediaRecorder != null) {
			try {
				// stop throws when recording never really started, so it is guarded, while release
				// still runs.
				mediaRecorder.stop();
			} catch (Exception ex) {
				Log.v(TAG, "ex:" + ex.getMessage());
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (wm != null) {
			wm.removeView(leftbtn);
			wm.removeView(rightbtn);
		}
	}

	private void initView() {
		CommenTitleView.updateTitle(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, "录音          ", false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mProgressBar = (ProgressBar) findViewById(R.id.new_record_progressbar);
		btnRecord = (ImageButton) findViewById(R.id.record_control);
		btnRecord.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The button image changes only after a successful start, so a failed prepare
				// leaves the state idle and the user can retry.
				if (state == STATE_RECORDING) {
					stopRecord();
					btnRecord.setImageResource(R.drawable.record_start_normal);
					state = STATE_PLAYING;
				} else if (state == STATE_IDLE) {
					if (startRecord()) {
						btnRecord.setImageResource(R.drawable.record_complete_normal);
						state = STATE_RECORDING;
					}
				}
			}
		});
	}

	/**
	 * 
	 * initStoryPager
	 * 初始化故事列表，做好是否有有转传入跳转故事的处理
	 * @Return void
	 */
	private void initStoryPager() {
		// The inflater must be set before setView, which inflates each page.
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewFlipper = (ViewFlipper) findViewById(R.id.myViewFlipper);
		// With mCurrPos 0 and next 0 no wrap applies, so the first page shows item 0.
		setView(mCurrPos, 0);
		// 没有转传故事
		if (story_map_info == null) {
			initFloatView();
		}
		// The flipper takes all touches and feeds them to the gesture detector in onTouch.
		viewFlipper.setOnTouchListener(this);
		// 手势
		mGestureDetector = new GestureDetector(this);
	}

	private void initFloatView() {
		wm = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);

		wmParams = new WindowManager.LayoutParams();
		// An overlay window that is neither focusable nor touch-modal, so touches outside the 43 x
		// 44 button go on to the activity underneath.
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.x = 10;
		wmParams.y = 0;
		wmParams.width = 43;
		wmParams.height = 44;
		// 没有转传故事
		if (story_map_info == null) {
			createLeftFloatView();
			createRightFloatView();
		}
	}

	/**
	 * 
	 *createLeftFloatView(新建左边点击按钮) 
	 *@Return void
	 */
	private void createLeftFloatView() {
		leftbtn = new ImageView(this);
		leftbtn.setImageResource(R.drawable.play_left);
		leftbtn.setAlpha(255);// 最大透明度为255
		leftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				movePrevious();
			}
		});
		wmParams.gravity = Gravity.LEFT;
		wm.addView(leftbtn, wmParams);
	}

	/**
	 * 
	 *createRightFloatView(新建右边点击按钮) 
	 *@Return void
	 */
	private void createRightFloatView() {
		rightbtn = new ImageView(this);
		rightbtn.setImageResource(R.drawable.play);
		rightbtn.setAlpha(255);
		rightbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moveNext();
			}
		});
		wmParams.gravity = Gravity.RIGHT;
		wm.addView(rightbtn, wmParams);
	}

	/**
	 * Builds a page showing item next, wrapped into range, and stores it in mCurrPos for the following call. In
	 * story mode next is forced to 0. With a null list nothing is added.
	 */
	private void setView(int curr, int next) {
		View itemView = mInflater.inflate(R.layout.new_record_story_list_item,
				null);
		TextView descView = (TextView) itemView.findViewById(R.id.story_desc);
		// 有故事转传，名字显示与其他有区别
		if (story_map_info != null) {
			next = 0;
			String title = (String) story_map_info.get("story_title");
			String desc = (String) story_map_info.get("story_content_desc");
			descView.setText(title + "\r\n\r\n" + desc);
		} else {
			if (storylist_item == null) {
				MyLog.v(TAG, "setView storylist_item == null");
				return;
			}
			// Wraps one step past either end: with 3 items, moving from 2 to 3 gives 0, and moving
			// from 0 to -1 gives 2.
			if (curr < next && next > storylist_item.size() - 1) {
				next = 0;
			} else if (curr > next && next < 0) {
				next = storylist_item.size() - 1;
			}

			descView.setText(storylist_item.get(next).get("story_title") + "\r\n\r\n"
					+ storylist_item.get(next).get("story_content_desc"));
		}

		// Keeps at most two pages in the flipper, the one shown and the new one, by dropping the
		// oldest before appending.
		if (viewFlipper.getChildCount() > 1) {
			viewFlipper.removeViewAt(0);
		}
		viewFlipper.addView(itemView, viewFlipper.getChildCount());
		mCurrPos = next;
	}

	/**
	 * 手机滑动事件--向前翻页的效果
	 */
	private void movePrevious() {
		setView(mCurrPos, mCurrPos - 1);
		viewFlipper.setInAnimation(this, R.anim.in_leftright);
		viewFlipper.setOutAnimation(this, R.anim.out_leftright);
		// The new page was appended last; with two children, showPrevious from index 0 wraps round
		// to it.
		viewFlipper.showPrevious();
	}

	/**
	 * 手机滑动事件--向后翻页的效果
	 */
	private void moveNext() {
		setView(mCurrPos, mCurrPos + 1);
		viewFlipper.setInAnimation(this, R.anim.in_rightleft);
		viewFlipper.setOutAnimation(this, R.anim.out_rightleft);
		viewFlipper.showNext();
	}

	private void showFloatView() {
	}

	// 延时后逐渐隐藏两侧按钮
	private void hideFloatView() {
		// Waits 1.5 s on a background thread, then switches the direction to fade-out; the steps
		// themselves run in mHandler.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
					isHide = true;
					mHandler.sendEmptyMessage(FADE_OUT);
				} catch (Exception e) {
				}
			};
		}.start();
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A rightward fling (positive x distance) goes to the previous page, while a leftward or
		// zero-distance fling goes to the next.
		int int_Distance = (int) (e2.getX() - e1.getX());
		if (int_Distance > 0) {
			movePrevious();
		} else {
			moveNext();
		}
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onTouch(View v, MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		// Returning true keeps the whole event stream, including the down event, coming to this
		// listener so the detector can recognise a fling.
		return true;
	}

	private int mAnimationCnt = 0;
	private Handler handler = new Handler();
	/**
	 * Reposts itself every 500 ms and adds 1 to the progress each time until removed. With the max
	 * of 600 set below, the bar fills after 300 seconds.
	 */
	private Runnable mRecordAnimation = new Runnable() {
		@Override
		public void run() {
			mAnimationCnt++;
			mProgressBar.setProgress(mAnimationCnt);
			handler.postDelayed(mRecordAnimation, 500);
		}
	};

	private void startRecordAnimation() {
		Log.v(TAG, "startRecordAnimation()");
		this.mAnimationCnt = 0;
		mProgressBar.setMax(600);
		handler.postDelayed(mRecordAnimation, 500);
	}

	private void stopRecordAnimation() {
		mProgressBar.setProgress(0);
		handler.removeCallbacks(mRecordAnimation);
	}

	private boolean startRecord() {
		mediaRecorder = new MediaRecorder();
		// MediaRecorder needs this order: source, then output format, then encoder, then output
		// file, then prepare and start.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

		String path = DownloadHelper.getDownloadPath() + "/record";

		try {
			// mkdirs returns false when the folder already exists, so only an exception aborts the
			// start.
			boolean success = (new File(path)).mkdirs();
			if (success) {
				Log.v(TAG, "Directory: " + path + " created");
			}
		} catch (Exception e) {
			Log.e(TAG, "Error creating folder", e);
			return false;
		}
		Time t = new Time();
		t.setToNow();
		// Time.month is zero-based, hence the +1. The name has minute precision, so two recordings
		// started in the same minute share one file name.
		String file_name = String.format(
				"recorder_%d_%02d_%02d_%02d%02d.amr", t.year, t.month + 1,
				t.monthDay, t.hour, t.minute);
		File audioFile = new File(path, file_name);

		fileRecordPath = path + "/" + file_name;
		Log.v(TAG, "fileRecordPath: " + fileRecordPath + " created");
		mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
		try {
			mediaRecorder.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// The recorder is released and cleared on a failed prepare, so stopRecord and
			// onDestroy see null and skip it.
			mediaRecorder.release();
			mediaRecorder = null;
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder = null;
			return false;
		}
		mediaRecorder.start();
		startRecordAnimation();
		return true;
	}

	private void stopRecord() {
		try {
			if (mediaRecorder != null) {
				// If stop throws, release and null are skipped here and done in finally, so the
				// recorder is always released.
				mediaRecorder.stop();
				mediaRecorder.release();
				mediaRecorder = null;
			}
		} catch (Exception ex) {
			Log.v("RecordController", "ex:" + ex.getMessage());

		} finally {
			if (mediaRecorder != null) {
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}
		stopRecordAnimation();
		// The path and the optional story go inside a nested bundle under the "record_info" extra,
		// not as top-level extras.
		Intent intent = new Intent(context, NewRecordSaveActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("record_path", fileRecordPath);
		if(story_map_info!=null){
			bundle.putSerializable("story", (Serializable)story_map_info);
		}
		intent.putExtra("record_info", bundle);
		context.startActivity(intent);
	}

	private void deleteRecord() {
		try {
			File output = new File(fileRecordPath);
			// Deletes only an existing regular file; any exception, such as one from a null path,
			// is logged.
			if (output.isFile()) {
				output.delete();
			}
		} catch (Exception ex) {
			MyLog.v("RecordController",
					"delete_record  return:" + ex.getMessage());
		}
	}
}
