/*
 * Holds asset file names and database constants, and splits an SQL script asset into a list of
 * statements.
 */
package com.elvono.commonUtil;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Read the Meta data resource of the project
 * 
 */
public class MetaData
{
	static final String TAG_METADATA = "MetaData";
	public static final String DATABASE_NAME = "love_baby_db";
	public static final String DATABASE_VERSION = "2013121104";

	public static final String DINARY_CFG = "category_cfg.data";
	public static final String BAIDU_GATE = "http://gate.baidu.com/tc?bd_page_type=1&src=";
	public static final String CITY_CFG = "city_cfg.ini";
	public static final String URL_LIST_CONST = "url_const.data";
	public static final String HOUSE_HELP_INFO = "house_help_know.data";
	public static final String DEFAULT_DATA = "music_android_data.sql";
	public static final String DEFAULT_DATA_DINARY = "house_hlper_dinary_android.sql";
	public static final String DELETE_SQL = "delete_table.sql";
	public static final String CREATE_SQL = "guoguo_database.data";
	public static final String TABLE_INFO = "db_cfg.data";

	/*
	 * Read the sql script and return the ArrayList of the sql script
	 * 
	 * @param:sql_name, the file name of the sql
	 * 
	 * @param: _context, the Context object
	 * 
	 * @return: the sql ArrayList
	 */
	public static ArrayList<String> ReadSQLScript(String sql_name, Context _context)
	{
		// Trimmed lines build up in Result until a line that is exactly "$" closes a statement.
		// For example, "CREATE TABLE t", "(id INT);", "$" gives "CREATE TABLE t(id INT);" with no
		// space added between the pieces.
		ArrayList<String> pReturnSql = new ArrayList<String>();
		String Result = "";
		BufferedReader bufReader = null;
		try
		{
			InputStreamReader inputReader = new InputStreamReader(_context.getResources().getAssets().open(sql_name));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
			{
				Log.v(TAG_METADATA, "[1]line is:" + line);
				// Only the first two characters are copied in; unused slots stay '\0', so a
				// one-character line never matches the two-character check.
				char[] firstCharArry = new char[10];
				if (line.trim().length() == 0) continue;
				line.getChars(0, Math.min(2, line.length()), firstCharArry, 0);
				if (firstCharArry[0] == 0xff && firstCharArry[1] == 0xfe)
				{
					// A line starting with these two characters replaces Result rather than
					// appending to it, with the two characters dropped.
					line = line.substring(2);
					Result = line.trim();
					Log.v(TAG_METADATA, "[2]:line is:" + line);
				}
				else if (firstCharArry[0] == '#')
				{
					// Comment lines are only logged and never join a statement.
					Log.v(TAG_METADATA, "[3]line:" + line);
				}
				else if ("$".equals(line))
				{
					// "$" is compared without trimming, so " $" is appended as text. Statements
					// shorter than seven characters are not added.
					if (Result.length() < 7)
					{
						Log.v(TAG_METADATA, "Result length < 7, continue");
						continue;
					}
					pReturnSql.add(Result);
					Log.v(TAG_METADATA, "sql:" + Result);
					Result = "";
				}
				else
					Result = Result + line.trim();
			}
			return pReturnSql;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure, such as a missing asset, returns null rather than an empty list.
			return null;
		}
		finally
		{
			if (bufReader != null)
			{
				try
				{
					bufReader.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

}
