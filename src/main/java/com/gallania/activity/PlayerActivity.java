/*
 * Resolves a root server address, syncs playlist rows from the server into the local
 * "love_baby_track" table, lists the playlist names, and drives the shared PlayerEngine for the
 * chosen playlist. onCreate wires the buttons and calls LoadRootUrl, which takes the saved root or
 * fetches a page and parses it from markers; either way it ends in LoadList. On the first load per
 * process, LoadList posts to the server and stores the rows before building the UI. Otherwise it
 * builds the UI from the database at once. RefreshData reads the chosen playlist name and saved
 * position from the shared "LOVE_BABY_MUSIC_PLAYLIST" preferences, builds a Playlist from database
 * rows and hands it to the engine. Engine callbacks post button updates through the handler and
 * save the playing index.
 */
package com.gallania.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvono.commonUtil.JsonAnalyze;
import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.Utils;
import com.elvono.commonUtil.WebHeaderInfo;
import com.elvono.data.DBTableManager;
import com.elvono.house.activity.BaseActivity;
import com.elvono.httputil.NetUtil;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.uipackage.ProgressDiaglog;
import com.cynetec.jamendo.JamendoApplication;
import com.cynetec.jamendo.api.Album;
import com.cynetec.jamendo.api.Playlist;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.cynetec.jamendo.api.Track;
import com.cynetec.jamendo.media.PlayerEngine;
import com.cynetec.jamendo.media.PlayerEngineListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActivity  extends BaseActivity{
	
	public static String TAG = "PlayerActivity";
	
	static final int LINE_NUM_PER_PAGE = 20;

	Context context = null;
	Handler handler = null;
	private ListView list;
	private ImageItemAdapter mAdapter;
	
	/**
	 * Cache from playlist name to its built Playlist, so switching back to a list reuses the
	 * object instead of re-reading the database; filled only by LoadAllCurrList.
	 */
	private Map<String, Playlist> curr_playlist_tbl = null;
	
	/**
	 * Name of the selected playlist; it is also appended to the preference key prefix under which
	 * that list's last played index is stored.
	 */
	String curr_play_list = null;
	
	/**
	 * Playlist being shown and played; null until LoadAllCurrList or PlayTest fills it.
	 */
	private Playlist mPlaylist;
	
	/**
	 * Looked up from the application on every call, so the Activity holds no engine reference of
	 * its own.
	 */
	private PlayerEngine getPlayerEngine(){
		return JamendoApplication.getInstance().getPlayerEngineInterface();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		
		//交流互动跳转过来的。
		Intent itent = getIntent();
		if(itent.getStringExtra("from")!= null ){
			if( itent.getStringExtra("from").equals("jzhd") ){
				MyLog.v(TAG, "FROM JZHD");
			}
			else if( itent.getStringExtra("from").equals("worker") ){
				MyLog.v(TAG, "FROM WORKER");
			}
		}
		
		MyLog.v(TAG, "onCreate ENTER" );	
		// Created in onCreate, so Runnables posted to it run on the thread that created the
		// Activity, where views may be touched.
		handler = new Handler();
		curr_playlist_tbl = new HashMap<String,Playlist>();
		
		context = this;
		// Buttons are wired before loading because LoadRootUrl may run LoadList synchronously when
		// a root URL is already saved, which can start playback right away.
		InitButton();
		//加载根目录。
		LoadRootUrl();
		
		// Engine events are routed to this Activity's listener, which updates the play button and
		// records the playing index.
		JamendoApplication.getInstance().setPlayerEngineListener(mPlayerEngineListener);
		if (getPlayerEngine() != null) {
			mPlayerEngineListener.onTrackChanged(null);
		}
		
		//重新加载设置。
		ReloadSetting();
	}
	
	//重新加载设置。
	void ReloadSetting(){
		// Each flag defaults to true when it was never saved; the values are pushed into static
		// setters on JamendoApplication.
		SharedPreferences sp = context.getSharedPreferences("LOVE_BABY_MUSIC_PLAYLIST", Context.MODE_PRIVATE);
		
		boolean b_download = sp.getBoolean("STRING_KEY_SYSCFG_DOWNLOAD_SETTING", true );
		boolean b_background = sp.getBoolean("STRING_KEY_SYSCFG_BACKGROUND_SETTING", true);
		boolean b_download_only_wifi = sp.getBoolean("STRING_KEY_SYSCFG_BACKGROUND_SETTING_ONLY_WIFI", true);
		
		MyLog.v(TAG, "ReloadSetting   b_download:" + b_download +
				", b_background:" + b_background );
		
		JamendoApplication.SetSettingDownloadFlg(b_download);
		JamendoApplication.SetSettingBackFlg(b_background);
		JamendoApplication.SetSettingDownloadWifiFlg(b_download_only_wifi);
	}
	
	void LoadRootUrl(){
		RequestUrlConstValue.InitUrlMap(context);
		
		// Any saved value other than the "none" default is used as the root directly, and no
		// network request is made.
		String value = this.getSharedPreferences("LOVE_BABY_MUSIC_PLAYLIST", Context.MODE_PRIVATE).getString("STRING_KEY_SYSCFG_ROOT_WEB_SITE", "none");
		
		//本地有值的。
		if( value == null || value.equals("none") ){
		}
		else{
			MyLog.v(TAG, "LoadRootUrl, is exist value =" + value );
			RequestUrlConstValue.SetRootUrl(value);
			LoadList();
			return;
		}
		
		String url = "https://www.douban.com/note/261380094/";
		MyLog.v(TAG, "LoadRootUrl, url =" + url );	

		// No saved root yet: a progress dialog is shown and the page is fetched asynchronously;
		// both callback outcomes continue with LoadList.
		ProgressDiaglog.startProgressDialog(context);	

		FinalHttp fianl_http = new FinalHttp();
		fianl_http.get(url, http_get_root_url_callback);
	}
	
	AjaxCallBack<String> http_get_root_url_callback = new AjaxCallBack<String>() {
		@Override
		public void onLoading(long count, long current) {
		}
		
		@Override
		public void onSuccess(String t) {
			MyLog.v(TAG, "http_get_root_url_callback(),onSuccess>>>>"+"TIME:" + Utils.GetTime() );
			
			String http_flag_start = "##12232324242##";
			String http_flag_end = "**12232324242**";
			// The root host text sits between a start marker and an end marker. If the page holds
			// START + "host/path" + END, ret becomes "host/path".
			int pos = t.indexOf(http_flag_start);
			int endpos = t.indexOf(http_flag_end);
			//页面中没有根url的标记时，按失败处理。
			if( pos == -1 || endpos < pos + http_flag_start.length() ){
				MyLog.v(TAG, "http_get_root_url_callback(), root url flag not found");
				LoadList();
				return;
			}
			String ret = t.substring(pos + http_flag_start.length() , endpos);
			MyLog.v(TAG, "HTTP:" + ret);
			
			//设置根url。

			String back = "http://" + ret;
			RequestUrlConstValue.SetRootUrl(back);
			
			//保存到SharedPreference中。
			SharedPreferences sp = context.getSharedPreferences("LOVE_BABY_MUSIC_PLAYLIST", Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = sp.edit();
			
			editor.putString("STRING_KEY_SYSCFG_ROOT_WEB_SITE", back);
			
			// commit writes synchronously; once saved, later launches take the shortcut in
			// LoadRootUrl and skip the fetch.
			editor.commit();
			
			LoadList();
		}
		
		@Override
		public void onFailure(Throwable t, String strMsg) {		
			// Failure still loads the list, so the screen can be built from the local database
			// without the page.
			MyLog.v(TAG, "http_get_root_url_callback(),onFailure>>>>"+"TIME:" + Utils.GetTime() );
			//加载播放列表。
			LoadList();
		}
	};
	
	/**
	 * Only the first call in a process, as tracked by the application flag, syncs with the server;
	 * later calls build the UI from the database and close the dialog that LoadRootUrl may have
	 * opened.
	 */
	private void LoadList(){
		if( JamendoApplication.GetLoadedValue() == false ){
			//存取serve的数据到数据库中。
			AsyncLoadPlayList("");	
			
			// The flag is set as soon as the request is sent, not when it succeeds, so later
			// instances read the database even if this request fails.
			JamendoApplication.SetLoaded();
		}
		else{
			init_list();
			RefreshData();			
			ProgressDiaglog.stopProgressDialog();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Stops the dialog so it does not outlive the visible screen; callbacks that arrive later
		// call stop again.
		ProgressDiaglog.stopProgressDialog();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		ProgressDiaglog.stopProgressDialog();
	}
	
	/**
	 * Each state callback sets is_start and posts update_button_func through the handler, so view
	 * changes happen on the handler's thread.
	 */
	private PlayerEngineListener mPlayerEngineListener = new PlayerEngineListener() {
		@Override
		public void onTrackChanged(final PlaylistEntry playlistEntry) {
		}
		@Override
		public void onTrackProgress(final int seconds) {
		}
		@Override
		public void onTrackBuffering(final int percent) {
		}
		
		@Override
		public void onTrackStop() {
			is_start = false;
			if( handler != null ){
				handler.post(update_button_func);
			}
		}
		
		@Override
		public boolean onTrackStart() {
			// Saves the selected index under the current list name, so GetCurrPlayList can resume
			// from this track on the next refresh.
			is_start = true;
			if( handler != null ){
				handler.post(update_button_func);
			}
			
			if( mPlaylist == null ){
				MyLog.v(TAG, "onTrackStart(), mPlaylist == null" );
			}
			else{
				//更新我记录的播放索引。
				UpdateLastPlayPosition(curr_play_list, mPlaylist.getSelectedIndex());
			}
		
			return true;
		}
		
		@Override
		public void onTrackPause() {
			is_start = false;	
			if( handler != null ){
				handler.post(update_button_func);
			}			
		}
		
		@Override
		public void onTrackStreamError() {
			is_start = false;	
			if( handler != null ){
				handler.post(update_button_func);
			}			
		}
	};
	
	/**
	 * The icon follows the engine's isPlaying, not is_start. Cover and title are redrawn only
	 * while is_start is true, that is, after onTrackStart and before a stop, pause or stream
	 * error.
	 */
	void UpdateButton() {
		boolean is_playing = getPlayerEngine().isPlaying();
		bt_play = (Button) findViewById(R.id.bt_play);
		if( is_playing ){
			bt_play.setBackgroundResource(R.drawable.pause);//正在放。
		}
		else {
			bt_play.setBackgroundResource(R.drawable.play);//停止或者非播放。
		}
		
		if( mPlaylist == null ){
			MyLog.v(TAG, "onTrackStart(), mPlaylist == null");
		}
		else{
			// Errors thrown here when called from update_button_func are caught and logged by that
			// Runnable.
			if( is_start ){
				UpdateView(mPlaylist.getTrack(mPlaylist.getSelectedIndex()).getAlbum().getImage(), 
						mPlaylist.getTrack(mPlaylist.getSelectedIndex()).getTrack().getName() );
			}
		}
		
	}
	
	/**
	 * Any exception from UpdateButton is only logged, so a failed UI refresh does not end the
	 * posted task with an error.
	 */
	Runnable update_button_func = new Runnable() {
		public void run() {
			try
			{
				UpdateButton();
			}
			catch(Exception ex)
			{
				MyLog.v(TAG, "UpdateButton() , EX:" + ex.getMessage() );	
			}
		}
	};
	
	boolean is_start = false;
	Button bt_collect = null, bt_next = null, bt_play = null;
	boolean bIsCollect = false;
	

	/**
	 * Each playback button first checks the network and only shows a toast when it is down; engine
	 * calls are wrapped so their exceptions are logged.
	 */
	void InitButton(){
		bt_collect = (Button) findViewById(R.id.bt_collect);
		
		//收藏。
		bt_collect.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Swaps the favourite icon when focus changes.
				if( hasFocus ){
					v.setBackgroundResource(R.drawable.ic_player_fav);
				}
				else{
					v.setBackgroundResource(R.drawable.ic_player_fav_highlight);
				}
				
			}
		});
		
		bt_collect.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Toggles bIsCollect and its icon; in this class the flag affects only the button
				// image.
				if( bIsCollect == false )
				{
					bIsCollect = true;
					bt_collect.setBackgroundResource(R.drawable.ic_player_fav_selected);
				}
				else
				{
					bIsCollect = false;
					bt_collect.setBackgroundResource(R.drawable.ic_player_fav);
				}
			}
		});
		 
		//删除。
		Button bt_delete = (Button) findViewById(R.id.bt_delete);
		// Calls next() on the engine, the same call bt_next makes.
		bt_delete.setOnClickListener(new View.OnClickListener() {			 
			@Override
			public void onClick(View v) {
				if( !NetUtil.isNetworkAvailable(context) ){
					MyLog.v(TAG, "no net work.");
					Toast.makeText(context, R.string.tip_setting_network, 5).show();
				}
				else{
					try{
						getPlayerEngine().next();
					}
					catch(Exception ex){
						MyLog.v(TAG, "bt_delete.setOnClickListener ex:" + ex.getMessage() );	
					}
				}
			}
		});
		
		//前进。
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_next.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if( !NetUtil.isNetworkAvailable(context) ){
					MyLog.v(TAG, "no net work.");
					Toast.makeText(context, R.string.tip_setting_network, 5).show();
				}
				else{
					try{
						getPlayerEngine().next();
					}
					catch(Exception ex){
						MyLog.v(TAG, "bt_next.setOnClickListener ex:" + ex.getMessage() );	
					}
				}
			}
		});
		
		//播放和暂停。
		bt_play = (Button) findViewById(R.id.bt_play);
		bt_play.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if( !NetUtil.isNetworkAvailable(context) ){
					MyLog.v(TAG, "no net work.");
					Toast.makeText(context, R.string.tip_setting_network, 5).show();
				}
				else{
					try{
						// Pause or play is chosen from the engine's own state, not from is_start.
						if( getPlayerEngine().isPlaying() ){
							getPlayerEngine().pause();//正在放。
						}
						else {
							getPlayerEngine().play();//停止或者非播放。
						}
					}
					catch( Exception ex ){
						MyLog.v(TAG, "bt_play.setOnClickListener ex:" + ex.getMessage() );	
					}
				}
			}
		});
	}
	
	/**
	 * Set when the user picks a playlist and cleared by PlayTest when it swaps a playing engine to
	 * the new list.
	 */
	boolean is_reset = false;
	/**
	 * Saved index to select when a playlist is opened; read from preferences by GetCurrPlayList.
	 */
	int last_position = 0;
	int db_item_count_size = 0;
	
	void PlayTest() {
		
		MyLog.v(TAG, "PlayTest....");
		
		//播放列表为空时，使用测试用的播放列表。
		if( mPlaylist == null || mPlaylist.size() == 0 ){
			
			// A one-track fallback playlist is built when nothing was loaded, so mPlaylist always
			// has a track at the selected index when RefreshData calls UpdateView.
			mPlaylist = new Playlist();
			mPlaylist.setPlaylistPlaybackMode(Playlist.PlaylistPlaybackMode.REPEAT);
			
			Track track = new Track();
			track.setId(18);
			track.setName("hgh");
			track.setNumAlbum(1);
			track.setStream("http://203.0.113.10/static/14_xmf.mp3");
			
			Album album = new Album();
			album.setArtistName("你好");
			album.setId(4);
			album.setImage(null);
			album.setName("abd");
			
			mPlaylist.addTrack(track, album);
		}
		
		//没有网络。
		if( !NetUtil.isNetworkAvailable(context) ){
			MyLog.v(TAG, "PlayTest() no net work.");
			Toast.makeText(context, R.string.tip_setting_network, 5).show();
		}
		//如果开始播放 
		else{
			//如果不一样。
			if( mPlaylist != getPlayerEngine().getPlaylist() ){
				// Runs only when mPlaylist is a different object from the engine's playlist, so
				// refreshing with the same cached Playlist leaves playback alone.
				MyLog.v(TAG, "play test....");
				
				// Idle engine: select the saved index, open the list and play.
				if( getPlayerEngine().isPlaying() == false ){
					mPlaylist.select(last_position);
					getPlayerEngine().openPlaylist(mPlaylist);//打开。
					getPlayerEngine().play();
				}
				else{
					//界面更新。
					UpdateButton();
					//播放列表变了。
					if( is_reset == true ){
						is_reset = false;
						
						// Playing engine and the user picked another list: stop first. For
						// example, tapping a second name while the first list plays builds or
						// fetches a different Playlist, so playback is stopped and the new list is
						// opened at its saved index.
						try {
							//先停止。
							getPlayerEngine().stop();
						}
						catch( Exception ex ){
							MyLog.v(TAG, "STOP:" + ex.getMessage() );	
						}
						
						//重新设置播放列表。
						handler.post(new Runnable() {
							// Posted to the handler, so opening and playing happen in a later
							// message, after stop and the current work have returned.
							public void run() {
								MyLog.v(TAG, "set playlist to play:" );
								mPlaylist.select(last_position);
								getPlayerEngine().openPlaylist(mPlaylist);//打开。
								getPlayerEngine().play();
							}
						});	
					}
				}
			}
		}
	}
	
	/**
	 * Shows a placeholder at once, then FinalBitmap loads the cover asynchronously at 320x150,
	 * showing the logo while it loads and the placeholder again if loading fails.
	 */
	void UpdateView(String res_img_url, String title){
		//设置图片。
		ImageView music_image = (ImageView)findViewById(R.id.music_image);
		music_image.setImageResource(R.drawable.adv_img);
		
		FinalBitmap fb = FinalBitmap.create(context);
		int IMG_WIDTH = 320;
		int IMG_HEIGHT  = 150;
		fb.configLoadingImage(R.drawable.logo);
		fb.configLoadfailImage(R.drawable.adv_img);
		fb.display(music_image, res_img_url, IMG_WIDTH, IMG_HEIGHT);
		
		TextView music_title = (TextView) findViewById(R.id.music_title);
		// The title is followed by the tip_u_3g string resource.
		music_title.setText(title + getString(R.string.tip_u_3g) );
	}
	
	/**
	 * Reads the selected list name, falling back to "儿歌" when none is saved.
	 */
	void GetCurrPlayList(){
		
		SharedPreferences sp = getSharedPreferences("LOVE_BABY_MUSIC_PLAYLIST", Context.MODE_PRIVATE);
		curr_play_list = sp.getString("KK_XXSTRING_KEY_LOVE_BABY_MUSIC_PLAYLIST", "none");		
		// With no saved name, last_position keeps its previous value, which is 0 on a fresh
		// Activity.
		if( curr_play_list == null || "none".equals(curr_play_list)){
			curr_play_list = "儿歌";
		}
		else{
			//读取详细值。
			last_position = sp.getInt("KK_XXSTRING_KEY_LOVE_BABY_MUSIC_PLAYLIST_"+curr_play_list, 0);
		}
	}
	
	/**
	 * Uses the same key prefix plus list name that GetCurrPlayList reads, so each playlist keeps
	 * its own resume index.
	 */
	void UpdateLastPlayPosition(String curr_list,  int position) {
		SharedPreferences sp = getSharedPreferences("LOVE_BABY_MUSIC_PLAYLIST", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		
		editor.putInt("KK_XXSTRING_KEY_LOVE_BABY_MUSIC_PLAYLIST_" + curr_list, position);
		
		editor.commit();
	}
	
	/**
	 * Order matters: the name must be known before the list is built, and PlayTest guarantees a
	 * non-empty mPlaylist before UpdateView below indexes it.
	 */
	void RefreshData(){
		//得到当前播放列表。
		GetCurrPlayList();
		
		//加载当前播放列表。
		LoadAllCurrList();
		
		//播放test.
		PlayTest();
	
		//更新界面。
		UpdateView(mPlaylist.getTrack(mPlaylist.getSelectedIndex()).getAlbum().getImage(), 
				mPlaylist.getTrack(mPlaylist.getSelectedIndex()).getTrack().getName() );
	}

	void LoadAllCurrList(){
		//映射hash表中判断有没有。
		if( this.curr_playlist_tbl.containsKey(curr_play_list) == true ){
			// A cached null fails the null check and falls through to the database, so a list that
			// was empty is queried again next time.
			mPlaylist = curr_playlist_tbl.get(curr_play_list);
			if( mPlaylist != null){
				MyLog.v(TAG, "mPlaylist is exist.");
				return;
			}
		}		
		
		//获取数据库中的值。
		ArrayList<Map<String,String>> all_list = get_db_all_item(this.curr_play_list);
		// Rows arrive newest _id first and become tracks in that order.
		if( all_list != null ){
			// Reset so the first row creates a fresh Playlist instead of appending to the one
			// previously shown; with zero rows mPlaylist stays null and null is cached.
			mPlaylist = null;
			
			for(int i = 0 ; i < all_list.size() ; i++){
				Map<String,String> item = all_list.get(i);
				
				Track track = new Track();
				track.setId(Integer.valueOf(item.get("_id")));
				track.setName(item.get("track_name"));
				track.setNumAlbum(1);
				String url = item.get("track_stream_url");
				// Any URL containing "http" is kept as is. Otherwise the root is prefixed:
				// "a/b.mp3" becomes GetRootUrl(...) + "a/b.mp3".
				if( -1 != url.indexOf("http") ){
					//已经是完整的url。
				}
				else{
					url = RequestUrlConstValue.GetRootUrl(context,"root_site") + url;
				}

				track.setStream(url);
				
				Album album = new Album();
				album.setArtistName(item.get("track_name"));
				album.setId(Integer.parseInt(item.get("web_id")));
				album.setImage(item.get("track_img_url"));
				album.setName("abd");
				
				if( mPlaylist == null ){
					mPlaylist = new Playlist();
					mPlaylist.setPlaylistPlaybackMode(Playlist.PlaylistPlaybackMode.REPEAT);
				}
				
				// The Playlist is created lazily on the first row, with REPEAT playback mode.
				mPlaylist.addTrack(track, album);
			}
			
			//放入内存表中。
			curr_playlist_tbl.put(curr_play_list, mPlaylist);
		}
		else{
			MyLog.v(TAG, "LoadAllCurrList() all_list IS NULL");
		}
	}
	

	/**
	 * 往数据库中加入值。
	 * @param list_data
	 */
	public void add_value_to_db(ArrayList<Map<String,String>> list_data)
	{
		// Null input or a missing table object is only logged, and nothing is written.
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		String table_name = "love_baby_track";
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		if( db_obj == null ||  list_data == null  )
  		{
  			MyLog.v(TAG,"[add_value_to_db] db_obj == null or list_data == null" );
  		}
  		else
  		{
  			MyLog.v(TAG,"add_value_to_db , SIZE:" + list_data.size() );

  			Iterator<Map<String, String>> it1 = list_data.iterator();
  			if( it1 != null )
  			{	
  				while(it1.hasNext())
				{																
					try
					{
						Map<String,String> item = it1.next();
						
  						//第一步，删除重复的。
  						db_obj.execSQL("delete from " + table_name +  " where track_stream_url = ?  ",new String[]{item.get("track_stream_url")} );

  						// The delete before the insert keeps one row per stream URL, replacing any
  						// older copy. A row that throws is logged and skipped, and the loop goes
  						// on with the next row.
  						db_obj.insert(item);
					}
					catch(Exception ex)
					{
						MyLog.v(TAG,"[add_value_to_db] message:" + ex.getMessage() );
					}
					
  				}
  			}
  			else
  			{
  				MyLog.v(TAG,"[add_value_to_db] it1 == null" );	
  			}
  		} 		
	}
	
	
	/**
	 * 去数据库里面取得播放列表的所有的数据。
  	 * 
	 * @param tracklist_name 播放列表的名字。
	 * 
	 * @return 该播放列表的所有的值。
	 */
	ArrayList<Map<String,String>>  get_db_all_item(String tracklist_name)
	{
		// Stays null when the table object is missing; otherwise it holds whatever
		// ConvertDataToList builds from the cursor.
		ArrayList<Map<String,String>> list = null;
		
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		MyLog.v(TAG, "[get_db_all_item]"+ "tracklist_name  = " + tracklist_name);

		String table_name = "love_baby_track";
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		
		if( db_obj == null )
  		{
  			MyLog.v(TAG,"db_obj == null" );
  		}
  		else
  		{
  			//查询语句。
  			String query_str = "select * from " + table_name + " where is_delete <> 1  and tracklist_name = ? order by _id DESC";
  			
  			// Excludes rows with is_delete 1, matches the playlist name as a bound argument, and
  			// orders newest _id first.
  			Cursor cursor = db_obj.query(query_str,
  					new String[] {tracklist_name} );
  			
  			//将得到的数据转化为LIST。
  			list = db_obj.ConvertDataToList(cursor);
  		}
		
		return list;
	}
	
	
//	加载播放列表。
	void AsyncLoadPlayList(String list_name){
		// If no "play_list" URL is mapped, the dialog is closed and no request is sent.
		RequestUrlConstValue.InitUrlMap(context);
		
		String url = RequestUrlConstValue.GetUrl(context, "play_list");
		if( url == null ){
			ProgressDiaglog.stopProgressDialog();
			MyLog.v(TAG, "AsyncLoadPlayList, url == null" );	
		}
		else{
			ProgressDiaglog.startProgressDialog(context);	
			//获取最近一次的更新时间。
			int last_update_time = DBTableManager.get_db_last_updated_time(context, "love_baby_track");
			// The request carries the requested list name (LoadList passes "") and the table's
			// last updated time from DBTableManager.
			AjaxParams	params = new AjaxParams();
			params.put("play_list_name", list_name);
			params.put("last_updated_time", String.valueOf(last_update_time) );//最近更新时间。
			
			FinalHttp fianl_http = new FinalHttp();
			fianl_http.post(url,params, http_get_playlist_callback);
		}
	}

	AjaxCallBack<String> http_get_playlist_callback = new AjaxCallBack<String>() {
		@Override
		public void onLoading(long count, long current) {
		}
		
		@Override
		public void onSuccess(String t) {
			// Parses and stores the rows, then rebuilds the list and playback from the database. A
			// null parse result reaches add_value_to_db, which only logs it.
			MyLog.v(TAG, "http_callback(),onSuccess>>>>"+"TIME:" + Utils.GetTime() );
			
			//返回的JSON值转换。
			ArrayList<Map<String,String>> playlist_item = parse_playlist_string(t);
			//写入到数据库中。
			add_value_to_db(playlist_item);
			//读取当前播放列表的所有值。
			init_list();
			//更新界面。
			RefreshData();
				
			//关闭进度。
			ProgressDiaglog.stopProgressDialog();
		}
				
		@Override
		public void onStart() {
			MyLog.v(TAG, "http_callback(),onStart>>>>"+"TIME:" + Utils.GetTime() );
		}
		
		// Failure skips storing but still rebuilds from whatever the database already holds.
		@Override
		public void onFailure(Throwable t, String strMsg) {
			
			MyLog.v(TAG, "http_callback(),onFailure>>>>" + "TIME:" + Utils.GetTime() );

			//读取当前播放列表的所有值。
			init_list();
			///更新界面。
			RefreshData();
			
			ProgressDiaglog.stopProgressDialog();
		}
	};
	

	/**
	 * Returns null for null input, or when the header is missing or reports zero size or count;
	 * otherwise returns the list JsonAnalyze builds with the mapper below.
	 */
	public ArrayList<Map<String, String>> parse_playlist_string(
			String json_ret) {
		MyLog.v(TAG, "[parse_playlist_string] json_ret:" + json_ret);

		if (json_ret == null) {
			return null;
		}

		WebHeaderInfo header = JsonAnalyze.GetHeaderInfo(json_ret);

		if (header == null || header.size == 0 || header.count == 0) {
			MyLog.v(TAG,
					"[parse_playlist_string]header.size == 0 || header.count == 0");
			return null;
		}
		
		ArrayList<Map<String, String>> list = JsonAnalyze.analyticJson(
				json_ret, new JsonAnalyze.AnalyzeJson() {

					@Override
					public Map<String, String> GetAnalyzeObject(JSONObject jo) {
						// The map keys match the database column names used by the queries and by
						// add_value_to_db.
						if (jo == null) {
							MyLog.v(TAG,
									"[parse_playlist_string] jo == null");
							return null;
						}

						Map<String, String> map_value = new HashMap<String, String>();

						try {
							map_value.put("track_name",
									jo.getString("track_name"));
							map_value.put("track_stream_url",
									jo.getString("track_stream_url"));
							map_value.put("web_id", jo.getString("web_id"));
							map_value.put("track_img_url",
									jo.getString("track_img_url"));
							map_value.put("tracklist_name",
									jo.getString("tracklist_name"));
							
							// is_delete is optional; the other five fields are required.
							if (!jo.isNull("is_delete")) {
								map_value.put("is_delete",
										jo.getString("is_delete"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							MyLog.v(TAG,
									"[parse_playlist_string] MESSAGE:"
											+ e.getMessage());
							// A missing required field makes the mapper return null for that
							// object.
							return null;
						}
						return map_value;
					}
				});
		return list;
	}
	
	
	/**
	 * Playlist names shown in the list; row positions index into it in the click handler.
	 */
	ArrayList<String> album_list = null;
	
	/**
	 * 得到所有的tracklist_name列表。
	 */
	ArrayList<String> LoadTrackList(){
	
		// Returns distinct names across all rows, including rows marked is_delete, or null when
		// the table object is missing or there are no rows.
		ArrayList<String> ret_list = null;
		
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject("love_baby_track");
		
		if( db_obj == null )
  		{
  			MyLog.v(TAG,"db_obj == null" );
  		}
  		else
  		{
  			//重复查询。
  			String query_str = "SELECT DISTINCT tracklist_name FROM love_baby_track";
  			
  			Cursor cs = db_obj.query(query_str,new String[]{});
  			if( cs == null || cs.getCount() == 0 )
  			{
  				MyLog.v(TAG,"cs == null || cs.getCount() == 0" );
  			}
  			else 
  			{
  				ret_list  = new ArrayList<String>();
  				MyLog.v(TAG, "LoadTrackList(), COUNT:" + cs.getCount() );
  				//遍历。
  				try
  				{
  					// An exception ends the loop early, keeping the names already read; the cursor
  					// is closed either way.
  					cs.moveToFirst();
  					do
  					{
  						String value = cs.getString(cs.getColumnIndex("tracklist_name"));
  						//去空格。
  						value.trim();
  						
  						// Empty names are not added to the list.
  						if( value.length() != 0 ) {
  							ret_list.add(value);
  						}
  					}
  					while(cs.moveToNext());
  				}
  				catch(Exception ex)
  				{
  					MyLog.v(TAG, "exception:" + ex.getMessage() );
  				}
  				
  				cs.close();
  			}
  		}
		
		return ret_list;
	}
	
	
	private void init_list()
	{
		//列表。
		list = (ListView) findViewById(R.id.list);	
        
        //加载。
        album_list =  LoadTrackList();
        
        // Falls back to four built-in names when the database yields none.
        if( album_list == null ){
        	//加入默认值。
        	album_list = new ArrayList<String>();
        	album_list.add("儿歌");
        	album_list.add("童谣");
        	album_list.add("故事");
        	album_list.add("声音");
        }
        
        mAdapter = new ImageItemAdapter(this,album_list);

        list.setAdapter(mAdapter);
        list.setClickable(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				
				// Marks a switch so PlayTest will stop a playing engine and open the new list.
				is_reset = true;				
				curr_play_list = album_list.get(position);
				
				//写入shardpreference。
				SharedPreferences sp = context.getSharedPreferences("LOVE_BABY_MUSIC_PLAYLIST", Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = sp.edit();
				
				editor.putString("KK_XXSTRING_KEY_LOVE_BABY_MUSIC_PLAYLIST", album_list.get(position));
				
				editor.commit();
				
				// The saved name is read back by GetCurrPlayList; posting runs the refresh after
				// click handling returns.
				handler.post(new Runnable() {
					public void run() {
						RefreshData();
					}
				});
				
			}
        	
        });
        
	}
	
	
	/** Adapter for the playlist names */
	public class ImageItemAdapter extends BaseAdapter {
		
		/**
		 * Each row shows a playlist name beside an icon.
		 */
		Activity activity = null;
		ArrayList<String> list_value = null;
		/**
		 * Icons cycle by position: position 5 uses 5 % 4 = 1, the second drawable.
		 */
		int[] res_id_tip_img = { R.drawable.promotiondetail_icona,R.drawable.promotiondetail_iconb,R.drawable.promotiondetail_iconc,R.drawable.promotiondetail_icond };
		
		public ImageItemAdapter(Activity activity,
				ArrayList<String> list_all){
			
			this.activity = activity;
			
			list_value =  list_all;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return list_value == null  ? 0 : list_value.size();
		}
		
		@Override
		public Object getItem(int position) {
			return list_value.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;

			ViewCache viewCache;
			// Inflates only when no view is recycled; a recycled view keeps its ViewCache in the
			// tag, so child lookups are not repeated.
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.player_list_item, null);

				// configure view-holder for caching the views of the single row
				viewCache = new ViewCache(rowView);
				rowView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) rowView.getTag();
			}
			
			// fill data	
			
			TextView content_page_middle_text = viewCache.get_app_name_ergetext();
			content_page_middle_text.setText(list_value.get(position));
			
			ImageView img_view =  viewCache.get_img_tip();
			img_view.setImageResource(res_id_tip_img[ position%res_id_tip_img.length ]);

			return rowView;
		}


		/**
		 * Looks up each child view on first use and keeps it for later rows drawn with this view.
		 */
		private class ViewCache {

			private View baseView = null;
			private TextView app_name_erge = null;
			private ImageView img_tip = null;

			public ViewCache(View baseView) {
				this.baseView = baseView;
			}

			public ImageView get_img_tip(){
				if (img_tip == null) {
					img_tip = (ImageView) baseView.findViewById(R.id.img_tip);
				}
				return img_tip;
			}
			

			public TextView get_app_name_ergetext() {
				if (app_name_erge == null) {
					app_name_erge = (TextView) baseView
							.findViewById(R.id.app_name_erge);
				}
				return app_name_erge;
			}

		}
	}

}
