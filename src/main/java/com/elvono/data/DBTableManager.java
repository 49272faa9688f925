/*
 * Keeps one process-wide manager that reads table definitions from the db_cfg.data config through
 * ReaderIni and builds one DBTableObject per table, holding its column names, declared types and
 * primary key. Every read or write, on the manager or on a table object, first calls getDB(),
 * which closes the earlier connection and opens a new helper and writable database in the shared
 * helper/db fields. Writes and counts call releaseDB() when done, while query methods hand back an
 * open Cursor that the caller must close. ConvertDataToList turns rows into maps from column name
 * to string value, and the static helpers look up a table object by name to run max or count
 * queries, returning 0 when the table is unknown or nothing comes back.
 */
package com.elvono.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.ReaderIni;
import com.gallania.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DBTableManager {
	/**
	 * Created on first use by get_table_manager_instance and cleared by
	 * free_table_manager_instance, so the next request rebuilds it and rereads the config.
	 */
	public static DBTableManager g_DbTablemanager = null;
    /**
     * Shared by the manager and every DBTableObject; getDB replaces both on each operation, so no
     * connection outlives the next call.
     */
    private DBHelper helper = null;
    private SQLiteDatabase db = null;
    private static final String TAG = "DBTableManager";
	private Context context = null;	
	/**
	 * Keyed by the trimmed table name from the config; GetTableObject returns null for any other
	 * name.
	 */
	private Map<String, DBTableObject> table_map = null;
	/**
	 * Raw entries of the TABLE_NAME split, not trimmed; a non-null value also tells
	 * InitDBTableData that the config is already loaded.
	 */
	private String[] str_table_name_array;
	
    private DBTableManager(Context c){
		this.context = c;
		this.table_map = new HashMap<String, DBTableObject>();
	}

    /**
     * One configured column; ConvertDataToList reads it only when its trimmed type is "string",
     * "int" or "double".
     */
    public class DBItemInfo{
    	private String name;
    	private String type;
    	public DBItemInfo(String name , String type){
    		this.name = name;
    		this.type = type;
    	}
    	
    	public String GetName(){
    		return this.name;
    	}
    	
    	public String GetType(){
    		return this.type;
    	}
    }
    
    /**
     * Inner class, so its operations use the manager's shared connection through getDB and
     * releaseDB.
     */
    public class DBTableObject{
      	private String table_name;
    	private String primary_key_name;
    	private ArrayList<DBItemInfo> item_list = null;
    	
    	public DBTableObject(String table_name,String primary_key_name ,ArrayList<DBItemInfo> item_list){
    		this.table_name = table_name;
    		this.primary_key_name = primary_key_name;
    		Log.v(TAG, "DBTableObject()table_name:"+table_name);
    		// A null list leaves item_list null, and ConvertDataToList then returns null for every
    		// cursor.
    		if(item_list == null){
    			Log.v(TAG, "item_list == null");
    		}else{
        		this.item_list = item_list;
    		}    		
    	}    	
    	
    	public  String get_primary_key_name(){
    		return primary_key_name;
    	}
    	
    	/**
    	 * Returns null on a query error, when no rows match, or when the table has no column list;
    	 * the cursor is closed by ConvertDataToList.
    	 */
    	public ArrayList<Map<String,String>> GetAllData(int start_index,int end_index){
    		StringBuffer sql = new StringBuffer();
    		sql.append("select * from ");
    		sql.append(this.table_name);
    		// The order column is always _id, whatever primary key the config names.
    		sql.append(" order by _id DESC LIMIT ? , ? ");
 
    		Log.v(TAG, "GetAllData() sql:"+sql);
    		getDB();
    		ArrayList<Map<String,String>> list = null;
        	try{
        		 // SQLite reads LIMIT a, b as offset a and count b, so (20, 10) skips the 20
        		 // highest _id rows and returns the next 10; the second argument is a row count,
        		 // not an end index.
        		 Cursor c = db.rawQuery(new String(sql), new String[] {String.valueOf(start_index),String.valueOf(end_index)});       		 
        		 list =this.ConvertDataToList(c);
        	}catch(Exception ex){
        		releaseDB();	
        		Log.v(TAG, "MESSAGE:"+ex.getMessage());
        	}      	  
    		return list;
    	}
    	
    	/**
    	 * Each map holds the primary key plus every configured column of a readable type, all as
    	 * strings; a column whose read fails is left out, but the rest of the row is kept.
    	 */
    	public  ArrayList<Map<String,String>> ConvertDataToList(Cursor cs){
        	ArrayList<Map<String,String>> value_list = null;
			if(this.item_list == null || cs == null){
				Log.v(TAG, "Search:item_list == null || cs == null");
			}else{		
				// Zero rows give null rather than an empty list, so callers must null-check both
				// cases the same way.
				if(cs != null && cs.getCount() == 0){
					cs.close();
					Log.v(TAG, "Search:cs != null && cs.getCount() == 0"); 
				}else{
					value_list = new ArrayList<Map<String,String>>();
					Log.v(TAG, "ConvertDataToList(), COUNT:"+cs.getCount());
			        	try{
			        	    for(cs.moveToFirst();cs.isAfterLast() == false;cs.moveToNext()){
			        	    	Map<String,String> map = new HashMap<String, String>();
			        	    	int _id = 0;
			        	    	// A row whose key column cannot be read as an int is skipped
			        	    	// entirely; the for-loop update still advances the cursor.
			        	    	try{
			        	    		_id = cs.getInt(cs.getColumnIndex(this.primary_key_name));
			        	    		MyLog.v(TAG, "key:"+this.primary_key_name+" value_id:"+_id);
				        	    	map.put(this.primary_key_name, String.valueOf(_id));
			        	    	}catch(Exception e){
			        	    		MyLog.v(TAG, "key:"+this.primary_key_name+" not exist");
			        	    		continue;
			        	    	}
			        	    	
								// When the key column also appears in item_list, its entry is
								// written a second time by its configured type.
								for(DBItemInfo itemName :item_list){	
									try{
										if("string".equals(itemName.GetType().trim())){
											String value = cs.getString(cs.getColumnIndex(itemName.GetName()));
											map.put(itemName.GetName(), value);			
										}else if("int".equals(itemName.GetType().trim())){
											int value = cs.getInt(cs.getColumnIndex(itemName.GetName()));
											map.put(itemName.GetName(), String.valueOf(value));
										}else if("double".equals(itemName.GetType().trim())){
											double value = cs.getDouble(cs.getColumnIndex(itemName.GetName()));
											map.put(itemName.GetName(), String.valueOf(value));
										}else{
											MyLog.v(TAG, "[ConvertDataToList] itemName.GetName()"+itemName.GetName()+",itemName.GetType():"+itemName.GetType());
										}
									}catch(Exception ex){
										MyLog.v(TAG, "[ConvertDataToList] itemName.GetName()"+itemName.GetName()+",itemName.GetType():"+itemName.GetType());
										Log.v(TAG, "err:"+ex.getMessage());
									}
								}				
		
								value_list.add(map);
			        	    } 
			        	 }catch(Exception ex){
			        		 MyLog.v(TAG, "exception:"+ex.getMessage());
			        	 }
			        	cs.close();

				}			
			}
        	return value_list;
    	}
    	
        /**
         * Leaves the connection open and returns the cursor unread; the caller must close it, and
         * gets null if the database could not open or the SQL failed.
         */
        public	Cursor query(String sql,String[] selectargs){
        	Cursor c = null;
        	getDB();
        	if(db == null){
        		return c;
        	}
        	
        	MyLog.v(TAG, "query(), SQL:"+sql);
        	try{
        		  c = db.rawQuery(sql,selectargs);
        	}catch(Exception ex){
        		Log.v(TAG, "query(), message:"+ex.getMessage());
        	}

			return c;       		
    	}
        
		/**
		 * Bind values fill the ? marks in order; failures are only logged, and the connection is
		 * released either way.
		 */
		public void execSQL(final String sql,Object[] obj){
			MyLog.v(TAG, "exe sql:"+sql);
			getDB();	
			if(db == null){
				MyLog.v(TAG, "db is null ,  sql:"+sql);
			}else{
				try{
					db.execSQL(sql,obj);
				}catch(Exception ex){
				    MyLog.v(TAG, "ERR:"+ex.getMessage());
				} finally{
					releaseDB();
				}
			}			 
		}

		/**
		 * Returns 0 on any failure; the finally block releases the connection even on the early
		 * null return.
		 */
		public int getCount(){
			int count = 0;
			
			getDB();
			
			Cursor c = null;
			
			try{
				String sql = "select count(1) from "+table_name;
				c = db.rawQuery(sql,null);
				if(c == null){
					return count;
				}
		     	c.moveToFirst();   
		    	// An aggregate column is named by its expression text, hence the lookup by
		    	// "count(1)".
		    	count = c.getInt(c.getColumnIndex("count(1)"));		    					 
			}catch(Exception ex){
				Log.v(TAG, "message:"+ex.getMessage());
			}
			finally{
				releaseDB();
			}
			
	        return count;
		}
			 
        /**
         * Deletes by primary key; nothing happens when the database cannot open.
         */
        public void delete(int id) {
    		getDB();					
    		if(db == null){
    		}else{ 
                String where = primary_key_name + " = ?";    
 			    String[] whereValue = {Integer.toString(id)};
					try{
					   db.delete(table_name, where,whereValue);   		   
					}catch(Exception ex){
					   MyLog.v(TAG, "MSAGE:"+ex.getStackTrace());
					} finally{
					   releaseDB();
					}          	
    		}                
        }
        
        /**
         * The String argument is passed as the WHERE clause and the array as its bind values, so
         * callers must pass them that way round; the table comes from the caller, not from this
         * object.
         */
        public void deleteItem(String table,String[] whereClause,String whereArgs){
        	getDB();
        	try{
            	db.delete(table, whereArgs, whereClause);  
         	}catch(Exception ex){
         		MyLog.v(TAG, "ERR:"+ex.getMessage());
         		}finally{
         	   releaseDB();
        	}         	
        }

        /**
         * Every value is stored as a string, and a map key that is not a column makes the insert
         * fail.
         */
        public void insert(Map<String,String> value_map) {
    		getDB();
    		if (db == null){
    			Log.v(TAG, "insert but db == null");
			}else{
			        try { 
			        	 ContentValues cv = new ContentValues();    	 
			             for (Map.Entry<String, String> entry : value_map.entrySet()) {      
			            	   cv.put(entry.getKey(), entry.getValue());
			            	   Log.v(TAG, entry.getKey()+":"+entry.getValue());
			             }       	 
				         // SQLiteDatabase.insert returns -1 on failure; here it is only logged, so
				         // callers get no signal.
				         long row = db.insert(this.table_name, null, cv);
				         Log.v(TAG, "row:"+row);  
			        } catch(Exception ex) {
			        	Log.v(TAG, "message:"+ex.getMessage());	        	      	
			        } finally {
			        	Log.v(TAG, "finally end!");	
			        	releaseDB();
			        }			
			}   		     
        }
         
        /**
         * Replaces only the columns present in value_map for the row whose primary key equals id.
         */
        public void update( int id,Map<String,String> value_map) {
    		getDB();
    		if(db == null){
    		}else{ 	
	   	        String where = this.primary_key_name + " = ?";
	   	        String[] whereValue = {Integer.toString(id)};
	   	        
				ContentValues cv = new ContentValues(); 
				for(Map.Entry<String, String> entry : value_map.entrySet()){
					cv.put(entry.getKey(), entry.getValue());
					Log.v(TAG, "update:"+entry.getKey()+":"+entry.getValue()+"/t");  
				}
				
				try{
					db.update(this.table_name, cv, where, whereValue); 
				}catch(Exception ex){
		    		MyLog.v(TAG, "message:"+ex.getStackTrace());
				}finally {
					releaseDB();
				}  
    		}
        }
                
	    /**
	     * Returns a cursor already moved to the first row, or null when the database cannot open
	     * or the query fails; the caller closes it.
	     */
	    public Cursor get(long rowId) throws SQLException {
	    	getDB();
	    	Cursor cursor = null;
	    	if(db == null){
	    	}else{
				try{		
		            // rowId is joined into the WHERE text rather than bound, so it is matched as a
		            // number.
		            cursor = db.query(true, this.table_name, null, this.primary_key_name + "=" + rowId, null, null, null, null, null);
		            if (cursor != null) {
		                cursor.moveToFirst();
		            }
				}catch(Exception ex){
					MyLog.v(TAG, "msg:"+ex.getStackTrace());
				} 
	    	}
			return cursor;
	    }
        
        
    }
   
	/**
	 * Synchronized so that concurrent first calls build only one manager.
	 */
	public static synchronized DBTableManager get_table_manager_instance(Context c){
		if(null == g_DbTablemanager){
			Log.v(TAG, "init db manager>>>>>>");
			g_DbTablemanager = new DBTableManager(c);	
			
			try {
				// The return code is ignored and any exception is only logged, so a failed config
				// load still leaves a manager, with whatever tables were registered before the
				// failure.
				g_DbTablemanager.InitDBTableData();
			} catch (Exception e) {
				Log.v(TAG, "g_DbTablemanager, message:"+e.getMessage());
			}
		}
		// Each call opens and then releases a connection once, even when the manager already
		// existed.
		g_DbTablemanager.getDB();
		g_DbTablemanager.releaseDB();
		Log.v(TAG, "db manager get >>>>>>");
		return g_DbTablemanager;
	} 
	
	/**
	 * Clears db but not helper, so a later releaseDB still sees a helper and closes it again.
	 */
	public void close(){
		try {
			if(this.helper != null){
			  this.helper.close();
			}
			if(this.db != null){
			  this.db.close();
			}
			this.db = null;
		} catch (Exception e) {
			MyLog.v(TAG, "ex:"+e.getMessage());
		}

	}
	
	public static void free_table_manager_instance(){
		if(g_DbTablemanager != null){
			g_DbTablemanager.close();
			g_DbTablemanager = null;
		}
	}

	public void delete_db(){
		
	}
	
	/**
	 * Returns true only when every configured table name is found in sqlite_master; the connection
	 * stays open afterwards.
	 */
	public Boolean check_db_table(){
		getDB();
		if(null == this.str_table_name_array || null == this.db){
			Log.v(TAG, "str_table_name_array is not exist.");
			return false;
		}else{
			for(int i = 0; i < this.str_table_name_array.length; i++){
				String table_name = this.str_table_name_array[i];
				// The name is trimmed to match how table_map keys were built.
				String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name='"+table_name.trim()+"'";
				Cursor c = db.rawQuery(sql, null);
				if(c == null){
					Log.v(TAG, "str_table_name_array["+i+"]"+":"+this.str_table_name_array[i]+" is not exist.");
					return false;
				}
				c.moveToFirst();
				
				int count = c.getCount();
				if(count <= 0){
					c.close();
					return false;
				}
				c.close();
			}	
		}
		
		return true;
	}
	
	/**
	 * Closes only the database; helper and the db field are left as they are.
	 */
	public void release_db_conn(){
		if(db != null){
			try {
			  this.db.close();
			} catch (Exception e) {
				MyLog.v(TAG, "EX:"+e.getMessage());
			} 
		}
	}
	
    /**
     * Same as the table-object query, but on failure it reopens the database once and retries; an
     * error on the retry is not caught and reaches the caller.
     */
    public	Cursor query(String sql,String[] selectargs){ 
    	getDB();
    	Cursor c = null;
    	if(db != null){
        	try{
        		  c = db.rawQuery(sql,selectargs);
        	}catch(Exception ex){
        		MyLog.v(TAG, "ex:"+ex.getMessage());
        		this.db = null;
        		if(this.helper != null){
                    try {
                    	// Falls back to a read-only handle when a writable one cannot be had.
                    	this.db = this.helper.getWritableDatabase();
    				} catch (android.database.sqlite.SQLiteException e) {
                    	this.db = this.helper.getReadableDatabase();
    				};
                    
                    if(this.db != null){
                       	c = db.rawQuery(sql,selectargs);
                    }

        		}
   		
        	} 
    	}
        
	
		return c;
		
	}		
		
	/**
	 * Nulls helper but not db, so after this db still refers to a closed database until the next
	 * getDB or close.
	 */
	void releaseDB(){
		try{
			if(helper != null){
			  db.close();
			  helper.close();
			}
		}catch(Exception ex){
			MyLog.v(TAG, "msg:"+ex.getStackTrace());
		}
		helper = null;
		
	}

	// Opens a fresh helper and writable database, closing any previous one.
	void getDB(){
		close();
		helper = null;
		try{
			// If the DBHelper constructor rejects this version string with NumberFormatException,
			// it is rebuilt with "10"; any other error leaves helper null, and since close()
			// already nulled db, callers see db == null.
			helper = new DBHelper(this.context,"love_baby_db","2013121104");
		}catch(NumberFormatException exception){
			helper = new DBHelper(this.context,"love_baby_db","10");
			MyLog.v(TAG, "MSG:"+exception.getMessage());
		}catch(Exception ex){
			MyLog.v(TAG, "MSG:"+ex.getMessage());
		}
		
		if(helper != null){			
			try{
			  db = helper.getWritableDatabase();
			}
			catch(Exception ex){
			   MyLog.v(TAG, "DBTableManager(), MSG:"+ex.getMessage());
			   db = null;
			}
		}else{
			MyLog.v(TAG, "DBTableManager(), MSG: db is null");
		}
		
	}
	
	
	/**
	 * Like the table-object execSQL, but with one reopen-and-retry on failure; the finally block
	 * releases the connection even when the retry throws.
	 */
	public void execSQL(String sql,Object[] obj){   	
    	getDB();
    	if(db != null){
        	try{
        		  this.db.execSQL(sql, obj);
        	}catch(Exception ex){
        		MyLog.v(TAG, "ex:"+ex.getMessage());
        		this.db = null;
        		if(this.helper != null){
                   try {
                	   this.db = helper.getWritableDatabase();
				} catch (android.database.sqlite.SQLiteException e) {
					this.db = helper.getReadableDatabase();
				};
                
                   if(this.db != null){
                      db.execSQL(sql, obj);
                   }

           		}

        	}finally{
        		releaseDB();
        	}
    	}				
	}		

	/**
	 * Returns null for names not in the config and for tables skipped because they had no
	 * datacount.
	 */
	public DBTableObject GetTableObject(String name){
		return this.table_map.get(name);
	}
	
	/**
	 * Returns the largest value of time_string (default create_time), filtered by year and month
	 * only when both are non-empty; 0 on any failure, and any maximum of 0 or below also gives 0.
	 */
	public static int get_db_last_updated_time2(Context c,String table_name,String year,String month,String time_string){

		DBTableManager db_table_maneger = get_table_manager_instance(c);
		DBTableObject home_material_item = db_table_maneger.GetTableObject(table_name);
		if(home_material_item == null){
			MyLog.v(TAG,"home_material_item db_obj == null");
			return 0;
		}
		
		String sql = "";
		Cursor cursor = null;
		String create_time = "max(create_time)";
		
		if(time_string != null && time_string.length() != 0){
			// The index lookup below finds the result column by this exact text, for example
			// "max(update_time)".
			create_time ="max("+time_string+")";
		}
		
		if(StringUtil.isEmpty(year) == false && StringUtil.isEmpty(month)== false){
	        sql = "select  "+create_time+"  from " +table_name+" where year = ? and month = ?";
	        cursor = home_material_item.query(sql,new String[] {year,month});
		}
		else{
	        sql = "select" +" "+ create_time +" from "+ table_name;
		    cursor = home_material_item.query(sql, null);
		}
		
		if(cursor == null){
			MyLog.v(TAG, "cursor == null, sql:"+sql);
			return 0;
		}
		
		cursor.moveToFirst();
		if(cursor.getCount() == 0){
			cursor.close();
			MyLog.v(TAG, "cursor.getCount() == 0, sql:"+sql);
			return 0;
		}
		
		int max_value = 0;
		try{
			int create_time_index = cursor.getColumnIndex(create_time);
			// An aggregate without GROUP BY yields one row, so this loop normally runs once: a max
			// of 57 returns 57.
			do{
				int create_value = cursor.getInt(create_time_index);
				MyLog.v(TAG, "create_value:"+create_value);
				if(create_value > max_value){
					max_value = create_value;
				}
			}while(cursor.moveToNext());			
		}catch(Exception ex){
			MyLog.v(TAG, "MESSAGE:"+ex.getMessage());
		}finally{
			cursor.close();
		}
		
		return max_value;
	 }
	
	/**
	 * Same as the year/month variant, but filters on one column named by key; key is joined into
	 * the SQL text while value is bound.
	 */
	public static int get_db_last_updated_time(Context c,String table_name,String key,String value,String time_string){
		int max_value = 0;
		DBTableManager db_table_maneger = get_table_manager_instance(c);
		DBTableObject home_material_item = db_table_maneger.GetTableObject(table_name);
		if(home_material_item == null){
			MyLog.v(TAG,"home_material_item db_obj == null");
			return max_value;
		}
		
		String sql = "";
		Cursor cursor = null;
		String create_time = "max(create_time)";
		
		if(time_string != null && time_string.length() != 0){
			create_time ="max("+time_string+")";
		}
		
		// An empty or null key means no filter, and value is ignored.
		if(key == null || key.length() == 0){
	        sql = "select" +" "+ create_time +" from "+ table_name;
		    cursor = home_material_item.query(sql, null);
		}
		else{
	        sql = "select  "+create_time+"  from "+table_name+" where "+key+" = ?";
	        cursor = home_material_item.query(sql,new String[] {value});
		}

		if(cursor == null){
			MyLog.v(TAG, "cursor == null, sql:"+sql);
			return max_value;
		}
		
		cursor.moveToFirst();
		if(cursor.getCount() == 0){
			cursor.close();
			MyLog.v(TAG, "cursor.getCount() == 0, sql:"+sql);
			return max_value;
		}
		

		try{
			int create_time_index = cursor.getColumnIndex(create_time);
			do{
				int create_value = cursor.getInt(create_time_index);
				MyLog.v(TAG, "create_value:"+create_value);
				if(create_value > max_value){
					max_value = create_value;
				}
			}while(cursor.moveToNext());
		}catch(Exception ex){
			MyLog.v(TAG, "MESSAGE:"+ex.getMessage());
		}finally{
			cursor.close();
		}
		
		return max_value;
	 }		

	/**
	 * table_name only selects the table object; the caller's SQL may read any table but must name
	 * its result column exactly max(create_time).
	 */
	public static int get_db_last_updated_time(Context c,String table_name,String sql,String[] args){
		int max_value = 0;
		DBTableManager db_table_maneger = get_table_manager_instance(c);
		DBTableObject db_obj = db_table_maneger.GetTableObject(table_name);
		if(db_obj == null){
			MyLog.v(TAG,table_name+" db_obj == null");
			return max_value;
		}
		Cursor cursor = db_obj.query(sql,args);
		
		if(cursor == null){
			MyLog.v(TAG, "cursor == null, sql:"+sql);
			return max_value;
		}
		
		cursor.moveToFirst();
		int count = cursor.getCount();
		if(count == 0){
			cursor.close();
			MyLog.v(TAG, "cursor.getCount() == 0, sql:"+sql);
			return max_value;
		}
		
		try{
			// With any other column text the lookup fails, the read throws, and the catch leaves
			// the result at 0.
			int create_time_index = cursor.getColumnIndex("max(create_time)");
			do{
				int create_value = cursor.getInt(create_time_index);
				MyLog.v(TAG, "create_value:"+create_value);
				if(create_value > max_value){
					max_value = create_value;
				}
			}while(cursor.moveToNext());
		}catch(Exception ex){
			MyLog.v(TAG, "MESSAGE:"+ex.getMessage());
		}finally{
			cursor.close();
		}
		
		return max_value;
	 }		
	
	/**
	 * Unfiltered max(create_time) of the whole table, 0 when the table is unknown, empty or
	 * unreadable.
	 */
	public static int get_db_last_updated_time(Context c,String table_name){
		int max_value = 0;
		DBTableManager db_table_maneger = get_table_manager_instance(c);
		DBTableObject home_material_item = db_table_maneger.GetTableObject(table_name);
		if(home_material_item == null){
			MyLog.v(TAG,"home_material_item db_obj == null");
			return max_value;
		}
		
        String sql = "select max(create_time) from "+table_name;
        Cursor cursor = home_material_item.query(sql, null);
		if(cursor == null){
			MyLog.v(TAG, "cursor == null, sql:"+sql);
			return max_value;
		}
		
		cursor.moveToFirst();
		
		if(cursor.getCount() == 0){
			cursor.close();
			MyLog.v(TAG, "cursor.getCount() == 0, sql:"+sql);
			return max_value;
		}
		
		try{
			int create_time_index = cursor.getColumnIndex("max(create_time)");
			do{
				int create_value = cursor.getInt(create_time_index);
				MyLog.v(TAG, "create_value:"+create_value);
				if(create_value > max_value){
					max_value = create_value;
				}
			}while(cursor.moveToNext());
		}catch(Exception ex){
			MyLog.v(TAG, "MESSAGE:"+ex.getMessage());
		}finally{
		    cursor.close();
		}
		
		return max_value;
	 }		
	
	/**
	 * Counts rows, optionally only those where key_name equals key_value; key_name is joined into
	 * the SQL text and the value is bound.
	 */
	public static int get_db_count(String table_name,Context c,String key_name,String key_value){
		int count = 0;
		DBTableManager db_table_maneger = get_table_manager_instance(c);
		DBTableObject home_material_item = db_table_maneger.GetTableObject(table_name);
		if(home_material_item == null){
			MyLog.v(TAG,"get_db_count(),db_obj == null");
			return 0;
		}
				
		Cursor c1 = null;
		String sql = "";
		try{
			  if(key_name != null && key_name.length() > 0){		  
			     sql = "select count(1) from "+table_name+" where "+key_name+" = ? ";
			     c1 = home_material_item.query(sql, new String[] {key_value});
			  }else{
			 	 sql = "select count(1) from "+table_name;
			 	 c1 = home_material_item.query(sql, null);				 
			  }
			
			if(c1 == null){
				MyLog.v(TAG, "c == null, sql:"+sql+", key:"+key_name+", value:"+key_value);
				return 0;
			}
			
		    c1.moveToFirst();
		    // The count(1) aggregate always returns one row, so moveToFirst lands on it.
		    count = c1.getInt(c1.getColumnIndex("count(1)"));
		    MyLog.v(TAG, "get_db_count count:"+count);  
		   
		}catch(Exception ex){
			MyLog.v(TAG, "message:"+ex.getMessage());
			count = 0;
		}finally{
			if(c1 != null){
				c1.close();
			}
		}	
		
		return count;
	}
			
    /**
     * Entries are returned untrimmed, and the result is null before the config has loaded.
     */
    public String[] GetTableNameList(){
    	return this.str_table_name_array;  	
    }

	// Loads table definitions from db_cfg.data; each column entry is "name,type" with an optional "#key" suffix.
	private int InitDBTableData(){
		// Makes repeat calls a no-op once the table list is loaded.
		if(this.str_table_name_array != null){
			return 0;
		}
	
		ReaderIni reader_ini = ReaderIni.GetInIReader(this.context,"db_cfg.data");
		if(null == reader_ini){
			// The caller ignores this code, so an unreadable config just leaves no tables
			// registered.
			return 10000;
		}
		
		// A missing TABLE_NAME makes split throw here, before the array is set, and the exception
		// reaches get_table_manager_instance.
		this.str_table_name_array = reader_ini.getValue("COMMON_CFG", "TABLE_NAME").split(",");
		for(int i = 0; i < this.str_table_name_array.length;i++){
			Log.v(TAG,"str_table_name_array["+i+"]:"+str_table_name_array[i]);
			String table_name = str_table_name_array[i].trim();
			String table_count = reader_ini.getValue(table_name, "datacount");
			Log.v(TAG,"table"+table_name+",table_count:"+table_count);	
			
			// Tables without a datacount never get a DBTableObject, so GetTableObject returns null
			// for them.
			if(table_count == null || table_count.length() == 0){	
				 Log.v(TAG,"table_count:0"); 
				 continue;
			}else{

				String primary_key_name = "";
				ArrayList<DBItemInfo> item_list = new ArrayList<DBItemInfo>();
				// A non-numeric datacount throws out of this method, leaving later tables
				// unregistered.
				for(int j = 1; j <= Integer.parseInt(table_count);j++){
					String item_name = reader_ini.getValue(table_name, "data"+j);
					if(item_name == null){
						Log.v(TAG,"table"+table_name+", item == null, data"+j); 
						continue;
					}else{
						// Entries without a comma are skipped, since they give no type.
						int pos = item_name.indexOf(",");
						if(-1 == pos){
							Log.v(TAG,"table"+table_name+",-1 == pos, data"+j); 
							continue;
						}
						String table_item_name = item_name.substring(0, pos);
						
						String table_item_type = "";
						// "_id,int#key" gives column _id, type int and primary key _id;
						// "title,string" gives column title and type string with no key.
						int key_pos = item_name.indexOf("#");
						if(-1 == key_pos){
							table_item_type = item_name.substring(pos+1);							
						}else{
							table_item_type = item_name.substring(pos+1, key_pos);
							String key_name = item_name.substring(key_pos+1);
							// Only the suffix "key" marks the primary key; if several entries
							// carry it, the last one wins, and with none primary_key_name stays
							// empty.
							if("key".equals(key_name)){
								primary_key_name = table_item_name;
							}
						}
						Log.v(TAG,"table"+table_name+",table_item_name:"+table_item_name+",table_item_type:"+table_item_type+",primary_key_name:"+primary_key_name); 
						
						DBItemInfo dbitem = new DBItemInfo(table_item_name,table_item_type);
						item_list.add(dbitem);
					}
					
				}
				
				// The type is stored untrimmed; ConvertDataToList trims it before comparing.
				DBTableObject tableobject = new DBTableObject(table_name,primary_key_name,item_list);
				this.table_map.put(table_name, tableobject);
			}
								
		}
		return 0;
	}

}
