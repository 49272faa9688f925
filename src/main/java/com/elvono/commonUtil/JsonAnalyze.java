/*
 * Turns JSON response text into simple objects. analyticJson maps each element of data.info
 * through a caller-supplied AnalyzeJson into a list of string maps, and GetHeaderInfo copies the
 * count, size and time integers from head into a WebHeaderInfo.
 */
package com.elvono.commonUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonAnalyze 
{
	private static final String TAG = "JsonAnalyze";
	public interface AnalyzeJson
	{
		Map<String, String> GetAnalyzeObject(JSONObject jo);		
	}

	/**
	 * Returns null for null input or any parse error, including an info element that is not an
	 * object. Otherwise it returns a list that skips elements the analyzer maps to null, and the
	 * list is empty when analyze_object is null.
	 */
	public static ArrayList<Map<String, String>> analyticJson(String result, AnalyzeJson analyze_object)
	{
		if (result == null)
		{
			MyLog.v(TAG, "[analyticJson] result=null");
			return null;
		}
		
		try
		{
			ArrayList<Map<String, String>> object_list = new ArrayList<Map<String, String>>();
			JSONObject jsonObject = new JSONObject(result);
			jsonObject = jsonObject.getJSONObject("data");
			JSONArray jsonArray = jsonObject.getJSONArray("info");
			for (int i=0; i<jsonArray.length(); i++)
			{
				JSONObject jo = (JSONObject) jsonArray.opt(i);
				Map<String, String> obj = null;
				if (analyze_object != null)
				{
					obj = analyze_object.GetAnalyzeObject(jo);
					if (obj != null)
					{
						object_list.add(obj);
					}
				}				
			}
			MyLog.v(TAG, "[analyticJson] length:" + object_list.size());
			return object_list;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	
		return null;
	}
	
	
	public static WebHeaderInfo GetHeaderInfo(String result)
	{
		// Always returned. On null input or an error the fields keep their values, so a missing
		// size after count was read leaves count set.
		WebHeaderInfo head = new WebHeaderInfo();
       if (result == null)
       {
          MyLog.v(TAG, "[GetHeaderInfo]result == null");
       }
       else
       {
    	   try 
    	   {
    		   JSONObject jsonObject = new JSONObject(result);
    		   jsonObject = jsonObject.getJSONObject("head");
    		   head.count = jsonObject.getInt("count");
    		   head.size = jsonObject.getInt("size");
    		   head.time = jsonObject.getInt("time");

    		   MyLog.v(TAG, "[GetHeaderInfo] msg:"+head.count+",size:"+head.size+",time:"+head.time);
    	   }
    	   catch (Exception ex)
    	   {
    		   MyLog.v(TAG, "[GetHeaderInfo] message" + ex.getMessage());
    		   ex.printStackTrace();
    	   }
       }
		
		return head;					
	}
}
