/*
 * A dialog for playing back a recorded audio file and then keeping or deleting it. The play button
 * switches between PlayRecord and StopRecordPlay, tracked by b_Playing. Playback stops the shared
 * PlayerEngine if it was playing, and StopRecordPlay starts it again, with b_last_playing carrying
 * that fact between the two calls. While the clip plays, a Handler runnable cycles stat_play
 * through three frames until Cancel_Play_Img_Timer removes it. Save stops playback and dismisses,
 * keeping the file; Cancel and Back also delete the file at file_url.
 */
package com.gallania.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.elvono.commonUtil.MyLog;
import com.cynetec.jamendo.JamendoApplication;
import com.cynetec.jamendo.media.PlayerEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class RecordSaveDialog extends Dialog {
	private String TAG = "RecordSaveDialog";

	private Button mSaveButton;
	private Button mCancelButton;
	private String file_url;

	private Context context = null;

	public RecordSaveDialog(Activity context, String file_url) {
		super(context);
		// The click handlers read file_url only when pressed, so storing it after super() and
		// before init is enough.
		this.file_url = file_url;
		init(context);
		this.context = context;
	}

	/**
	 * Creates the dialog with the given theme.
	 * 
	 * @param context
	 *            the activity in which the dialog should run
	 * @param theme
	 *            a style resource describing the theme to use for the window
	 */
	public RecordSaveDialog(Activity context, int theme) {
		// This constructor and the next leave file_url null, so PlayRecord returns before starting
		// anything.
		super(context, theme);
		init(context);
	}

	/**
	 * Creates the dialog with the given cancel behaviour.
	 * 
	 * @param context
	 *            the activity in which the dialog should run
	 * @param cancelable
	 *            whether the dialog is cancelable
	 * @param cancelListener
	 *            the listener to be invoked when the dialog is canceled
	 */
	public RecordSaveDialog(Activity context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	/**
	 * Fetched from the application singleton on every call, not cached.
	 */
	private PlayerEngine getPlayerEngine() {
		final PlayerEngine serviceInstance = JamendoApplication.getInstance()
				.getPlayerEngineInterface();
		return serviceInstance;
	}

	/**
	 * Created lazily by PlayRecord and released and nulled by StopRecordPlay, so null means there
	 * is no playback session.
	 */
	MediaPlayer mediaPlayer;
	boolean b_Playing = false;
	/**
	 * Set when this dialog stopped the PlayerEngine; StopRecordPlay clears it and calls play().
	 */
	private boolean b_last_playing = false;

	// 播放录音时先停止音乐播放器，停止录音播放后再恢复
	void PlayRecord() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}

		// A null or empty path returns before the PlayerEngine is touched, so its playback is left
		// as it was.
		if (file_url == null || file_url.length() == 0) {
			MyLog.v("PlayRecord", "file_url == null || file_url.length() == 0");
			return;
		}
		// Returns a player kept from an earlier call to its idle state so setDataSource can be
		// called again.
		mediaPlayer.reset();

		try {
			if (getPlayerEngine().isPlaying()) {
				b_last_playing = true;
				getPlayerEngine().stop();
			}

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						// When the clip ends by itself, this does what a manual stop does: it
						// clears the toggle, releases the player, resumes the engine and restores
						// the play label.
						public void onCompletion(MediaPlayer mp) {
							b_Playing = false;
							StopRecordPlay();
							bt_start_play.setText(R.string.record_play);
						}
					});

			File file = new File(file_url);
			FileInputStream fis = new FileInputStream(file);
			// The stream's descriptor is handed to the player. prepare() is synchronous, so it
			// blocks until the file is ready before start().
			mediaPlayer.setDataSource(fis.getFD());
			mediaPlayer.prepare();
			mediaPlayer.start();
			// The animation starts only after start() returned; any exception above skips it.
			Start_Play_Img_Timer();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

			// After an I/O failure the engine is still stopped and flagged. A later StopRecordPlay
			// resumes it, because mediaPlayer stays non-null.
			if (getPlayerEngine().isPlaying()) {
				b_last_playing = true;
				getPlayerEngine().stop();
			}
		}
	}

	void StopRecordPlay() {
		// With no player this does nothing, so a second call, for example Cancel followed by Back,
		// leaves the engine alone.
		if (mediaPlayer != null) {
			try {
				// stop() can throw if the player was never prepared, for example after a failed
				// prepare. The exception is caught so that release still runs.
				mediaPlayer.stop();
			} catch (Exception ex) {
				MyLog.v(TAG, "StopRecordPlay(), mediaPlayer.stop() catch exception:" + ex.getMessage());
			}
			// Save, Cancel and Back all stop here; the next play makes a new player.
			mediaPlayer.release();
			mediaPlayer = null;
			Cancel_Play_Img_Timer();

			if (b_last_playing) {
				b_last_playing = false;
				getPlayerEngine().play();
			}
		}
	}

	Timer timer = new Timer();

	void Start_Play_Img_Timer() {
		// The first frame change comes 50 ms after playback starts, and then every 500 ms from the
		// runnable itself.
		handler.postDelayed(task, 50);
	}

	void Cancel_Play_Img_Timer() {
		handler.removeCallbacks(task);
		// Puts stat_play back to its static image once the loop is removed.
		stat_play.setImageResource(R.drawable.navigation_playing_num);
	}

	/**
	 * Not reset between plays, so a replay continues from the last frame; at index 2 the next tick
	 * wraps to 0.
	 */
	int curr_index = 0;
	public int stat_img[] = { R.drawable.navigation_playing_gif_1,
			R.drawable.navigation_playing_gif_2,
			R.drawable.navigation_playing_gif_3 };
	Handler handler = new Handler();
	// cycles the playing animation every 500 ms
	Runnable task = new TimerTask() {
		public void run() {
			curr_index++;
			if (curr_index >= stat_img.length) {
				curr_index = 0;
			}
			stat_play.setImageResource(stat_img[curr_index]);
			handler.postDelayed(this, 500);
		}
	};

	void Cancel_Save() {
		File output = new File(file_url);
		// Deletes only when the path names a regular file; the dialog is dismissed either way.
		if (output.isFile()) {
			output.delete();
		} else {
			MyLog.v(TAG, "Cancel_Save(), output.isFile() return false.");
		}
		RecordSaveDialog.this.dismiss();
	}

	Button bt_start_play = null;
	ImageView stat_play = null;

	private void init(Activity context) {
		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.record_save_dialog);

		stat_play = (ImageView) findViewById(R.id.stat_play);

		setOnKeyListener(new Dialog.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean consumed = false;
				// Back deletes the file before stopping playback, the opposite order from the
				// Cancel button. Search is consumed so it does nothing while the dialog is open.
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					Cancel_Save();
					StopRecordPlay();
					consumed = true;
					break;
				case KeyEvent.KEYCODE_SEARCH:
					consumed = true;
					break;
				default:
					break;
				}
				return consumed;
			}
		});

		bt_start_play = (Button) findViewById(R.id.bt_start_play);
		bt_start_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label and b_Playing change together on every press, whether or not playback
				// really started.
				if (b_Playing) {
					b_Playing = false;
					StopRecordPlay();
					bt_start_play.setText(R.string.record_play);
				} else {
					b_Playing = true;
					PlayRecord();
					bt_start_play.setText(R.string.record_play_stop);
				}
			}
		});

		mSaveButton = (Button) findViewById(R.id.record_save);
		mSaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StopRecordPlay();
				RecordSaveDialog.this.dismiss();
			}
		});

		mCancelButton = (Button) findViewById(R.id.record_cancel);
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StopRecordPlay();
				Cancel_Save();
			}
		});
	}

}
