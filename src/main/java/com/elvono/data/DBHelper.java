package com.elvono.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elvono.commonUtil.MetaData;

import java.util.ArrayList;

/**
 * Opens a SQLite database whose schema is built from SQL scripts that MetaData reads with this
 * context.
 */
public class DBHelper extends SQLiteOpenHelper{
	private static final String TAG = "TAG_SQL_HELPER";
	private Context context = null;
	
	public DBHelper(Context context, String name, String version)
	{
		// The version string must parse as an int, or construction throws NumberFormatException.
		super(context, name, null, Integer.parseInt(version));
		
		this.context = context;
	}
	
	/**
	 * Runs the script's statements one by one, in list order. A null list is logged and throws
	 * IllegalStateException, so no statement runs.
	 */
	private void ExecuteSqlScript(SQLiteDatabase db, String script_name)
	{
		ArrayList<String> str_sql_list = MetaData.ReadSQLScript(script_name, context);
		if(str_sql_list == null)
		{
			Log.v(TAG, "str_sql_list is null");
			throw new IllegalStateException("cannot read script " + script_name);
		}else{
			for(int index = 0; index < str_sql_list.size(); index++)
			{
				String sql = str_sql_list.get(index);
				db.execSQL(sql);
				Log.v(TAG, "sql is "+sql);
			}
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Called only when the database file does not exist yet, or again from onUpgrade.
		ExecuteSqlScript(db, "guoguo_database.data"); 
	}
	
	@Override
	public void onOpen(SQLiteDatabase db)
	{
		super.onOpen(db);
	}

	private void DeleteTable(SQLiteDatabase db)
	{
		ExecuteSqlScript(db, "delete_table.sql"); 
	}
	
	/**
	 * An upgrade drops the tables and builds them again, so all stored rows are lost. The drop step
	 * logs and swallows its exception, so create still runs if the drop fails; a create failure is
	 * rethrown so the upgrade is rolled back.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		try{
			Log.v(TAG, "DeleteTable ");
			DeleteTable(db);
		}catch(Exception err)
		{
			Log.v(TAG, "DeleteTable err:"+err.getMessage());
		}
		
		try{
			onCreate(db);
		}catch(Exception err)
		{
			Log.v(TAG, "onCreate, err:"+err.getMessage());
			throw new RuntimeException(err);
		}
	}
}
