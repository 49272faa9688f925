package com.cynetec.jamendo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.cynetec.jamendo.media.PlayerEngine;
import com.cynetec.jamendo.media.PlayerEngineListener;
import com.cynetec.jamendo.service.PlayerService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.tsz.afinal.FinalBitmap;

/**
 * The one Application of the APK: the settings and server flags, the phone id, the
 * once-per-process load flags, the player engine and the image loaders.
 */
public class JamendoApplication extends Application {

	public static final String TAG = "JamendoApplication";

	private static JamendoApplication instance;

	private static boolean sSettingDownload = true;
	private static boolean sSettingBack = true;
	private static boolean sSettingDownloadWifi = true;
	private static boolean sLoaded;
	private static boolean sVoiceLoaded;

	private boolean updateVersionFlg;
	private boolean logTypeFlg;
	private String phoneId;
	private PlayerEngine playerEngine;

	public static JamendoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SharedPreferences sp = getSharedPreferences("LOVE_BABY_MUSIC_PLAYLIST", Context.MODE_PRIVATE);
		sSettingDownload = sp.getBoolean("STRING_KEY_SYSCFG_DOWNLOAD_SETTING", true);
		sSettingBack = sp.getBoolean("STRING_KEY_SYSCFG_BACKGROUND_SETTING", true);
		sSettingDownloadWifi = sp.getBoolean("STRING_KEY_SYSCFG_BACKGROUND_SETTING_ONLY_WIFI", true);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static FinalBitmap GetFinalBitmap(Context context) {
		return FinalBitmap.create(context);
	}

	public PlayerEngine getPlayerEngineInterface() {
		if (playerEngine == null) {
			playerEngine = new PlayerService();
		}
		return playerEngine;
	}

	public void setPlayerEngineListener(PlayerEngineListener listener) {
		getPlayerEngineInterface().setListener(listener);
	}

	public static boolean GetSettingDownloadFlg() { return sSettingDownload; }
	public static void SetSettingDownloadFlg(boolean flg) { sSettingDownload = flg; }
	public static boolean GetSettingBackFlg() { return sSettingBack; }
	public static void SetSettingBackFlg(boolean flg) { sSettingBack = flg; }
	public static boolean GetSettingDownloadWifiFlg() { return sSettingDownloadWifi; }
	public static void SetSettingDownloadWifiFlg(boolean flg) { sSettingDownloadWifi = flg; }

	public static boolean GetLoadedValue() { return sLoaded; }
	public static void SetLoaded() { sLoaded = true; }
	public static boolean GetVoiceLoadedValue() { return sVoiceLoaded; }
	public static void SetVoiceLoaded() { sVoiceLoaded = true; }

	public boolean GetUpdateVersionFlg() { return updateVersionFlg; }
	public void SetUpdateVersionFlg(boolean flg) { updateVersionFlg = flg; }
	public void SetLogTypeFlg(boolean flg) { logTypeFlg = flg; }
	public String GetPhoneID() { return phoneId; }
	public void SetPhoneID(String id) { phoneId = id; }
}
