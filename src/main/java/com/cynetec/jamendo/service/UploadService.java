package com.cynetec.jamendo.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.cynetec.jamendo.JamendoApplication;
import com.elvono.commonUtil.MyLog;
import com.elvono.data.DBTableManager;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.httputil.SyncHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the app's recordings and pictures. Action add_to_upload posts the file at extra
 * file_path to the server URL whose key is the extra url (upload_voice when there is none), with
 * the record's name, file name, story and phone id, and records the file in
 * love_baby_file_uploaded_or_not once the server took it.
 */
public class UploadService extends IntentService {

	private static final String TAG = "UploadService";
	private static final String TABLE = "love_baby_file_uploaded_or_not";

	public UploadService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null || !"add_to_upload".equals(intent.getAction())) {
			return;
		}
		String path = intent.getStringExtra("file_path");
		String key = intent.getStringExtra("url");
		String url = RequestUrlConstValue.GetUrl(this, key == null ? "upload_voice" : key);
		if (path == null || url == null) {
			MyLog.v(TAG, "nothing to upload: " + path + ", " + url);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		put(params, "record_name", intent.getStringExtra("record_name"));
		put(params, "record_file_name", intent.getStringExtra("record_file_name"));
		put(params, "story_web_id", intent.getStringExtra("story_web_id"));
		JamendoApplication app = JamendoApplication.getInstance();
		put(params, "phone_id", app == null ? null : app.GetPhoneID());
		if (new SyncHttp().uploadPhoto(url, path, params)) {
			add_value_to_db(this, path);
		}
	}

	private static void put(Map<String, String> params, String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
	}

	/** Forgets that the file was uploaded. */
	public static void delete_upload_file(Context context, String path) {
		DBTableManager.get_table_manager_instance(context).execSQL(
				"delete from " + TABLE + " where track_local_file = ?", new Object[] { path });
	}

	/** Records that the file was uploaded. */
	public static void add_value_to_db(Context context, String path) {
		Map<String, String> item = new HashMap<String, String>();
		item.put("track_local_file", path);
		DBTableManager.get_table_manager_instance(context).GetTableObject(TABLE).insert(item);
	}
}
