/*
 * Hosts a VoiceView that records while the activity is visible. When the view reports save, the
 * recording is added to a RecordVoiceModel store, the user's star count goes up by 2 and a toast
 * confirms it. Cancel just finishes the activity.
 */
package com.gallania.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.elvono.house.activity.BaseActivity;
import com.gallania.model.PersonalModel;
import com.gallania.model.RecordVoiceModel;
import com.gallania.widget.VoiceView;

import java.util.Calendar;

public class ShortVoiceActivity extends BaseActivity {
	private static final String[] SHARE_MESSAGES = { "就是星星有点少", "满天的星星呀，我是哪一颗..", "小太阳没有啦，星星快出来.", "星星你要去哪儿." };
	private VoiceView voiceView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View parent = LayoutInflater.from(this).inflate(
				R.layout.short_voice_activity_layout, null);
		setContentView(parent);
		voiceView = (VoiceView) parent.findViewById(R.id.personal_voice_view);
		voiceView.setListener(new VoiceView.VoiceViewListener() {
			
			@Override
			public void save(String displayName, String filePath) {
				saveVoice(displayName, filePath);
			}
			
			@Override
			public void cancel() {
				finish();
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Recording starts in onStart and stops in onStop.
		voiceView.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		voiceView.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// stop() runs here after onStop has already called it, so VoiceView has to accept a second
		// stop.
		voiceView.stop();
	}
	
	private void saveVoice(String displayName, String localPath) {
		// 保存录音
		RecordVoiceModel voiceModel = new RecordVoiceModel(getApplicationContext(), "love_baby_local_voice_ext");
		voiceModel.addVoiceRecord(displayName, localPath);
		voiceModel.getLocalItemByUrl(localPath);
		
		
		updateStarNumTips();
	}
	
	private void updateStarNumTips() {
		// 星星+2
		PersonalModel pm = new PersonalModel(ShortVoiceActivity.this);
		int oldStarNum = pm.getUserStarNum();
		final Calendar cal = Calendar.getInstance();
		// Date value stored with the new count: (year - 2000) * 365 + zero-based month * 12 + day.
		// For 1 August 2013 that is 13 * 365 + 7 * 12 + 1 = 4830.
		int time = (cal.get(Calendar.YEAR) - 2000) * 365 + cal.get(Calendar.MONTH) * 12 + cal.get(Calendar.DAY_OF_MONTH);
		pm.setUserStarNum(oldStarNum + 2, time);
		Toast.makeText(ShortVoiceActivity.this, "宝宝收到了来自爸爸妈妈的2颗星星，继续加油啊。", Toast.LENGTH_LONG).show();
	}

}
