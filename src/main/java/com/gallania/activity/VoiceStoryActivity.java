/*
 * Shows the voice recordings attached to one story, which arrives as a map in the "story" intent
 * extra, and lets the user record, play and like them. onCreate reads that map and builds the
 * views, and initList posts the story's web_id to the "storyvoicelist" URL. The success callback
 * parses the reply on the main thread into g_curr_list, and RefreshList hands that list to
 * ImageItemAdapter. A "RefreshList" broadcast reloads the list, and scrolling to the last row can
 * append a page from the local store. Playback goes through the RecordPlayController singleton,
 * with last_button_play marking the row button whose image the play callbacks switch.
 */
package com.gallania.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.Utils;
import com.elvono.house.activity.BaseActivity;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.uipackage.CommenTitleView;
import com.elvono.uipackage.ProgressDiaglog;
import com.cynetec.jamendo.JamendoApplication;
import com.gallania.model.PersonalModel;
import com.gallania.model.RecordVoiceModel;
import com.gallania.util.RecordPlayController;
import com.gallania.widget.VoicePopup;
import com.gallania.widget.VoiceView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class VoiceStoryActivity extends BaseActivity {
	public static String TAG = "VoiceStoryActivity";
	/**
	 * Created in onCreate; it parses the server reply into row maps and stores recordings saved
	 * through the popup.
	 */
	RecordVoiceModel recordModel;	
	ListView voice_list = null;
	Context context = null;
	PersonalModel model = null;
	FinalBitmap fb = null;
	Handler handler = null;
	Map<String, String> story_map_info = null;
	private VoicePopup popup;
	/**
	 * Reloads the whole list from the server whenever a "RefreshList" broadcast arrives. It is
	 * registered only when onCreate found a story, which is why onDestroy checks story_map_info
	 * before unregistering.
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			AsyncLoadPlayList();
		}
	};
	int db_item_count_size = 0;

	/**
	 * Shared by every list load for the whole life of the activity and never reset, so all
	 * failures together get at most MSX_COUNT retries.
	 */
	private int retry_count = 0;// 重试
	private int MSX_COUNT = 2;// 最大重试次数
	AjaxCallBack<String> http_get_voicelist_callback = new AjaxCallBack<String>() {
		@Override
		public void onLoading(long count, long current) {
		}

		@Override
		public void onSuccess(final String t) {
			MyLog.v(TAG, "http_get_voicelist_callback() load voice_list,onSuccess>>>>TIME:"
							+ Utils.GetTime());
			// handler is nulled in Free, so a reply that arrives after onDestroy is dropped here.
			if (handler == null) {
				return;
			}
			// Parsing and the adapter update run through the handler created in onCreate, so they
			// happen on the UI thread rather than the HTTP callback thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (mAdapter == null) {
						return;
					}
					// Replaces the list wholesale, so any rows added locally or by paging before
					// the reply are discarded.
					g_curr_list = recordModel.parse_voicelist_string(t);
					RefreshList();
				}
			});
		}

		@Override
		public void onStart() {
			MyLog.v(TAG, "http_callback(),onStart>>>>TIME:" + Utils.GetTime());
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG, "http_get_voicelist_callback(),onFailure>>>>TIME:"
					+ Utils.GetTime());
			// With MSX_COUNT 2: the first failure sees 0 and retries, the second sees 1 and
			// retries, and the third sees 2 and falls through to RefreshList, which also closes
			// the progress dialog.
			if (retry_count++ < MSX_COUNT) {
				AsyncLoadPlayList();
			} else {
				RefreshList();
			}
		}
	};
	
	/**
	 * Needs story_map_info to be set already. It runs initRecordCtr before initList, and initList
	 * starts the first network load. Both title listeners close the activity.
	 */
	void InitView() {
		TextView story_desc = (TextView) findViewById(R.id.story_desc);
		story_desc.setText(story_map_info.get("story_content_desc"));
		voice_list = (ListView) findViewById(R.id.list);
		CommenTitleView.updateTitle(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, story_map_info.get("story_title"), false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initRecordCtr();
		initList();
	}
	/**
	 * The button opens NewRecordActivity with the story map. The popup's save path stores the
	 * recording under the story's web_id and adds it at the top of the list.
	 */
	void initRecordCtr(){
		Button start_record =  (Button) findViewById(R.id.start_record);
		popup = new VoicePopup(context, start_record);
		popup.setListener(new VoiceView.VoiceViewListener() {
			@Override
			public void save(String displayName, String filePath) {
				recordModel.addVoiceStoryRecord(displayName, filePath,story_map_info.get("web_id"));
				AddItemToAdapter(displayName, filePath);
				popup.finish();
			}
			@Override
			public void cancel() {
				popup.dismiss();
			}
		});
		start_record.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				MyLog.SaveOptLog(TAG, "start_record.setOnClickListener(new OnClickListener()");
				Intent myIntent = new Intent(context , NewRecordActivity.class); 
				Bundle d = new Bundle();
				// Passes on the same map object that arrived in the "story" extra.
				d.putSerializable("story",(Serializable)story_map_info);
				myIntent.putExtras(d); 
				context.startActivity(myIntent);
			}
		});
	}

		/**
		 * Builds a row for a recording saved on this device and puts it first in the list, so it
		 * shows before any server rows.
		 */
		private void AddItemToAdapter(String displayName, String localPath) {
			String  tremp_name = recordModel.GetName(displayName, localPath);
			MyLog.v(TAG, "file_record_path:" + localPath + ",SaveToDB(), tremp_name:"+ tremp_name);
			Time t = new Time();
			t.setToNow();
			String pattern = "[%d%02d%02d%02d]";
			// month is zero-based, hence +1. The pattern has four %d fields, so String.format
			// ignores the trailing minute argument. For example year Y, month index 2, day 5 and
			// hour 9 give "[Y030509]".
			String formattedDate = String.format(pattern,t.year,t.month+1,t.monthDay,t.hour,t.minute);
			Map<String, String> item = new HashMap<String, String>();
			item.put("create_time",formattedDate);
			item.put("track_name",tremp_name);
			item.put("track_local_url",localPath);		
			PersonalModel personal = new PersonalModel(context);
			item.put("voice_user", personal.getUserName());	
			item.put("voice_user_phone_id", personal.getUserPhone());
			item.put("voice_user_old", personal.getUserBirthday());
			// Fixed counts for a new local row; 20 matches the star default that getView shows.
			item.put("voice_like_num", "20");
			item.put("star_num", "20");
			// When a list already exists, the adapter already holds this same reference after
			// RefreshList, so prepending is enough. A new list must be handed to the adapter
			// explicitly.
			if (g_curr_list != null) {
				g_curr_list.add(0, item);
			} else {
				g_curr_list = new ArrayList<Map<String, String>>();
				g_curr_list.add(0, item);
				mAdapter.SetList(g_curr_list);
			}
			mAdapter.notifyDataSetInvalidated();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_story_activity_layout);

		Intent itent = getIntent();
		Bundle data = itent.getExtras();
		if (data == null) {
			finish();
		} else {
			// Unchecked cast; the extra is expected to be a string-to-string map.
			story_map_info = (Map<String, String>) data.get("story");
			if (story_map_info == null) {
				finish();
			} else {
				context = this;
				model = new PersonalModel(getApplicationContext());
				handler = new Handler();
				fb = JamendoApplication.GetFinalBitmap(getApplicationContext());
				recordModel = new RecordVoiceModel(this,"love_baby_local_voice_ext");
				InitView();
				IntentFilter filter = new IntentFilter();
				filter.addAction("RefreshList");
				// Registered after InitView, so the first load has already been started by
				// initList.
				registerReceiver(broadcastReceiver, filter);	
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (story_map_info != null) {
			unregisterReceiver(broadcastReceiver);
		}
		Free();
		// The controller is a singleton that outlives this activity, so playback is stopped
		// explicitly.
		RecordPlayController.GetRecordPlayControllerInstance().StopPlay();
		ProgressDiaglog.stopProgressDialog();
		
	}
	/**
	 * Nulling handler and mAdapter makes a list reply that arrives late return early in the
	 * success callback.
	 */
	private void Free(){
		voice_list = null;		
		handler = null;
		mAdapter = null;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Looks up the endpoint by the "storyvoicelist" key. Without a URL it only closes the dialog.
	 * Otherwise it shows the dialog, which RefreshList closes after success or after the retries
	 * run out.
	 */
	void AsyncLoadPlayList() {
		String url = RequestUrlConstValue.GetUrl(context, "storyvoicelist");
		if (url == null) {
			MyLog.v(TAG, "AsyncLoadPlayList load voice_list, url == null");
			ProgressDiaglog.stopProgressDialog();
			return;
		} else {
			ProgressDiaglog.startProgressDialog(context);
		}
		AjaxParams params = new AjaxParams();
		params.put("story_web_id", story_map_info.get("web_id"));
		FinalHttp fianl_http = new FinalHttp();
		fianl_http.post(url, params, http_get_voicelist_callback);
	}
	/**
	 * Page size passed to the local store when appending rows.
	 */
	static final int LINE_NUM_PER_PAGE = 20;// 每页加载条目
	/**
	 * pageNum is the last page loaded. append_load_item reads the next page only while pageNum is
	 * below pageMaxNum.
	 */
	private int pageNum = 1; // 显示第一页
	private int pageMaxNum = 1;

	/**
	 * getView calls this when the last row is bound.
	 */
	public void append_load_item() {
		MyLog.v(TAG, "append_load_item enter>>");
		if (pageNum >= pageMaxNum) {
			MyLog.v(TAG, "pageNum :" + pageNum + ",pageMaxNum:"
					+ db_item_count_size);
		} else {
			MyLog.v(TAG, "append_load_item(),1>>>>TIME:" + Utils.GetTime());
			ProgressDiaglog.startProgressDialog(context);
			// A zero delay still defers the read to a later turn of the message loop, so the list
			// is not changed while getView is running.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					RecordVoiceModel voice_model = new RecordVoiceModel(context,
							"");
					ArrayList<Map<String, String>> temp_data_array = voice_model
							.get_db_all_item(++pageNum, 0, LINE_NUM_PER_PAGE);
					if (temp_data_array == null) {
						ProgressDiaglog.stopProgressDialog();
						MyLog.v(TAG, "temp_data_array == null");
					} else {
						add_material_list(temp_data_array);// 添加到全局变量
						MyLog.v(TAG, "append_load_item cur_page_num:" + pageNum);
						mAdapter.notifyDataSetChanged();
						ProgressDiaglog.stopProgressDialog();
						MyLog.v(TAG, "append_load_item(),2>>>>TIME:" + Utils.GetTime());
					}
				}
			}, 0);
		}
	}
	/**
	 * Appends the page in order to the shared list and then empties the page array. If no list
	 * exists yet, nothing is added.
	 */
	private void add_material_list(
			ArrayList<Map<String, String>> temp_data_array) {
		if (g_curr_list != null) {
			int count = temp_data_array.size();
			MyLog.v(TAG, "add_material_list()____count:" + count);
			for (int i = 0; i < count; i++) {
				g_curr_list.add(temp_data_array.get(i));
			}
			temp_data_array.clear();
		} else {
			MyLog.v(TAG, "add_material_list(), list_data_array == null");
			return;
		}
	}
	/**
	 * Points the adapter at the current list, and a null list gives zero rows. It also closes the
	 * progress dialog for both the success path and the final failure path.
	 */
	void RefreshList() {
		mAdapter.SetList(g_curr_list);
		mAdapter.notifyDataSetInvalidated();
		ProgressDiaglog.stopProgressDialog();
	}
	/**
	 * Shared row list. Parsing replaces it, AddItemToAdapter prepends to it and paging appends to
	 * it, and the adapter usually holds the same reference.
	 */
	ArrayList<Map<String, String>> g_curr_list = null;

	/**
	 * Builds a row with the keys getView reads. Numbers are stored as strings, and the path goes
	 * under track_stream_url, which the play button tries first.
	 */
	Map<String, String> GetMapItem(String title, int old, int like_num,
			String create_time, String track_local_url) {
		Map<String, String> key_value = new HashMap<String, String>();
		key_value.put("track_name", title);
		key_value.put("create_time", create_time);
		key_value.put("voice_user_old", String.valueOf(old));
		key_value.put("voice_like_num", String.valueOf(like_num));
		key_value.put("track_stream_url", track_local_url);
		return key_value;
	}

	/**
	 * Builds a fixed sample list through GetMapItem. The last map is added twice, giving six
	 * entries whose final two are the same object.
	 */
	ArrayList<Map<String, String>> GetDemoList() {
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		ArrayList<Map<String, String>> curr_list = new ArrayList<Map<String, String>>();
		Map<String, String> tonyao_value = GetMapItem("宝宝hip hop", 3, 20,
				"[2012年1月3日]", "babyvoice/2010 hip hop-cute.mp3");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("宝宝a dugu dugu", 2, 120, "[2012年1月4日]",
				"babyvoice/a dugu dugu.mp3");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("宝宝 smile", 4, 130, "[2012年2月1日]",
				"babyvoice/baby smile.mp3");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("宝宝的笑声", 2, 130, "[2012年2月13日]",
				"babyvoice/Foolish and funny song.mp3");
		curr_list.add(tonyao_value);
		tonyao_value = GetMapItem("宝宝Song of milk", 2, 130, "[2012年2月13日]",
				"babyvoice/Song of milk.mp3");
		curr_list.add(tonyao_value);
		curr_list.add(tonyao_value);
		return curr_list;
	}

	private ImageItemAdapter mAdapter;

	/**
	 * g_curr_list is still null here, so the adapter starts empty until the first reply arrives.
	 * Taps are handled by each row's own buttons, not by the item listener.
	 */
	private void initList() {
		mAdapter = new ImageItemAdapter(this, g_curr_list);
		voice_list.setAdapter(mAdapter);
		AsyncLoadPlayList();
		voice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}

	/**
	 * Success is only logged. Failures resend the last liked value through PostShare, with a
	 * counter that is separate from the list-load retries.
	 */
	AjaxCallBack<String> http_like_voice_callback = new AjaxCallBack<String>() {
		@Override
		public void onLoading(long count, long current) {
		}

		@Override
		public void onSuccess(final String t) {
			MyLog.v(TAG, "http_like_voice_callback() load voice_list,onSuccess>>>>TIME:" + Utils.GetTime());
		}

		@Override
		public void onStart() {
			MyLog.v(TAG, "http_like_voice_callback(),onStart>>>>TIME:"
					+ Utils.GetTime());
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG, "http_like_voice_callback(),onFailure>>>>TIME:"
					+ Utils.GetTime());
			// Two retries at most over the activity's life, because retry_like_notify_count is
			// never reset.
			if (retry_like_notify_count++ < MSX_COUNT) {
				PostShare(last_str_name);
			}
		}
	};

	/**
	 * Remembers the value so that a retry can resend it. If no URL is configured, it falls back to
	 * a fixed endpoint. The value is sent as both file_url and web_id; callers pass either a
	 * stream URL (share tap) or a web_id (play tap).
	 */
	void PostShare(String value) {
		last_str_name = value;
		String url = RequestUrlConstValue.GetUrl(context, "like_voice_notify");
		if (url == null) {
			MyLog.v(TAG, "PostShare SetUserNameToWeb, url == null");
			url = "http://203.0.113.10/index.php?controller=track&action=likevoice";
		}
		FinalHttp fianl_http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		MyLog.v(TAG, "value:" + value);
		params.put("file_url", value);

		params.put("web_id", value);
		fianl_http.post(url, params, http_like_voice_callback);
	}

	private String last_str_name = null;
	private int retry_like_notify_count = 0;

	/**
	 * Together these decide in the play click handler whether a tap starts playback.
	 */
	int last_play_index = 0;
	boolean b_Playing = false;

	/**
	 * Changes the background of last_button_play, not the button passed in, choosing the image by
	 * b_Playing.
	 */
	void PauseAndResueme(ImageButton button_play) {
		if (b_Playing) {
			last_button_play.setBackgroundResource(R.drawable.bofang);
		} else {
			last_button_play.setBackgroundResource(R.drawable.bofang2);
		}
	}

	/**
	 * Set after a tap starts playback; the play callbacks change its background.
	 */
	private ImageButton last_button_play = null;

	public class ImageItemAdapter extends BaseAdapter {
		Activity activity = null;
		ArrayList<Map<String, String>> curr_list = null;
		/**
		 * Fallback display names used when a row has no voice_user. They cycle by position:
		 * position 7 gives 7 % 5 = 2, the third name.
		 */
		String[] name_demo = { "巧巧", "友友爱唱歌", "小蜜的声音日记", "童童成长日记", "欢欢" };

		public ImageItemAdapter(Activity activity,
				ArrayList<Map<String, String>> curr_list) {
			this.activity = activity;
			this.curr_list = curr_list;
		}

		/**
		 * Swaps the list reference without copying, so callers must notify the view afterwards.
		 */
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
			// Returns Integer 0 rather than null when there is no list.
			return (curr_list == null) ? 0 : curr_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Shows bofang2 when playback starts and bofang when it ends, always on last_button_play.
		 */
		RecordPlayController.PlayCallback play_cbk = new RecordPlayController.PlayCallback() {
			@Override
			public void NotifyPlayStarting(int total_time) {
				last_button_play.setBackgroundResource(R.drawable.bofang2);
			}

			@Override
			public void NotifyPlayDone() {
				last_button_play.setBackgroundResource(R.drawable.bofang);
			}

			@Override
			public void NotifyPeriod(int time) {
			}
		};

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows keep their ViewCache as the tag, so the child views are looked up once
			// per row view.
			View rowView = convertView;
			ViewCache viewCache;
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.story_join_list_item, null);
				viewCache = new ViewCache(rowView);
				rowView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) rowView.getTag();
			}
			// True only for the final row: with 20 rows, position 19 triggers a page append.
			if (position >= (curr_list.size() - 1)) // 最后一个item
			{
				append_load_item();
			}

			/** 播放 **/
			View voice_share_num = viewCache.get_voice_share_num_view();
			voice_share_num.setClickable(true);
			// Listeners are set again on every bind because rows are recycled, so each one
			// captures the current position.
			voice_share_num.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PostShare(curr_list.get(position).get(
							"track_stream_url"));
					PostQQShare(curr_list.get(position));
				}
			});
			final ImageButton button_play = viewCache.get_button_play_view();
			button_play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap starts playback when nothing is playing or a different row is tapped.
					// Tapping the same row while b_Playing is set does nothing here.
					if (!b_Playing || last_play_index != position) {
						last_play_index = position;
						PostShare(curr_list.get(position).get("web_id"));
						String path = curr_list.get(position).get(
								"track_stream_url");
						// Rows from the server carry track_stream_url, while rows added by
						// AddItemToAdapter carry only track_local_url.
						if (path == null || path.length() == 0) {
							path = curr_list.get(position).get(
									"track_local_url");
						}
						RecordPlayController.GetRecordPlayControllerInstance()
								.StartAndStopPlay(context, path, play_cbk);
						last_button_play = button_play;
					}
				}
			});

			/** 用户名字 **/
			TextView title_text = viewCache.get_title_text_view();
			String name = curr_list.get(position).get("voice_user");
			if (name == null) {
				name = name_demo[position % name_demo.length];
			}
			title_text.setText(name);

			/** 关注人数 **/
			TextView voice_care_num = viewCache.get_voice_care_num_view();
			// String.valueOf turns a missing like count into the text "null".
			voice_care_num.setText(String.valueOf(curr_list.get(position).get(
					"voice_like_num"))+activity.getString(R.string.head_num));

			/** image **/
			ImageView image = viewCache.get_image_view();
			// A missing or empty image URL shows the default avatar directly. Otherwise the loader
			// is set to show that avatar while loading and on failure.
			if (curr_list.get(position).get("track_img_url") == null
					|| curr_list.get(position).get("track_img_url").length() == 0) {
				image.setImageResource(R.drawable.default_avtar);
			} else {
				fb.configLoadingImage(R.drawable.default_avtar);
				fb.configLoadfailImage(R.drawable.default_avtar);
				fb.display(image,
						curr_list.get(position).get("track_img_url"));
			}

			/** 缓存星星 **/
			TextView time_voice = viewCache.get_voice_ret_star_num_view();
			// Stars default to "20" when reserved_2 is missing or empty.
			String hongxing = "20";
			if (curr_list.get(position).get("reserved_2") == null
					|| curr_list.get(position).get("reserved_2").length() == 0) {
			} else {
				hongxing = curr_list.get(position).get("reserved_2");
			}
			
			time_voice.setText(hongxing+getString(R.string.ke));
			
			return rowView;
		}

		/**
		 * Finds each child view lazily, the first time it is asked for, and then keeps it.
		 */
		private class ViewCache {
			private View baseView = null;
			private TextView title_text = null;
			private TextView voice_care_num = null;
			private ImageView image = null;
			private TextView voice_ret_star_num = null;
			private View voice_share_num = null;
			private ImageButton button_play = null;

			public ViewCache(View baseView) {
				this.baseView = baseView;
			}

			public ImageView get_image_view() {
				if (image == null) {
					image = (ImageView) baseView.findViewById(R.id.image);
				}
				return image;
			}

			public View get_voice_share_num_view() {
				if (voice_share_num == null) {
					voice_share_num = (View) baseView
							.findViewById(R.id.voice_share_num);
				}
				return voice_share_num;
			}

			public ImageButton get_button_play_view() {
				if (button_play == null) {
					button_play = (ImageButton) baseView
							.findViewById(R.id.button_play);
				}
				return button_play;
			}

			public TextView get_title_text_view() {
				if (title_text == null) {
					title_text = (TextView) baseView
							.findViewById(R.id.title_text);
				}
				return title_text;
			}

			public TextView get_voice_ret_star_num_view() {
				if (voice_ret_star_num == null) {
					voice_ret_star_num = (TextView) baseView
							.findViewById(R.id.voice_ret_star_num);
				}
				return voice_ret_star_num;
			}

			public TextView get_voice_care_num_view() {
				if (voice_care_num == null) {
					voice_care_num = (TextView) baseView
							.findViewById(R.id.voice_care_num);
				}
				return voice_care_num;
			}
		}

		void PostQQShare(Map<String, String> data) {
		}
	}

	/**
	 * Returns null after onDestroy, because Free clears voice_list.
	 */
	public ListView getListView() {
		return voice_list;
	}
}
