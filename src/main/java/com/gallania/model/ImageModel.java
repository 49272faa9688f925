/*
 * Stores picture records in one local database table, reads them back, and hands new pictures to
 * an upload service. Each query method fetches the table object from the shared table manager,
 * runs SQL that skips rows marked deleted, and returns rows as column-to-value maps. The paging
 * and top-items queries return null when the table object is missing, while the other read methods
 * return an empty list. SaveVoicePic parses a server JSON reply on a background task and replaces
 * the table's contents, then calls the stored callback on the main thread. addPictureRecord
 * inserts a local row and asks UploadService to upload the file.
 */
package com.gallania.model;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;

import com.elvono.commonUtil.JsonAnalyze;
import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.WebHeaderInfo;
import com.elvono.data.DBTableManager;
import com.cynetec.jamendo.service.UploadService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageModel {
	private final String TAG = "ImageModel";
	/**
	 * Every query, insert and delete here goes to this table; chkIsUploaded instead counts rows in
	 * a separate upload-tracking table.
	 */
	private String table_name = "love_baby_web_image";
	private Context context = null;
	/**
	 * Shared with SaveJsonStringToDBTask and read only when the task finishes. A second
	 * SaveVoicePic call made before an earlier task ends replaces it, so the earlier task also
	 * calls the newer callback.
	 */
	private SaveImgDoneCallback callback = null;

	public ImageModel(Context context) {
		this.context = context;
		this.callback = null;
	}

	public ArrayList<Map<String, String>> get_db_all_item(int page_index,
			int db_item_count_size, int LINE_NUM_PER_PAGE) {
		int load_start_index_from_db = 0;
		ArrayList<Map<String, String>> ret_list = null;

		// Pages start at 1, and page 0 or below is treated as page 1. For example, page 3 with 20
		// lines per page gives an offset of 40.
		if (page_index <= 1) {
			load_start_index_from_db = 0;
		} else {
			load_start_index_from_db = (page_index - 1) * LINE_NUM_PER_PAGE;
		}

		// An offset past the known row count skips the query and returns null. An offset equal to
		// the count still runs the query.
		if (db_item_count_size < load_start_index_from_db) {
			MyLog.v(TAG, "get_db_all_item(), load_start_index_from_db:"
					+ load_start_index_from_db + ", db_item_count_size:"
					+ db_item_count_size);
		} else {
			DBTableManager table_manager = DBTableManager
					.get_table_manager_instance(context);
			DBTableManager.DBTableObject db_obj = table_manager
					.GetTableObject(table_name);
			if (db_obj == null) {
				MyLog.v(TAG, "db_obj == null");
			} else {
				String sql_str = "select * from " + table_name
						+ " where is_delete <> 1"
						+ " order by create_time DESC, _id DESC LIMIT ? , ?";
				String[] ar_parms = new String[] {
						String.valueOf(load_start_index_from_db),
						String.valueOf(LINE_NUM_PER_PAGE) };
				Cursor cur = db_obj.query(sql_str, ar_parms);
				ret_list = db_obj.ConvertDataToList(cur);
			}
		}
		return ret_list;
	}

	public ArrayList<Map<String, String>> get_top_items() {
		ArrayList<Map<String, String>> ret_list = null;
		DBTableManager table_manager = DBTableManager
				.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager
				.GetTableObject(table_name);
		if (db_obj == null) {
			MyLog.v(TAG, "db_obj == null");
		} else {
			// Returns at most 50 rows, ordered by likes, then reserved_2, then newest _id as
			// tie-breakers.
			String sql_str = "select * from  " + table_name
					+ "  where is_delete <> 1 "
					+ "order by voice_like_num DESC, reserved_2 DESC, _id DESC  " + "LIMIT 0 , 50 ";
			Cursor cur = db_obj.query(sql_str, null);
			ret_list = db_obj.ConvertDataToList(cur);
		}

		return ret_list;
	}

	public ArrayList<Map<String, String>> get_local_items(int max_count) {
		DBTableManager table_manager = DBTableManager
				.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager
				.GetTableObject(table_name);
		if (db_obj == null) {
			MyLog.v(TAG, "db_obj == null");
			return new ArrayList<Map<String, String>>();
		}

		PersonalModel personal = new PersonalModel(this.context);
		String user_name = personal.getUserName();
		personal.getUserPhone();
		Cursor cur = null;

		// A negative max_count drops the LIMIT clause and returns all of the user's rows. Zero
		// yields an empty list.
		if (max_count < 0) {
			String sql_str = "select * from  " + table_name
					+ "  where is_delete <> 1 "
					+ " and user_name = ? "
					+ "order by create_time DESC";
			cur = db_obj.query(sql_str, new String[] { user_name });
		} else {
			String sql_str = "select * from  " + table_name
					+ "  where is_delete <> 1 "
					+ " and user_name = ? "
					+ "order by create_time DESC LIMIT 0, ?";
			String[] parms= new String[] { user_name, String.valueOf(max_count) };
			cur = db_obj.query(sql_str, parms);
		}
		
		ArrayList<Map<String, String>> ret_list = db_obj.ConvertDataToList(cur);

		if (ret_list == null) {
			ret_list = new ArrayList<Map<String, String>>();
		}

		return ret_list;
	}
	
	public ArrayList<Map<String, String>> getLocalItemsByDate1(String date) {
		DBTableManager table_manager = DBTableManager
				.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager
				.GetTableObject(table_name);
		if (db_obj == null) {
			MyLog.v(TAG, "db_obj == null");
			return new ArrayList<Map<String, String>>();
		}

		PersonalModel personal = new PersonalModel(this.context);
		String user_phone_id = personal.getUserPhone();
		
			// create_time holds year, month, day and hour digits, so a date prefix matched with
			// LIKE selects every hour of that day. This query filters by phone id, not user name.
			String sql_str = "select * from  " + table_name
					+ "  where is_delete <> 1 "
					+ " and phone_id = ? and create_time like ? "
					+ "order by create_time DESC";
			String[] parms= new String[] { user_phone_id, new StringBuilder()
            .append(date)
            .append("%").toString() };
			Cursor cur = db_obj.query(sql_str, parms);

		ArrayList<Map<String, String>> ret_list = db_obj.ConvertDataToList(cur);

		if (ret_list == null) {
			ret_list = new ArrayList<Map<String, String>>();
		}

		return ret_list;
	}
	
	public ArrayList<Map<String, String>> getLocalItemByMonth(String year, String month) {
		DBTableManager table_manager = DBTableManager
				.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager
				.GetTableObject(table_name);
		if (db_obj == null) {
			MyLog.v(TAG, "db_obj == null");
			return new ArrayList<Map<String, String>>();
		}

			// year and month are compared as text, and SaveToDB writes the month without zero
			// padding. A caller must pass "3", not "03".
			String sql_str = "select * from  " + table_name
					+ "  where is_delete <> 1 "
					+ " and year = ? and month = ? "
					+ "order by _id DESC";
			String[] parms= new String[] { year, month };
			Cursor cur = db_obj.query(sql_str, parms);

		ArrayList<Map<String, String>> ret_list = db_obj.ConvertDataToList(cur);

		if (ret_list == null) {
			ret_list = new ArrayList<Map<String, String>>();
		}

		return ret_list;
	}
	
	public ArrayList<Map<String, String>> getLocalItemByUrl(String localPath) {
		DBTableManager table_manager = DBTableManager
				.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager
				.GetTableObject(table_name);
		if (db_obj == null) {
			MyLog.v(TAG, "db_obj == null");
			return new ArrayList<Map<String, String>>();
		}
		
			String sql_str = "select * from  " + table_name
					+ "  where is_delete <> 1 "
					+ " and img_pic_local_url = ? "
					+ "order by create_time DESC";
			String[] parms= new String[] { localPath };
			Cursor cur = db_obj.query(sql_str, parms);

		ArrayList<Map<String, String>> temp_list = db_obj.ConvertDataToList(cur);

		if (temp_list == null) {
			temp_list = new ArrayList<Map<String, String>>();
		}
		

		 // The Handler binds to the calling thread's Looper, so this method must be called on a
		 // thread that has one. The posted uploads run only after this method has returned the
		 // list.
		 final ArrayList<Map<String, String>> temp_list2 = temp_list;
        Handler handler = new Handler();
        // upload every matching picture that has not been uploaded yet
        handler.post(new Runnable(){

            public void run() {
            	 for(int i = 0; i < temp_list2.size(); i++) {
            		 boolean isUploaded1 = chkIsUploaded(temp_list2.get(i).get("img_pic_local_url"));
         			if(!isUploaded1) {
         				// The same local path is passed as both the file and the name source, so
         				// the record file name becomes its last path segment.
         				uploadImageFile("test", temp_list2.get(i).get("img_pic_local_url"), true, temp_list2.get(i).get("img_pic_local_url"));
         			}
            	 }
            }   
        });

		return temp_list;
	}
	

	public void addPictureRecord(String displayName, String localPath) {
		// The row is inserted before the upload starts, so the record exists locally even if the
		// upload later fails.
		SaveToDB(localPath);

		uploadImageFile(displayName, localPath, true, localPath);
	}

	private void uploadImageFile(String record_name, String path,
			boolean uploadRecordPic, String filePath) {
		Intent intent = new Intent(context, UploadService.class);
		intent.setAction("add_to_upload");
		intent.putExtra("file_path", path);
		intent.putExtra("record_name", record_name);
		// The text after the last slash is sent as the record file name. For example, "/a/b/c.jpg"
		// gives "c.jpg", and a path without a slash is sent whole because lastIndexOf returns -1
		// and the substring starts at 0.
		intent.putExtra("record_file_name",
				filePath.substring(filePath.lastIndexOf("/") + 1));
		if (uploadRecordPic)
			intent.putExtra("url", "uploadimage");
		context.startService(intent);
	}

	private void SaveToDB(String url) {
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		
		// create_time is built from year, month+1 (Time months are 0-based), day and hour, with
		// each of the last three zero-padded to two digits. A four-digit year therefore gives a
		// 10-character string, which keeps the string sort used by the queries in time order.
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		
		String create_time_pattern = "%d%02d%02d%02d";
		Map<String, String> map = new HashMap<String, String>();
		map.put("create_time", String.format(create_time_pattern, t.year, t.month + 1, t.monthDay, t.hour));
		map.put("img_pic_local_url", url);
		
		PersonalModel personal = new PersonalModel(this.context);
		map.put("user_name", personal.getUserName());
		map.put("phone_id", personal.getUserPhone());
		// year and month are stored unpadded, matching how getLocalItemByMonth expects its
		// arguments.
		map.put("year", String.format("%d", t.year));
		map.put("month", String.format("%d", t.month + 1));
		
		db_obj.insert(map);
	}

	public void SaveVoicePic(String json_ret, SaveImgDoneCallback callback) {
		// Empty or null input returns at once, and the callback is never invoked.
		if (json_ret == null || json_ret.length() == 0) {
			MyLog.v(TAG, "json_ret == null || json_ret.length() == 0");
			return;
		}

		this.callback = callback;
		SaveJsonStringToDBTask asnyc_task = new SaveJsonStringToDBTask(
				json_ret);
		asnyc_task.execute();
	}

	/**
	 * Parses and writes on a background thread. Any exception there is logged and swallowed, so
	 * onPostExecute still runs and the callback fires even when nothing was saved.
	 */
	private class SaveJsonStringToDBTask extends AsyncTask<Void, Void, Void> {

		String json;

		public SaveJsonStringToDBTask(String json) {
			this.json = json;
		}

		protected Void doInBackground(Void... v) {
			try {
				ArrayList<Map<String, String>> list_data = parse_json_string(json);
				add_value_to_db(list_data);

			} catch (Exception e) {
				Log.e("PersonalModel",
						"SetUserNameAsnycTask::doInBackground : error=["
								+ e.getMessage() + "]");
				e.printStackTrace();

			}

			return null;
		}

		protected void onPostExecute(Void unused) {
			// runs in main thread
			super.onPostExecute(unused);
			if (callback != null) {
				callback.callback();
			}
		}
	}

	private void add_value_to_db(ArrayList<Map<String, String>> list_data) {
		DBTableManager table_manager = DBTableManager
				.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager
				.GetTableObject(table_name);
		// A null list, which parse_json_string returns for an empty or header-less reply, returns
		// before the delete, so the existing rows are kept.
		if (db_obj == null || list_data == null) {
			MyLog
					.v(TAG,
							"[add_value_to_db] add_value_to_db db_obj == null or list_data == null");
			return;
		}

		MyLog.v(TAG, "add_value_to_db" + " , " + "SIZE:" + list_data.size());

		// delete old data
		Iterator<Map<String, String>> it1 = list_data.iterator();
		if (it1 != null) {
			// Deletes every row in the table, including rows added locally by SaveToDB, before
			// inserting the parsed rows.
			String sql_str = "delete from " + table_name;
			db_obj.execSQL(sql_str, null);

			while (it1.hasNext()) {
				try {
					Map<String, String> map = it1.next();
					// The check runs against the emptied table, so it only skips a later entry
					// whose normal URL repeats one already inserted from this list. Entries
					// without that URL are always inserted. An exception affects only its own row.
					if (!chkIsLoaded(map.get("img_pic_normal_url"))) {
						db_obj.insert(map);
					}
				} catch (Exception e) {
					MyLog.v(TAG, "[add_value_to_db] message:" + e.getMessage());
				}
			}

			// The table manager is closed only after a successful pass; early returns leave it
			// open.
			table_manager.close();
		} else {
			MyLog.v(TAG, "[add_value_to_db] it1 == null");
		}
	}

	/**
	 * Returns true to mean no upload is needed. This happens for a null or empty path, for a path
	 * containing "sdcard", or for a path already listed in the upload-tracking table. It returns
	 * false only for other paths with no tracking row.
	 */
	private boolean chkIsUploaded(String track_stream_url) {
		boolean need_download = true;
		if (track_stream_url == null || track_stream_url.length() == 0 || -1 != track_stream_url.indexOf("sdcard")) {
			MyLog.v(TAG, "checkIsUploaded file:" + track_stream_url
					+ " not need uploaded");
			need_download = true;
		} else {
			MyLog.v(TAG, "chkIsUploaded() check file_path:"
					+ track_stream_url + " need uploaded or not");
			int db_item_count_size = DBTableManager.get_db_count("love_baby_file_uploaded_or_not", context,
					"track_local_file", track_stream_url);

			if (db_item_count_size > 0) {
				need_download = true;
			} else {
				need_download = false;
			}
		}

		return need_download;
	}
	
	/**
	 * Returns true when this table already has a row with the given normal URL. A null or empty
	 * URL counts as not loaded.
	 */
	boolean chkIsLoaded(String track_stream_url) {
		boolean chkIsLoaded = false;
		if (track_stream_url == null || track_stream_url.length() == 0) {
			MyLog.v(TAG, "file:" + track_stream_url
					+ " not need loaded.");
			chkIsLoaded = false;
		} else {
			MyLog.v(TAG, "chkIsLoaded() check file_path:"
					+ track_stream_url + " need loaded or not");
			int db_item_count_size = DBTableManager.get_db_count(table_name, context,
					"img_pic_normal_url", track_stream_url);

			if (db_item_count_size > 0) {
				chkIsLoaded = true;
			} else {
				chkIsLoaded = false;
			}
		}

		return chkIsLoaded;
	}

	public ArrayList<Map<String, String>> parse_json_string(String json_ret) {
		MyLog.v(TAG, "[parse_json_string] json_ret:" + json_ret);
		if (json_ret == null) {
			return null;
		}

		WebHeaderInfo header = JsonAnalyze.GetHeaderInfo(json_ret);
		// A missing header or one reporting zero size or zero count yields null instead of an
		// empty list.
		if (header == null || header.size == 0 || header.count == 0) {
			MyLog.v(TAG, "[parse_json_string]header.size == 0 || header.count == 0");
			return null;
		}

		ArrayList<Map<String, String>> result_list = JsonAnalyze.analyticJson(
				json_ret, new JsonAnalyze.AnalyzeJson() {
					public Map<String, String> GetAnalyzeObject(JSONObject jo) {
						if (jo == null) {
							MyLog.v(TAG, "[parse_json_string] jo == null");
							return null;
						}

						Map<String, String> map_value = new HashMap<String, String>();

						try {
							// phone_id and create_time are required. If either is absent,
							// getString throws, and the catch turns this entry's map into null.
							// The other fields are copied only when present and non-null.
							map_value.put("phone_id", jo
									.getString("phone_id"));
							if (!jo.isNull("img_pic_normal_url")) {
								map_value.put("img_pic_normal_url",
										jo.getString("img_pic_normal_url"));
							}
							if (!jo.isNull("img_pic_128_128_url")) {
								map_value.put("img_pic_128_128_url",
										jo.getString("img_pic_128_128_url"));
							}
							map_value.put("create_time",
									jo.getString("create_time"));
							if (!jo.isNull("user_name")) {
								map_value.put("user_name",
										jo.getString("user_name"));
							}

							if (!jo.isNull("is_delete")) {
								map_value.put("is_delete",
										jo.getString("is_delete"));
							}

							if (!jo.isNull("year")) {
								map_value.put("year",
										jo.getString("year"));
							}

							if (!jo.isNull("month")) {
								map_value.put("month",
										jo.getString("month"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
							MyLog.v(TAG, "[parse_json_string] MESSAGE:"
									+ e.getMessage());
							map_value = null;
						}

						return map_value;
					}
				});

		return result_list;
	}

	/**
	 * Called on the main thread once SaveVoicePic's background work ends. The returned int is
	 * ignored.
	 */
	public interface SaveImgDoneCallback {
		public int callback();
	}

}
