/*
 * Builds a static map from URL names to full URLs, reading the INI-style file url_const.data
 * through ReaderIni, and serves lookups from that map. InitUrlMap fills the map from the
 * COMMON_CFG section. GetRootUrl and GetUrl read from it, first initializing when the map (or, for
 * GetUrl, the soft reference) is not yet set. SetRootUrl overwrites the root entries afterward.
 * All state is static and shared by every caller.
 */
package com.elvono.httputil;

import android.content.Context;
import android.util.Log;

import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.ReaderIni;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class RequestUrlConstValue {
	private static final String TAG = "RequestUrlConstValue";
	/**
	 * Null until InitUrlMap runs, and each call to InitUrlMap replaces it with a new map.
	 */
	public static Map<String, String> UrlConstValue = null;
	/**
	 * Soft reference to the map created by InitUrlMap; GetUrl only checks whether it is null to
	 * decide whether to initialize.
	 */
	static SoftReference<Map<String, String>> ref = null;
	
	/**
	 * Returns 0 on success, or 10000 when the configuration file cannot be opened; in that case
	 * the map stays empty but non-null.
	 */
	public static int InitUrlMap(final Context context)
	{
		int iRet = 0;
		UrlConstValue = new HashMap<String, String>();

		ref = new SoftReference<Map<String, String>>(UrlConstValue);

		String file_name = "url_const.data";
		ReaderIni reader_ini = ReaderIni.GetInIReader(context, file_name);
		if( reader_ini == null )
		{
			iRet = 10000;
			Log.v(TAG, "reader_ini:"+reader_ini);
			return iRet;
		}

		if( UrlConstValue.size() > 0 )
		{
			Log.v(TAG, "UrlConstValue.size() > 0");
			return iRet;
		}

		String section = "COMMON_CFG";
		String key = "conn_type";

		String default_value = "http";
		String conn_type = reader_ini.getValue(section, key);
		// matches treats "http" as a regular expression against the whole value; any other scheme
		// is only logged and is still used below.
		if( conn_type.matches(default_value) == false )
		{
			Log.v(TAG, "conn_type:"+conn_type);
		}

		key = "root_site";
		String root_site = reader_ini.getValue(section, key);
		StringBuffer temp_url = new StringBuffer();
		temp_url.append(conn_type);
		temp_url.append("://");
		temp_url.append(root_site);

		UrlConstValue.put("root_site", new String(temp_url));

		key = "COMMON_HEADER";
		String common_header = reader_ini.getValue(section, key);

		key = "URL_NAME";
		String url_name_list = reader_ini.getValue(section, key);
		// Names are separated by '#', so "a##b" yields an empty middle entry, which the loop
		// skips.
		String[] str_url_list = url_name_list.split("#");



		int i = 0;

		
		for( i = 0;i < str_url_list.length;i++ )
		{
			
			Log.v(TAG, "str_categorie_name["+i+"]:"+str_url_list[i]);

			String url_name = str_url_list[i];
			if( url_name.length() == 0)
			{
				continue;
			}

			key = url_name;

			String url_value = reader_ini.getValue(section, key);

			StringBuffer url = new StringBuffer();
			url.append(conn_type);
			url.append("://");
			url.append(common_header);
			url.append(url_value);

			Log.v(TAG, "url:"+url);

			UrlConstValue.put(url_name, new String(url));

		}

		return iRet;
	}

	/**
	 * Replaces root_site and web_site with url only where the key already exists and differs;
	 * absent keys are not added. InitUrlMap must have run first, since the map is used directly.
	 */
	public static void SetRootUrl(String url)
	{
		if( UrlConstValue.containsKey("root_site"))
		{
			String old = UrlConstValue.get("root_site");
			if( old.equals(url) == false)
			{
				MyLog.v(TAG, "old:"+old+",url:"+url);
				UrlConstValue.remove("root_site");
				UrlConstValue.put("root_site", url);
			}
		}

		if( UrlConstValue.containsKey("web_site"))
		{
			String old = UrlConstValue.get("web_site");
			if( old.equals(url) == false)
			{
				MyLog.v(TAG, "old:"+old+",url:"+url);
				UrlConstValue.remove("web_site");
				UrlConstValue.put("web_site", url);
			}
		}
	}
	public static String GetRootUrl(final Context parent, String key)
	{
		String url = null;

		if( ref == null)
		{
			MyLog.v(TAG, "GetRootUrl ref == null");

			if( UrlConstValue == null)
			{
				InitUrlMap(parent);
			}
			
			url = UrlConstValue.get(key); 
		}
		else
		{
			if( UrlConstValue == null)
			{
				InitUrlMap(parent);
			}
			
			url = UrlConstValue.get(key); 
		}

		return url;
	}

	/**
	 * Unlike GetRootUrl, this initializes only when the soft reference is null; otherwise it reads
	 * the map as it is.
	 */
	public static String GetUrl(final Context parent, String key)
	{
		String url = null;

		if( ref == null)
		{
			MyLog.v(TAG, "GetUrl ref == null");
			
			if( UrlConstValue == null)
			{
				InitUrlMap(parent);
			}
			
			url = UrlConstValue.get(key); 
		}
		else
		{
			MyLog.v(TAG, "ref != null");
			url = UrlConstValue.get(key); 
		}
		
		return url;
	}
}
