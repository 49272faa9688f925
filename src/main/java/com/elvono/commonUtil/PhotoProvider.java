package com.elvono.commonUtil;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The photo cache provider (PhotoProviderData): one row a URL, photo_url mapped to photo_path; a
 * new insert for a URL replaces the old row.
 */
public class PhotoProvider extends ContentProvider
{
	private static final String TABLE = "photo";
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate()
	{
		helper = new SQLiteOpenHelper(getContext(), "photo_cache.db", null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement, "
						+ "photo_url text unique, photo_path text)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder)
	{
		return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		long id = helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri)
	{
		return "vnd.android.cursor.dir/photo";
	}
}
