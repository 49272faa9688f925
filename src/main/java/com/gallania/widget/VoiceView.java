/*
 * A compound view that records microphone audio to an .amr file, plays it back for review, then
 * saves it under a name entered in a dialog or discards it. A state field drives the record
 * button: IDLE starts recording, RECORDING stops and plays back (PLAYING), and PLAYING or FINISH
 * (playback ended) opens the rename dialog, whose result reaches listener.save with the file path.
 * Cancel deletes the file and calls listener.cancel; restart deletes it and records again.
 * Runnables on one Handler advance a wave image and a progress bar every 500 ms.
 */
package com.gallania.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elvono.commonUtil.MyLog;
import com.cynetec.jamendo.JamendoApplication;
import com.cynetec.jamendo.util.download.DownloadHelper;
import com.gallania.activity.R;
import com.gallania.activity.RenameRecordDlg;
import com.gallania.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class VoiceView extends LinearLayout {

	/**
	 * save receives the chosen name and the recorded file's path; cancel is called after the take
	 * has been deleted.
	 */
	public interface VoiceViewListener {
		public void cancel();

		public void save(String voiceName, String filePath);
	}
	/**
	 * 还未开始录制状态
	 */
	private static final int STATE_IDLE = -1;
	/**
	 * 正在录制状态
	 */
	private static final int STATE_RECORDING = 0;

	/**
	 * 正在播放状态
	 */
	private static final int STATE_PLAYING = 1;

	private static final int STATE_FINISH = 2;

	private int state = STATE_IDLE;
	private Handler handler = new Handler();

	private VoiceViewListener listener;

	private int recording_img[] = { R.drawable.wave_0, R.drawable.wave_1,
			R.drawable.wave_2, R.drawable.wave_3, R.drawable.wave_4,
			R.drawable.wave_5 };
	private ImageView stat_record = null;
	private int mAnimationCnt = 0;
	/**
	 * Each 500 ms tick cycles the six wave images (tick 7 shows 7 % 6 = wave_1) and advances the
	 * bar, whose maximum of 360 ticks covers 180 s.
	 */
	private Runnable mRecordAnimation = new Runnable() {

		@Override
		public void run() {
			mAnimationCnt++;
			stat_record
					.setImageResource(recording_img[mAnimationCnt
							% recording_img.length]);
			mProgressBar.setProgress(mAnimationCnt);
			handler.postDelayed(mRecordAnimation, 500);
		}

	};

	/**
	 * Uses half-second ticks like the recording animation, so the bar's maximum is twice the clip
	 * length in seconds.
	 */
	private Runnable mPlayAnimation = new Runnable() {

		@Override
		public void run() {
			mAnimationCnt++;
			mProgressBar.setProgress(mAnimationCnt);
			handler.postDelayed(mPlayAnimation, 500);
		}

	};

	private MediaRecorder mediaRecorder = null;
	private String fileRecordPath = null;
	private Button btnRecord = null;
	private ProgressBar mProgressBar;
	private String defName;
	private MediaPlayer mediaPlayer;

	public VoiceView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_voice_view_layout, this);
		init();
	}

	public VoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_voice_view_layout, this);
		init();
	}

	/**
	 * Any running recorder is stopped first. State and label change only if the new recording
	 * started.
	 */
	public void start() {
		this.stopRecord();
		if (startRecord()) {
			this.state = STATE_RECORDING;
			btnRecord.setText(R.string.record_finish);
		}
	}

	/**
	 * A take that was not saved is deleted in every state, including after a finished recording.
	 */
	public void stop() {
		switch (state) {
		case STATE_PLAYING:
			stopPlay();
			break;
		case STATE_FINISH:
			;
			break;
		default:
			stopRecord();
		}
		deleteRecord();
	}

	public void setListener(VoiceViewListener l) {
		listener = l;
	}

	public void setDefName(String defName) {
		this.defName = defName;
	}

	private void init() {
		stat_record = (ImageView) findViewById(R.id.stat_record);
		mProgressBar = (ProgressBar) findViewById(R.id.record_progressbar);

		Button mCancelButton = (Button) this
				.findViewById(R.id.record_cancel);
		mCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each branch deletes the take before the listener hears of the cancel.
				switch (state) {
			case STATE_PLAYING:
				stopPlay();
				deleteRecord();
				break;
			case STATE_FINISH:
				deleteRecord();
				break;
			default:
				try {
					stopRecord();
				} catch (Exception ex) {
					MyLog.v("RecordController", "mCancelButton ex:"
							+ ex.getMessage());
				}
				deleteRecord();
			}
				if (listener != null) {
					listener.cancel();
				}
			}
		});

		btnRecord = (Button) this
				.findViewById(R.id.record_starter);
		btnRecord.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stopping a recording switches the button to "save" and plays the take back at
				// once.
				if (state == STATE_RECORDING) {
					stopRecord();
					btnRecord.setText(R.string.record_save);
					startPlay();
					state = STATE_PLAYING;
				} else if (state == STATE_IDLE) {
					start();
				} else {
					if (state == STATE_PLAYING) {
						stopPlay();
					}
					// The path is cleared after save, so a later stop or cancel cannot delete the
					// saved file. The state is left unchanged.
					new RenameRecordDlg(getContext(),
							new RenameRecordDlg.RenameCallback() {
								@Override
								public void done(boolean bOk, String sName) {
									if (bOk) {
										if (listener != null) {
											listener.save(sName, fileRecordPath);
											fileRecordPath = null;
										}
									}
								}
							}, defName)
							.show();
				}
			}
		});

		Button btnRestart = (Button) this
				.findViewById(R.id.record_restarter);
		btnRestart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In IDLE there is no recorder, so stopRecord only removes the animation callback.
				switch (state) {
				case STATE_IDLE:
					stopRecord();
					break;
				case STATE_PLAYING:
					stopPlay();
					break;
				case STATE_FINISH:
					;
					break;
				default:
					stopRecord();
				}
				deleteRecord();
				if(startRecord()){
					state = STATE_RECORDING;
					btnRecord.setText(R.string.record_finish);
				}
			}
		});
		
	}

	/**
	 * The recorder is configured as source, format, encoder, output file, then prepare, which is
	 * the order MediaRecorder requires. Returns false, with no state change by the caller, when
	 * the folder or prepare fails.
	 */
	private boolean startRecord() {
		boolean result = true;

		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

		String dir = DownloadHelper.getDownloadPath() + "/record";

		try {
			// mkdirs returns false when the folder already exists, so only a new folder is logged.
			boolean success = (new File(dir)).mkdirs();
			if (success) {
				Log.v(JamendoApplication.TAG, "Directory: " + dir
						+ " created");
			}
		} catch (Exception e) {
			Log.e(JamendoApplication.TAG, "Error creating folder", e);
			return false;
		}

		Time t = new Time();
		t.setToNow();
		// Time.month is zero-based, hence the +1. The name only resolves to the minute, so two
		// recordings started in the same minute use the same file.
		String file_name = String.format("recorder_%d_%02d_%02d_%02d%02d.amr",
				t.year, t.month + 1, t.monthDay, t.hour, t.minute);
		File audioFile = new File(dir, file_name);
		// Set before prepare, so a failed prepare still leaves this path for deleteRecord.
		fileRecordPath = dir + "/" + file_name;
		mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
		try {
			mediaRecorder.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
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
		return result;
	}

	/**
	 * Exceptions from stop or release are logged, and the animation is removed in every case.
	 */
	private void stopRecord() {
		try {
			if (mediaRecorder != null) {
				mediaRecorder.stop();
				mediaRecorder.release();
				mediaRecorder = null;
			}
		} catch (Exception ex) {
			Log.v("RecordController", "ex:" + ex.getMessage());
		}

		stopRecordAnimation();
	}

	private void startRecordAnimation() {
		mAnimationCnt = 0;
		mProgressBar.setMax(360);
		handler.postDelayed(mRecordAnimation, 500);
	}

	private void stopRecordAnimation() {
		handler.removeCallbacks(mRecordAnimation);
	}

	/**
	 * With no path (for example after a save) the File constructor throws, and the exception is
	 * only logged.
	 */
	private void deleteRecord() {
		try {
			File output = new File(fileRecordPath);
			if (output.isFile()) {
				output.delete();
			}
		} catch (Exception ex) {

			MyLog.v("RecordController", "delete_record  return:"
					+ ex.getMessage());
		}
	}

	private void startPlayAnimation(int recordTime) {
		mAnimationCnt = 0;
		mProgressBar.setMax(recordTime);
		handler.postDelayed(mPlayAnimation, 500);

	}

	/**
	 * Resets the bar to empty and stops the half-second play ticks.
	 */
	private void stopPlayAnimation(int recordTime) {
		mAnimationCnt = 0;
		mProgressBar.setMax(recordTime);
		mProgressBar.setProgress(0);
		handler.removeCallbacks(mPlayAnimation);
	}

	/**
	 * The player is reused across calls and reset before each new source. An empty path returns
	 * before any setup. Any failure is printed, and no animation starts.
	 */
	private void startPlay() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		if (StringUtil.isEmpty(fileRecordPath)) {
			return;
		}
		mediaPlayer.reset();
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Releasing the player first means the next playback builds a new one.
					stopPlay();
					state = STATE_FINISH;
				}
			});

			File file = new File(fileRecordPath);
			FileInputStream fis = new FileInputStream(file);
			try {
				mediaPlayer.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}
			mediaPlayer.prepare();
			mediaPlayer.start();
			// Example: a 12.5 s clip gives 12500/1000 = 12, times 2 = 24 half-second ticks.
			startPlayAnimation(mediaPlayer.getDuration() / 1000 * 2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void stopPlay() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (Exception ex) {
				MyLog.v("RecordController",
						"StopRecordPlay(), mediaPlayer.stop() catch exception:"
								+ ex.getMessage());
			}
			// The duration is read before release, since the player cannot be queried afterwards.
			stopPlayAnimation(mediaPlayer.getDuration() / 1000 * 2);
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

}
