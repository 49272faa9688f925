/*
 * Screen that records a spoken reading of a story over optional looping background music, plays it
 * back and uploads it. init reads the story and flags from the intent and registers an exit
 * receiver. initData or a search result fills in the story text. The record button moves a small
 * state field: from idle it starts the music and the microphone recorder, and from recording it
 * stops and plays the file back. Save asks for a name, uploads the file, and passes the resulting
 * URL to the presenter, whose uploadResult closes the screen on success.
 */
package com.telreno.snail.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.format.Time;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.cynetec.jamendo.JamendoApplication;
import com.cynetec.jamendo.util.download.DownloadHelper;
import com.telreno.snail.R;
import com.telreno.snail.api.GenericExceptionProcesser;
import com.telreno.snail.api.qiniu.FsRetrofit;
import com.telreno.snail.ffmpeg.music.Music;
import com.telreno.snail.model.cache.UserCache;
import com.telreno.snail.model.response.story.GetTagStoryResponse;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.fragment.EditNameDialogFragment;
import com.telreno.snail.ui.presenter.UploadVoiceAtPresenter;
import com.telreno.snail.ui.view.IUploadRecordAtView;
import com.telreno.snail.ui.widget.MultipleRowTextView;
import com.telreno.snail.util.LogUtils;
import com.telreno.snail.util.PinYin4JUtils;
import com.telreno.snail.util.UIUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Serves as the presenter's view, receiving searchEnd and uploadResult. It is also the click
 * listener for play, cancel and save, and the listener for the name dialog.
 */
public class NewRecordActivity extends BaseActivity<IUploadRecordAtView, UploadVoiceAtPresenter> implements IUploadRecordAtView, View.OnClickListener,EditNameDialogFragment.EditNameDialogListener {

    public static String TAG = "NewRecordActivity";

    static final int LINE_NUM_PER_PAGE = 20;
    public static final int SELECT_MUSIC_RESULT = 11;
    public static final String SELECT_MUSIC_RESULT_BUNDLE="SELECT_MUSIC_RESULT_BUNDLE";

    /**
     * These annotated fields are filled by the companion ViewBinder and nulled by its unbind.
     */
    @Bind(R.id.record_start)
    View record_start_view;

    @Bind(R.id.waitingBar1)
    View waitingBar1;

    @Bind(R.id.waitingBar2)
    View waitingBar2;

    @Bind(R.id.record_save)
    View record_save_view;

    @Bind(R.id.chronometer_record)
    Chronometer chronometer_record;

    @Bind(R.id.chronometer_play)
    Chronometer chronometer_play;

    @Bind(R.id.play_control)
    ImageButton play_control;

    @Bind(R.id.btnCancel)
    Button btnCancel;

    @Bind(R.id.btnSave)
    Button btnSave;

    @Bind(R.id.toolbox_serach_icon)
    View toolbox_serach_icon;

    @Bind(R.id.toolbox_search_edit)
    EditText toolbox_search_edit;

    @Bind(R.id.choose_background_music_file)
    Button choose_background_music_file;
    
    private TextView view_title;
    private TextView view_content;
    private MultipleRowTextView view_content2;
    /**
     * Values taken by state. The record button acts only in IDLE and RECORDING, and stopRecord
     * resets the state to IDLE whenever it runs.
     */
    private static final int STATE_IDLE    = -1;
    private static final int STATE_RECORDING = 0;
    private static final int STATE_PLAYING   = 1;
    private static final int STATE_FINISH    = 2;

    public static String NEED_PINYIN = "NEED_PINYIN";
    public static String NEED_BACK = "NEED_BACK";
    public static String STORY_INFO = "STORY_INFO";

    private String defName;
    private boolean isHide;
    private int state = STATE_IDLE;
    private MediaRecorder mediaRecorder = null;
    private ProgressBar mProgressBar = null;
    /**
     * Absolute path of the latest recording. startRecord sets it before preparing the recorder,
     * and playback, upload and deletion all read it. It stays null until the first recording
     * attempt.
     */
    private String fileRecordPath = null;
    private String fileNewName = null;
    private ImageButton btnRecord = null;
    private MediaPlayer mediaPlayer;
    private MediaPlayer mediaPlayerBackground = null;
    /**
     * stopPlayBackground sets this flag and startPlayBackground clears it. The background player's
     * completion listener reads it to decide whether to loop again.
     */
    private boolean bStop = false;
    private WindowManager wm = null;
    private WindowManager.LayoutParams wmParams = null;
    private GestureDetector mGestureDetector;
    private ImageView leftbtn = null;
    private ImageView rightbtn = null;
    private int mAlpha = 0;
    private boolean bNeedPinYin = false;
    private boolean bNeedBack = false;
    private int mCurrPos = 0;
    private LayoutInflater mInflater;
    private ViewFlipper viewFlipper = null;
    int db_item_count_size = 0;
    private GetTagStoryResponse.ResultEntity item;
    
    ArrayList<Map<String ,String>> storylist_item;
    
    @Override
    public void init() {
    	// The extras are optional. Without them item stays null, so initData takes the list
    	// branch, and both flags default to false.
    	Intent itent=getIntent();
    	 final Bundle data = itent.getExtras();  
 		if(data != null)  
		{
			item = (GetTagStoryResponse.ResultEntity)data.get(STORY_INFO);
			
			bNeedPinYin = data.getBoolean(NEED_PINYIN,false);
		    bNeedBack = data.getBoolean(NEED_BACK,false);
		}
        // The receiver finishes this screen when an ExitApp broadcast arrives. onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ExitApp");
        registerReceiver(broadcastReceiver, filter);
    }
    
   @Override
    protected int provideContentViewId() {
        return R.layout.activity_newrecord_activity;
    }

    @Override
    public void initData() {
    	// A story passed in the intent is shown at once. Without one, the text stays empty until a
    	// search picks one.
    	if(item != null) {
    		initStoryPager();
    	}
    	else {
    		AsyncLoadStoryList();
    	}
    }

    void AsyncLoadStoryList()
    {

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorder is stopped and both players are released before the file is deleted, so
        // nothing is still writing or reading it. An exception in any step ends the block quietly
        // and skips the steps after it.
        try
        {
            stopRecord();
            if(mediaPlayer!=null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            releaseBackground();
        	deleteRecord();
        	unregisterReceiver(broadcastReceiver);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Only the background music stops when the screen leaves the foreground. The recorder and
        // the voice playback keep their state.
        stopPlayBackground();
    }
    @Override
    public void initView() {
		setToolbarTitle(getString(R.string.story_record_2));

		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		play_control.setOnClickListener(this);


		view_title = (TextView) findViewById(R.id.view_title);
		view_content = (TextView) findViewById(R.id.view_content);
		view_content2 = (MultipleRowTextView) findViewById(R.id.view_content2);


		mProgressBar = (ProgressBar) this.findViewById(R.id.new_record_progressbar);
		btnRecord = (ImageButton) this.findViewById(R.id.record_control);

		btnRecord.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(TAG, "state:" + state);
				if (state == STATE_RECORDING) {
					// Stopping: reset the record clock, release the recorder, and play back what
					// was just recorded at once, swapping the start panel for the save panel.
					chronometer_record.setBase(SystemClock.elapsedRealtime());
					chronometer_record.stop();
					btnRecord.setImageResource(R.drawable.recording_1);
					stopRecord();
					startPlay();
					waitingBar1.setVisibility(View.GONE);
					waitingBar2.setVisibility(View.GONE);
					record_save_view.setVisibility(View.VISIBLE);
					record_start_view.setVisibility(View.GONE);
					// This is set after stopRecord has already set IDLE. Further taps do nothing
					// until Cancel puts the state back to IDLE.
					state = STATE_PLAYING;
				} else if (state == STATE_IDLE) {
					try {
						// Halts any playback from the app-wide player engine before the microphone
						// recorder is set up.
						JamendoApplication.getInstance().getPlayerEngineInterface().stop();
                        if(startRecord()) {
                            waitingBar1.setVisibility(View.VISIBLE);
                            waitingBar2.setVisibility(View.VISIBLE);
                            // Setting the base one second in the past makes the clock show 00:01
                            // straight away, since a Chronometer displays now minus base.
                            chronometer_record.setBase(SystemClock.elapsedRealtime() - 1000);
                            chronometer_record.start();
                            btnRecord.setImageResource(R.drawable.recording_2);
                            state = STATE_RECORDING;
                        }
					} catch (Exception ex) {
						state = STATE_IDLE;
						Log.d(TAG, "ex:" + ex.getMessage());
					}
				}
			}
		});
		toolbox_search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Either the IME send action or a hardware Enter key triggers the search; for
				// IME-only actions the event is null. A blank query is still consumed, but no
				// search runs.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String query = toolbox_search_edit.getText().toString().trim();
					if(query.length() > 0)
					{
						// Asks for page 1 of matches. searchEnd later takes the first hit as the
						// story.
						mPresenter.search(1,query);
					}
					return true;
				}
				return false;
			}

		});
		toolbox_serach_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String query = toolbox_search_edit.getText().toString().trim();
				if(query.length() > 0)
				{
					mPresenter.search(1,query);
				}
			}
		});

		choose_background_music_file.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewRecordActivity.this, BackgroundMusicChooseActivity.class);
				// The literal 11 matches SELECT_MUSIC_RESULT, which is the code onActivityResult
				// checks.
				startActivityForResult(intent, 11);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// resultCode is not examined. A returned intent without a Music extra leaves the previous
		// choice in place.
		if ((requestCode == SELECT_MUSIC_RESULT && intent != null)) {
			Music music = (Music) intent.getSerializableExtra(SELECT_MUSIC_RESULT_BUNDLE);
			if (music != null) {
				// The choice takes effect at the next startRecord, which starts background music
				// from this file.
				selectedMusic = music;
				choose_background_music_file.setText(getString(R.string.music_selected)+music.getName());
			}
		}
    }

    private Music selectedMusic = null;

    private void stopPlayBackground()
    {
        // The flag is raised before stopping so that the completion listener does not restart the
        // track.
        bStop = true;

        if (mediaPlayerBackground != null) {

            mediaPlayerBackground.stop();
        }
    }

    private void releaseBackground()
    {
        if (mediaPlayerBackground != null) {
            mediaPlayerBackground.release();
            mediaPlayerBackground = null;
        }
    }

    private void startPlayBackground()
    {

        try {
            bStop  = false;
            if(selectedMusic != null) {

                // Any earlier background player is released before a new one is created, so at
                // most one exists.
                releaseBackground();
                mediaPlayerBackground = new MediaPlayer();
                mediaPlayerBackground.reset();
                mediaPlayerBackground.setDataSource(selectedMusic.getPath());//设置数据源
                // Preparation runs asynchronously. Starting the track and setting its volume
                // happen only in onPrepared.
                mediaPlayerBackground.prepareAsync();
                mediaPlayerBackground.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        // Both channels are set to 0.4 of full volume.
                        mp.setVolume(0.4f,0.4f);

                    }
                });
                mediaPlayerBackground.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Each time the track ends it is started again unless stopped, so the
                        // music loops for as long as recording continues.
                        if(!bStop)
                        {
                            try {
                                mediaPlayerBackground.start();
                            }
                            catch (Exception e)
                            {

                            }
                        }
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private void startPlay() {
        // Background music is stopped first. Any earlier voice player is released before a new one
        // is built from the recorded file, so repeated plays never leave two players alive.
        stopPlayBackground();
        try {
            if (fileRecordPath != null) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(fileRecordPath);//设置数据源
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        // recording_4 is the icon while playing; recording_3 marks stopped or
                        // finished playback.
                        play_control.setImageResource(R.drawable.recording_4);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        play_control.setImageResource(R.drawable.recording_3);
                        chronometer_play.setBase(SystemClock.elapsedRealtime());
                        chronometer_play.stop();
                    }
                });
                // Same one-second offset as the record clock, so playback time starts at 00:01.
                chronometer_play.setBase(SystemClock.elapsedRealtime() - 1000);
                chronometer_play.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadFile(String path)
    {
        showWaitingDialog(getString(R.string.record_uploading));

        FsRetrofit.getInstance().uploadFileToQiNiu(path, new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                // The upload counts as successful only with an OK response and a non-empty key in
                // the JSON. Otherwise the dialog is dismissed and a failure toast shown. On
                // success the dialog stays up until uploadResult hides it.
                if(responseInfo.isOK()) {
                    String keyInJson =  jsonObject.optString("key");
                    if(keyInJson != null && keyInJson.length() > 0) {
                    	// The playable URL is a fixed host prefix followed by the key the storage
                    	// service returned.
                    	String fileUrl = "http://voice.example/"+keyInJson;

						// Without a story, the chosen name doubles as the title and the story id
						// is sent as an empty string. The logged-out call also passes the name as
						// a separate argument.
						if(!UserCache.isLogin())
						{
							mPresenter.postVoiceToStoryNoRegister(fileUrl,
									item == null ? fileNewName:item.getStory_title(),
									item == null ? "": String.valueOf(item.get_id()),fileNewName);
						}
						else {
							mPresenter.postVoiceToStory(fileUrl,
									item == null ? fileNewName:item.getStory_title(),
									item == null ? "": String.valueOf(item.get_id()));
						}
						return;
                    }
                }
                hideWaitingDialog();
                UIUtils.showToast(UIUtils.getString(R.string.save_fail));
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                    // Upload failures that arrive through this callback end in uploadError rather
                    // than in complete.
                    uploadError((Throwable)o);
            }
        },false);
    }

    final void uploadError(Throwable throwable)
    {
        hideWaitingDialog();
        // If the shared processor handles the error itself, nothing more is shown. Otherwise the
        // message is logged and the generic failure toast appears.
        if(!GenericExceptionProcesser.process(throwable)) {
            if (throwable != null) {
                LogUtils.sf(throwable.getLocalizedMessage());
            }
            UIUtils.showToast(UIUtils.getString(R.string.save_fail));
        }
    }

    @Override
    protected UploadVoiceAtPresenter createPresenter() {
        return new UploadVoiceAtPresenter(this);
    }

    private void initStoryPager() {
		if(item != null) {
			view_title.setText(item.getStory_title());
			view_content.setText(item.getStory_content_desc());
			view_content2.setText(item.getStory_content_desc());
		}
    }

    /**
     * Splits on CRLF and, for each non-empty line, emits its pinyin followed by the line itself,
     * each ending in CRLF. For example, lines A and B give pinyin(A), A, pinyin(B), B. Empty
     * content yields an empty string, and lines separated only by LF stay joined as one line.
     */
    public static String getDisplay(String content)
    {
        StringBuilder  sb = new StringBuilder();
        String[] line = content.split("\r\n");
        for(int i=0;i<line.length;i++) {

            if(line[i].length() > 0 && ( (!line[i].equals("\r\n")) || !line[i].equals("\n") ) ) {
                String pinyin = PinYin4JUtils.getPinYin(line[i]);
                sb.append(pinyin);
                sb.append("\r\n");
                sb.append(line[i]);
                sb.append("\r\n");
            }
        }
        return sb.toString();
    }


    private boolean startRecord() {
    	boolean res =false;
        // Background music starts before the recorder, so both run together. The recorder takes
        // microphone input and writes AAC audio in an MPEG-4 container.
        startPlayBackground();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        String dir = DownloadHelper.getDownloadPath() +"/record";
		try{

			// create a File object for the parent directory
			boolean success =  new File(dir).mkdirs();
			if(success) {
				Log.v(TAG, "Directory: " + dir + " created");
			}
		}catch (Exception e) {
			Log.e(TAG, "Error creating folder", e);
			return false;
		}
		Time t = new Time();
		t.setToNow();
		// Time.month is zero-based, so one is added. Hour and minute are written together, so 9
		// and 7 become 0907. Two recordings started in the same minute get the same name.
		String file_name = String.format("recorder_%d_%02d_%02d_%02d%02d.m4a", t.year, t.month+1, t.monthDay, t.hour, t.minute);
		File audioFile =  new File(dir, file_name);

		// The path is stored before prepare, so it is set even when prepare fails and false is
		// returned.
		fileRecordPath = dir+"/"+file_name;
		Log.v(TAG, "fileRecordPath: " + fileRecordPath + " created");

    	mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
        try {
            // On a prepare failure the recorder and the just-started background player are both
            // released. Returning false tells the caller to leave the state at IDLE.
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            releaseBackground();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            releaseBackground();
            return false;
        }
        mediaRecorder.start();
        res = true;
        return res;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		// Recording starts only if every entry in grantResults is granted. An empty grantResults
		// array also counts as granted. This path does not show the waiting bars and does not
		// offset the clock base.
		if(requestCode == 10000)
		{
			boolean result = true;
			for(int r : grantResults)
			{
				if(r  != PackageManager.PERMISSION_GRANTED)
				{
					result= false;
					break;
				}
			}
			if(result) {
                if(startRecord()) {
                    chronometer_record.setBase(SystemClock.elapsedRealtime());
                    chronometer_record.start();
                    btnRecord.setImageResource(R.drawable.recording_2);
                    state = STATE_RECORDING;
                }
			}
			else {
				UIUtils.showToast("Please set the priority.");
			}
		}
	}
    /**
     * MediaRecorder.stop can throw, for example when it is called too soon after start. The
     * recorder is released either way, and the state returns to IDLE even when nothing was
     * recording.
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
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
        state = STATE_IDLE;
    }

    private void deleteRecord() {
        try {
            // A null path makes the File constructor throw, and the catch absorbs it, so calling
            // this before any recording does nothing.
            File  output = new File(fileRecordPath);
            if(output.isFile())
            {
                output.delete();
            }
        } catch (Exception ex) {
            Log.v("RecordController", "delete_record  return:" + ex.getMessage());
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.play_control:
		    	try {
		    		
			        // Toggles playback. If playing, it stops and resets the play clock; otherwise
			        // startPlay builds a fresh player from the file. Before the first playback
			        // mediaPlayer is null and the tap does nothing.
			        if(mediaPlayer != null) {
			        	if(mediaPlayer.isPlaying()) {
			        		mediaPlayer.stop();
			        		play_control.setImageResource(R.drawable.recording_3);
			        		chronometer_play.setBase(SystemClock.elapsedRealtime());
			        		chronometer_play.stop();
			        	}
			        	else
			        	{
			        		play_control.setImageResource(R.drawable.recording_4);
			        		startPlay();
			        	}
			        	
			        }
		    	}catch (Exception e)
		    	{}
		        break;
		    case R.id.btnCancel:

		    	// Confirming discards the recording file, stops both clocks and the voice
		    	// playback, and restores the start panel with the state at IDLE so a new recording
		    	// can begin.
		    	showMaterialDialog(getString(R.string.record_dlg_warn),getString(R.string.record_dlg_save_warn),getString(R.string.record_dlg_ok), getString(R.string.record_cancel),new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						state = STATE_IDLE;
						hideMaterialDialog();
						deleteRecord();
			        	chronometer_play.setBase(SystemClock.elapsedRealtime());
						chronometer_play.stop();
			        	chronometer_record.setBase(SystemClock.elapsedRealtime());
			        	chronometer_record.stop();
			        	if(mediaPlayer!=null) {
			        		mediaPlayer .stop();
			        		play_control.setImageResource(R.drawable.recording_3);
			        	}
			        	waitingBar1.setVisibility(View.GONE);
				        waitingBar2.setVisibility(View.GONE);
			        	record_save_view.setVisibility(View.GONE);
						record_start_view.setVisibility(View.VISIBLE);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideMaterialDialog();
					}
				});
		        break;
		    case R.id.btnSave:

		    	// Show the Edit Name DialogFragment
		    	if(!UserCache.isLogin())
		    	{
					EditNameDialogFragment editNameDialogFragment = EditNameDialogFragment.newInstance(item == null? "":item.getStory_title());
					editNameDialogFragment.show(getSupportFragmentManager(), "fragment_edit_name");
		    	}
		    	else
		    	{
		    		EditNameDialogFragment editNameDialogFragment = EditNameDialogFragment.newInstance(item == null? "":item.getStory_title());
			    	editNameDialogFragment.show(getSupportFragmentManager(), "fragment_edit_name");
		    	}

	        	break;
	    }
	}

	// This is called when the dialog is completed
	@Override
	public void onFinishEditDialog(String inputText) {
		// The trimmed name is kept for the upload, and the latest recording path is what gets
		// sent.
		if(inputText != null ) {
			fileNewName = inputText.trim();
			uploadFile(fileRecordPath);
		}

	}



	@Override
	public void uploadResult(int retcode) {
		hideWaitingDialog();
		// A code of 0 means success: show a toast and close the screen. Any other code is appended
		// to the failure message and the screen stays open.
		if (retcode != 0)
		{
			UIUtils.showToast(getString(R.string.save_fail)+":"+retcode);
		} else {

			UIUtils.showToast(getString(R.string.save_success));

			finish();

		}
	}

	@Override
	public void searchEnd(List<GetTagStoryResponse.ResultEntity> result) {
		// A null or empty result leaves the current story unchanged.
		if(result != null && result.size() > 0)
		{
			item = result.get(0);
			initStoryPager();
		}
	}

	private Handler handler = new Handler();
	private int mAnimationCnt = 0;
	/**
	 * Each run increments the counter, sets it as the progress bar value and reposts itself after
	 * 500 ms. After 10 runs, about five seconds, the progress is 10. It keeps going until its
	 * callbacks are removed from the handler.
	 */
	private Runnable mRecordAnimation = new Runnable() {
		@Override
		public void run() {
			mAnimationCnt ++ ;
			if(600 <= mProgressBar.getProgress()) {
			}
			mProgressBar.setProgress(mAnimationCnt);
			handler.postDelayed(mRecordAnimation, 500);
		}
	};

}
