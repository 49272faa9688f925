/*
 * Keeps a local SQLite table of voice recordings. It reads pages and filtered subsets of rows
 * through DBTableManager, inserts newly recorded files and hands each one to UploadService. It
 * also merges JSON voice lists into the table on a background AsyncTask. The table name defaults
 * to love_baby_web_voice but can be replaced in the constructor, and add_value_to_db chooses its
 * matching column by comparing against that default. The paged, top, test and hot queries return
 * null when the table object is missing, while the local-item queries return an empty list
 * instead. SaveVoiceRecord stores its callback in a shared field that the task reads once the
 * merge is done.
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
import com.gallania.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordVoiceModel {

	private final String TAG = "RecordVoiceModel";
	/**
	 * Default table; the constructor keeps it unless given a non-empty name, and add_value_to_db
	 * compares against this exact literal to pick its key column.
	 */
	private String table_name = "love_baby_web_voice";
	/**
	 * Run on the UI thread from onPostExecute after a JSON merge finishes; its int result is
	 * ignored.
	 */
	public interface SaveDoneCallback{
		public int callback();
	}
	
	private Context context = null;
	/**
	 * Shared with SaveJsonStringToDBTask, so a second SaveVoiceRecord call made before the first
	 * task ends replaces the callback both tasks will invoke.
	 */
	private SaveDoneCallback callback = null;
	public RecordVoiceModel(Context context, String str_tbl_name){
		
		this.context = context;
		this.callback = null;
		// A null or empty name leaves the default table in place.
		if(str_tbl_name != null && str_tbl_name.length() > 0){
			table_name = str_tbl_name;
		}
	}

	// 返回数据库中总链表数据
	public ArrayList<Map<String,String>> get_db_all_item(int page_index, int db_item_count_size, int LINE_NUM_PER_PAGE){
		// Page numbers are 1-based and anything at or below 1 maps to offset 0; for example, page
		// 3 with 20 lines per page gives offset 40.
		int load_start_index_from_db = (page_index <= 1)? 0:((page_index-1) * LINE_NUM_PER_PAGE);
		
		// With 30 rows and offset 40 this returns null; when the count equals the offset the query
		// still runs and yields no rows.
		if(db_item_count_size < load_start_index_from_db){
			MyLog.v(TAG, "get_db_all_item(), load_start_index_from_db:" + load_start_index_from_db + ", db_item_count_size:" + db_item_count_size);
			return null;
		}
		
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		if(db_obj == null){
			MyLog.v(TAG, "db_obj == null");
			return null;
		}
		
		// Rows flagged is_delete = 1 are hidden; the two placeholders are SQLite's LIMIT offset,
		// count, bound from the strings built below.
		String sql = "select * from " + table_name + " where is_delete <> 1 order by modify_time DESC, voice_like_num DESC, reserved_2 DESC, _id DESC LIMIT ? , ?" ;
		Cursor cursor = db_obj.query(sql, new String[]{ String.valueOf(load_start_index_from_db), String.valueOf(LINE_NUM_PER_PAGE)});
		return db_obj.ConvertDataToList(cursor);
	}
	
	
	public ArrayList<Map<String,String>> get_top_items(){
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		if(db_obj == null){
			MyLog.v(TAG, "db_obj == null");
			return null;
		}
		
		// Top list is the 50 most-liked visible rows, with ties broken by reserved_2 and then
		// newest _id.
		String sql = "select * from  " + table_name + "  where is_delete <> 1 order by voice_like_num DESC, reserved_2 DESC, _id DESC  LIMIT 0 , 50 " ;
		Cursor cursor = db_obj.query(sql, null);
		
		return db_obj.ConvertDataToList(cursor);
	}

	
	public ArrayList<Map<String,String>> get_test_items(){
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		if(db_obj == null){
			MyLog.v(TAG, "db_obj == null");
			return null;
		}
			
		// Unlike the other reads, this returns every row, including deleted ones, in no set order.
		Cursor cursor = db_obj.query("select * from  " + table_name, null);
		
		return db_obj.ConvertDataToList(cursor);
	}
	
	public ArrayList<Map<String,String>> get_local_items(int max_count){
		ArrayList<Map<String,String>> return_data;
		
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		if(db_obj == null){
			MyLog.v(TAG, "db_obj == null");
			return_data = new ArrayList<Map<String,String>>();
			return return_data;
			
		}else{
			Cursor cursor = null;
			// A negative max_count removes the limit; zero gives LIMIT 0, 0 and so an empty list.
			if(max_count < 0){
				cursor = db_obj.query("select * from  " + table_name + "  where is_delete <> 1  order by create_time DESC", null);
			}else{
				cursor = db_obj.query("select * from  " + table_name + "  where is_delete <> 1  order by create_time DESC LIMIT 0, ?", new String[]{ String.valueOf(max_count)});
			}
			
			return_data = db_obj.ConvertDataToList(cursor);
			if(return_data  != null){
				final ArrayList<Map<String, String>> temp_list = return_data;
				// new Handler() binds to the calling thread's Looper, so this method must run on a
				// thread that has one; the posted scan runs later, after the list has been
				// returned.
				Handler handler = new Handler();
				handler.post(new Runnable(){
					public void run() {
						for(int i = 0; i < temp_list.size(); ++i){
							// Each row's track_local_url serves as both the upload path and the
							// record path, with story id "-1" marking it as not tied to a story.
							if(!chkIsUploaded(temp_list.get(i).get("track_local_url"))){
								uploadRecordFile(temp_list.get(i).get("track_name"), temp_list.get(i).get("track_local_url"), false, temp_list.get(i).get("track_local_url"), "-1");
							}				
						}
					}
				});
			}else{
				return_data = new ArrayList<Map<String,String>>();
			}
		}
		return return_data;
	}
	
	public ArrayList<Map<String,String>> getLocalItemByUrl(String localPath) {
		ArrayList<Map<String,String>> return_data;
		
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		if(db_obj == null){
			MyLog.v(TAG, "db_obj == null");
			return_data = new ArrayList<Map<String,String>>();
			return return_data;
			
		}
		
		// The path is bound as a parameter, so it must match the stored track_local_url exactly.
		Cursor cursor = db_obj.query("select * from  " + table_name + "  where is_delete <> 1  and track_local_url = ? order by create_time DESC", new String[]{localPath});
		
		return_data = db_obj.ConvertDataToList(cursor);
		if(return_data  == null) {
			return_data = new ArrayList<Map<String,String>>();
		}
		
		return return_data;
	}
	
	public ArrayList<Map<String,String>> getLocalItemByMonth(String year, String moth){
		ArrayList<Map<String,String>> return_data;
		
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		if(db_obj == null){
			MyLog.v(TAG, "db_obj == null");
			return_data = new ArrayList<Map<String,String>>();
			return return_data;
			
		}
		
		// Year and month are compared as strings; saveToDB stores month unpadded (March as "3"),
		// so callers must pass the same form.
		Cursor cursor = db_obj.query("select * from  " + table_name + "  where is_delete <> 1 and year = ? and month = ? order by create_time desc, _id DESC", new String[]{ year, moth});
		
		return_data = db_obj.ConvertDataToList(cursor);
		if(return_data  == null) {
			return_data = new ArrayList<Map<String,String>>();
		}
		
		return return_data;
	}
	
	public int getItemCntByMonth(String year, String month) {
		int count = 0;
		String sql = null;
		Cursor c = null;
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		if(db_obj == null){
			MyLog.v(TAG, "get_db_count(),db_obj == null");
			return count ;
		}
			
		try {
			// count(1) returns one row whose column is literally named "count(1)", which is how
			// the value is looked up below.
			c = db_obj.query("select count(1) from  " + table_name + "  where is_delete <> 1 and year = ? and month = ? " ,  new String[]{ year, month}); 
			
			if(c == null){
				MyLog.v(TAG, "c == null, sql:" + sql);
				return count ;
			}
			
			// Any exception during the query or read yields 0, the same as an empty month.
			c.moveToFirst();
			count = c.getInt(c.getColumnIndex("count(1)"));
			MyLog.v(TAG, "get_db_count count:" + count);
			c.close();
		}catch(Exception ex){
			MyLog.v(TAG, "message:" + ex.getMessage());
			return 0;
		}
		
		return count;
	}
	
	public void addVoiceStoryRecord(String record_name, String path, String story_id){
		// saveToDB returns the resolved display name, which becomes the upload's record_name;
		// story_id is forwarded as the story_web_id extra.
		String isSucess = saveToDB(record_name, path);
		uploadRecordFile(isSucess, path, false, path, story_id);
	}
	
	public void addVoiceRecord(String record_name, String path){
		String isSucess = saveToDB(record_name, path);
		// An empty story id means uploadRecordFile adds no story_web_id extra.
		uploadRecordFile(isSucess, path, false, path, "");
	}
	
	/**
	 * A non-empty name wins; otherwise the text between the last '/' and the last '.' is used, so
	 * "/a/b/rec01.amr" gives "rec01". It returns null when there is no '.' or '/' past index 0.
	 */
	public String GetName(String name, String record_path){
	String tremp_name = null;
	if(!StringUtil.isEmpty(name))
		return name;
	int end = record_path.lastIndexOf('.');
	if(end == -1 || end < 1){
		MyLog.v(TAG, "ex:end == -1");
		return null;
	}
	 
	int start = record_path.lastIndexOf('/');
    if(start == -1 || start < 1){
    	MyLog.v(TAG, "SaveToDB(), ex:start == -1");
		return null;
	}
    tremp_name = record_path.substring(start + 1, end);
    return tremp_name;
	
	}
	
	private String saveToDB(String record_name, String file_record_path){
		// With no file path nothing is inserted and the caller's name comes back unchanged.
		if(StringUtil.isEmpty(file_record_path)){
			MyLog.v(TAG, "SaveToDB(), ex:file_record_path == null || file_record_path.length() == 0");
			return record_name;
		}
		// GetName may return null here, and that null is stored as track_name.
		record_name = GetName(record_name, file_record_path);
		
		MyLog.v(TAG, "file_record_path:" + file_record_path +",SaveToDB(), tremp_name:" + record_name);
		
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		
		Map<String, String> item = new HashMap<String, String>();
        
		// Time.month is zero-based, hence the +1; each part after the year is two digits, so the
		// timestamp has hour precision, sorts as text and orders the modify_time queries.
		String pattern = "%d%02d%02d%02d";
		Time t = new Time();
		t.setToNow();
		item.put("create_time",String.format(pattern,t.year,t.month + 1, t.monthDay, t.hour));
		item.put("modify_time",String.format(pattern,t.year,t.month + 1, t.monthDay, t.hour));
		item.put("track_name", record_name);
		item.put("track_local_url", file_record_path);
		item.put("year", String.format("%d", t.year));
		// Stored unpadded via %d, which is the form getLocalItemByMonth and getItemCntByMonth must
		// be queried with.
		item.put("month", String.format("%d", t.month + 1));
		PersonalModel personal = new PersonalModel(context);
		item.put("voice_user",personal.getUserName() );
		item.put("voice_user_phone_id",personal.getUserPhone());
		item.put("voice_user_old", personal.getUserBirthday());
		// New local rows start with 2 likes and 2 stars.
		item.put("voice_like_num", "2");
		item.put("star_num", "2");
		
		// Unlike the read methods, db_obj is used here without a null check.
		db_obj.insert(item);
		
		return record_name;
	}
	
	/**
	 * Queues one file with UploadService under the add_to_upload action; record_file_name is the
	 * part after the last '/', or the whole path when there is no '/' (index -1 plus 1 is 0).
	 */
	private void uploadRecordFile(String record_name, String upload_file_path, boolean b_upload_record_pic,  String record_file_path, String story_web_id){
		Intent intent = new Intent(context, UploadService.class);
    	intent.setAction("add_to_upload");
    	intent.putExtra("file_path", upload_file_path);
    	
    	intent.putExtra("record_name", record_name);
    	
    	intent.putExtra("record_file_name",  record_file_path.substring(record_file_path.lastIndexOf("/") + 1));
    	
    	if(story_web_id != null && story_web_id.length() > 0){
    		intent.putExtra("story_web_id", story_web_id);
    	}
    	
    	// Every call shown here passes false, so the url extra is never set by this class.
    	if(b_upload_record_pic){
    		intent.putExtra("url", "update_voice_img");
    	}
    	context.startService(intent);
	}
	
	public void updateShreaUrlToDB(String track_local_url, String web_share_url){
		MyLog.v(TAG, "UpdateRecordToDB, track_local_url:" + track_local_url + ", share_url_path" + web_share_url);
		
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		if(db_obj == null){
			MyLog.v(TAG, "[add_value_to_db] love_baby_local_voice_ext db_obj == null or list_data == null");
			return;
		}
		// The update names love_baby_local_voice_ext directly rather than table_name; db_obj is
		// used only to run the statement.
		db_obj.execSQL("update love_baby_local_voice_ext set web_share_url= ? where track_local_url = ?  " , new String[] { web_share_url, track_local_url});
		
	}
	
	public void shareRecordToFriend(String tempPath){
		
	}
	public void updateRecordToDB(String PIC_URL, String file_record_path){
		MyLog.v(TAG, "UpdateRecordToDB, PIC_URL:" + PIC_URL + ", file_record_path" + file_record_path);
		
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		if(db_obj == null){
			MyLog.v(TAG, "[add_value_to_db] love_baby_local_voice db_obj == null or list_data == null");
			return;
		}
		// It likewise writes love_baby_local_voice directly, setting img_local_file on the row
		// whose track_local_url matches.
		db_obj.execSQL("update love_baby_local_voice set img_local_file= ? where track_local_url = ?  " , new String[] { PIC_URL, file_record_path});
		
	}
	public ArrayList<Map<String,String>> get_hot_items(){
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		if(db_obj == null){
			MyLog.v(TAG, "db_obj == null");
			return null;
		}
		// Hot list orders by reserved_2 alone before _id and is capped at 50 rows.
		String sql = "select * from  " + table_name + "  where is_delete <> 1 order by reserved_2 DESC, _id DESC LIMIT 0 , 50 " ;
		
		Cursor cursor = db_obj.query(sql, null);
		return db_obj.ConvertDataToList(cursor);
	}
	
	/**
	 * For empty JSON it returns before storing the callback or starting a task, so the callback
	 * never fires.
	 */
	public void SaveVoiceRecord(String json_ret, SaveDoneCallback callback){
		if(json_ret == null || json_ret.length() == 0){
			MyLog.v(TAG, "json_ret == null || json_ret.length() == 0");
			return;
		}
		
		this.callback = callback;
		new SaveJsonStringToDBTask(json_ret).execute();
	}
	
	
	/**
	 * Parsing and database writes run on the background thread; the callback then runs on the UI
	 * thread.
	 */
	private class SaveJsonStringToDBTask extends AsyncTask<Void, Void, Void>{
		String json;
		public SaveJsonStringToDBTask(String json){
			this.json = json;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try{
				ArrayList<Map<String, String>> list_data;
				// Exceptions from parsing or merging are logged and swallowed, and onPostExecute
				// still runs the callback afterward.
				list_data = parse_voicelist_string(json);
				if(list_data != null){
					add_value_to_db(list_data);
					list_data.clear();
				}
			}catch(Exception e){
				Log.e("PersonalModel", "SetUserNameAsnycTask::doInBackground : error=[" + e.getMessage() + "]");
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			if(callback != null){
				callback.callback();
			}
		}
		
	}
	
	
	/**
	 * Upserts each parsed item: a row already matching the key column is updated, otherwise the
	 * item is inserted as a new row.
	 */
	private void add_value_to_db(ArrayList<Map<String, String>> list_data){
		DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
		DBTableManager.DBTableObject db_obj = table_manager.GetTableObject(table_name);
		Iterator<Map<String, String>> it1 = null; 
		if(db_obj == null || list_data == null){
			MyLog.v(TAG, "[add_value_to_db] love_baby_web_voice db_obj == null or list_data == null");
			return;
		}
		
		MyLog.v(TAG, "add_value_to_db , SIZE:" + list_data.size());
		it1 = list_data.iterator();
		if(it1 != null){
			while(it1.hasNext()){
				try{
					Map<String, String> item = null;
					item = it1.next();
					
					// The default table matches on track_stream_url and refreshes web_share_url
					// too; any other table matches on web_share_url. A missing key value makes
					// chkIsLoaded return false, so the item is inserted.
					if(table_name.equals("love_baby_web_voice")){
						if(chkIsLoaded("track_stream_url", item.get("track_stream_url"))){
							db_obj.execSQL("update " + table_name + " set voice_like_num = ?, reserved_2 = ?, star_num = ?, web_share_num=?, web_share_url=?, modify_time=?, is_delete=?   where track_stream_url = ?  " , 
									new String[] {
									item.get("voice_like_num"),
									item.get("reserved_2"),
									item.get("star_num"),
									item.get("web_share_num"),
									item.get("web_share_url"),
									item.get("modify_time"),
									item.get("is_delete"),
									item.get("track_stream_url")});
						}else{
							db_obj.insert(item);
						}
					}else{
						if(chkIsLoaded("web_share_url", item.get("web_share_url"))){
							db_obj.execSQL("update " + table_name + " set voice_like_num = ?, reserved_2 = ?, star_num = ?, web_share_num=?, modify_time=?, is_delete=?   where web_share_url =? " , new String[] { item.get("voice_like_num"),
									item.get("reserved_2"),
									item.get("star_num"),
									item.get("web_share_num"),
									item.get("modify_time"),
									item.get("is_delete"),
									item.get("web_share_url")});
						}else{
							db_obj.insert(item);
						}
					}
				}catch(Exception ex){
					// A failure on one item is logged and the loop moves on to the rest.
					MyLog.v(TAG, "[add_value_to_db] message:" + ex.getMessage());
				}
			}   
			
			// Closes the table manager only after the whole list has been written.
			table_manager.close();
			
		}else{
			MyLog.v(TAG, "[add_value_to_db] it1 == null");
		}	
	}
	
	/**
	 * True means "skip upload": it returns true for null or empty paths and for any path
	 * containing "sdcard". Otherwise it counts matching track_local_file rows in
	 * love_baby_file_uploaded_or_not, and a count of zero means the file still needs uploading.
	 */
	public boolean chkIsUploaded(String track_stream_url){
		boolean b_ret = true;
		int db_item_count_size = 0;
		if(track_stream_url == null || track_stream_url.length() == 0 || -1 != track_stream_url.indexOf("sdcard")){
			MyLog.v(TAG, "checkIsUploaded file:" + track_stream_url + " not need uploaded");
			return b_ret;
		}
		
		MyLog.v(TAG, "chkIsUploaded() check file_path:" + track_stream_url + " need uploaded or not");
		
		db_item_count_size = DBTableManager.get_db_count("love_baby_file_uploaded_or_not", context, "track_local_file", track_stream_url);
		if(db_item_count_size <= 0){
			b_ret = false;
		}else{
			b_ret = true;
		}
		return b_ret;
	}

	/**
	 * Counts rows in the current table where the given column equals value; an empty column name
	 * or value returns false, which leads add_value_to_db to insert.
	 */
	boolean chkIsLoaded(String parm, String value){
		
		boolean b_ret = false;
		int db_item_count_size = 0;
		if(parm == null || parm.length() == 0 || value == null || value.length() ==0){
			MyLog.v(TAG, "file:" + parm +  " not need uploaded");
			return b_ret;
		}
		
		MyLog.v(TAG, "chkIsLoaded() check file_path:" + parm + " need uploaded or not");
		
		db_item_count_size = DBTableManager.get_db_count(table_name, context, parm, value);
		if(db_item_count_size <= 0){
			b_ret = false;
		}else{
			b_ret = true;
		}
		return b_ret;
	}

	//解析json数据返回语音列表
	public ArrayList<Map<String,String>> parse_voicelist_string(String json_ret){
		// The whole response is logged before parsing.
		MyLog.v(TAG, "[parse_voicelist_string] json_ret:" + json_ret);
		ArrayList<Map<String,String>> analytic_data;
		if(json_ret == null){
			 return null;
		}
		
		WebHeaderInfo header =JsonAnalyze.GetHeaderInfo(json_ret);
		// A missing header, or one reporting zero size or count, ends parsing with null, so
		// SaveJsonStringToDBTask writes nothing.
		if(header == null || header.size == 0 || header.count == 0){
			MyLog.v(TAG, "[parse_voicelist_string]header.size == 0 || header.count == 0");
			return null;
		}
		
		// Maps each JSON object to a row map. track_name, track_stream_url, voice_user,
		// voice_user_old, voice_like_num and create_time are read with getString, so if any is
		// absent the JSONException sets the item to null. The other fields are copied only when
		// present and not JSON null.
		analytic_data = JsonAnalyze.analyticJson(json_ret, new JsonAnalyze.AnalyzeJson(){
			
			@Override
			public Map<String,String> GetAnalyzeObject(JSONObject jo){
				Map<String,String> item = null;
				if(jo == null){
					MyLog.v(TAG, "[parse_voicelist_string] jo == null");
					return null;
				}
				
				item = new HashMap<String ,String>();
				try{
					item.put("track_name", jo.getString("track_name"));
					item.put("track_stream_url", jo.getString("track_stream_url"));
					item.put("voice_user", jo.getString("voice_user"));
					item.put("voice_user_old", jo.getString("voice_user_old"));
					if(!jo.isNull("voice_user_phone_id"))
						item.put("voice_user_phone_id",jo.getString("voice_user_phone_id") );
					if(!jo.isNull("reserved_1"))
						item.put("reserved_1", jo.getString("reserved_1"));
					
					if(!jo.isNull("reserved_2"))
						item.put("reserved_2", jo.getString("reserved_2"));
					
					if(!jo.isNull("year"))
						item.put("year", jo.getString("year"));
					if(!jo.isNull("month"))
						item.put("month", jo.getString("month"));
					if(!jo.isNull("web_share_url"))
						item.put("web_share_url", jo.getString("web_share_url"));
					if(!jo.isNull("story_web_id"))
						item.put("story_web_id", jo.getString("story_web_id"));
					if(!jo.isNull("web_id"))
						item.put("web_id", jo.getString("web_id"));
					if(!jo.isNull("web_share_url"))
						item.put("web_share_url", jo.getString("web_share_url"));
					if(!jo.isNull("star_num"))
						item.put("star_num", jo.getString("star_num"));
					if(!jo.isNull("loc_lng"))
						item.put("loc_lng", jo.getString("loc_lng"));
					if(!jo.isNull("loc_lat"))
						item.put("loc_lat", jo.getString("loc_lat"));
					if(!jo.isNull("modify_time"))
						item.put("modify_time", jo.getString("modify_time"));
					if(!jo.isNull("track_img_url"))
						item.put("track_img_url", jo.getString("track_img_url"));
					if(!jo.isNull("web_share_num"))
						item.put("web_share_num", jo.getString("web_share_num"));
					item.put("voice_like_num", jo.getString("voice_like_num"));
					item.put("create_time",jo.getString("create_time"));
					if(!jo.isNull("is_delete"))
						item.put("is_delete",jo.getString("is_delete"));
					
				}catch(JSONException e){
					e.printStackTrace();
					MyLog.v(TAG, "[parse_voicelist_string] MESSAGE:" + e.getMessage());
					item = null;
				}
				return item;
			}
			
		});
		
		return analytic_data;
	}
}
