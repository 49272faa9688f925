/*
 * Static helpers that turn timestamps, birth dates and coordinate pairs into short display
 * strings, and look up a file path for a media URI.
 */
package com.gallania.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;
import android.text.format.DateFormat;

import com.elvono.commonUtil.MyLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {
	
	public static final String TAG = "StringUtil";

	/**
	 * 判断字符串是否为空
	 * @param str
	 * @return
	 */
	public final static boolean isEmpty(String str){
		
		if(str == null || "".equals(str)){
			
			return true;
			
		}else{
			
			return false;
		}
		
	}
	
	
	/**
	 * 格式化时间
	 * @param timestamp 秒
	 * @return
	 */
	public final static String formatTime(long timestamp){
		
		// The argument is in seconds and is converted to milliseconds, which DateFormat expects.
		timestamp *= 1000;
		
		String result ;
		
		String hour =" kk:mm" ;

		long currMill = System.currentTimeMillis();
		
		long oneDay = 24*60*60*1000;
		
		// Anything under a year old, including future times, gets "MM-dd kk:mm" (kk is the hour
		// 01–24); older times get only "yyyy-MM-dd". oneDay is a long, so oneDay*365 does not
		// overflow int.
		if(currMill-timestamp < oneDay){
			
			result = DateFormat.format("MM-dd"+hour, timestamp).toString();
			
		}else if(currMill-timestamp < oneDay*365){
			
			result = DateFormat.format("MM-dd"+hour, timestamp).toString();

		}
		
		else{
			
			result = DateFormat.format("yyyy-MM-dd", timestamp).toString();

		}
		
		return result;
		
	}
	
	/**
	 * Reads the DATA column of the first row for the URI. Any failure, such as a null cursor or an
	 * empty result, is printed, and null is returned.
	 */
	public static String GetFromUri( Activity context, Uri originalUri )
	{
		String path = null;
		try
		{
			String[] proj = {MediaColumns.DATA };
			Cursor cursor = context.managedQuery( originalUri, proj, null, null, null );
			int column_index = cursor.getColumnIndexOrThrow( MediaColumns.DATA );
			cursor.moveToFirst( );
			path = cursor.getString( column_index );
			MyLog.v( "Lostinai", "path:" + path);
		}catch( Exception e)
		{
			e.printStackTrace( );
		}
		return path;
	}
	
	/**
	 * 格式化时间
	 * @param timestamp
	 * @param formatStr
	 * @return
	 */
	public final static String formatTime(long timestamp,String formatStr){
		
		
		String result ;
		
		timestamp *= 1000;
		
		result = DateFormat.format(formatStr, timestamp).toString();
		
		return result;
		
	}
	//单位米
	public final static double EARTH_RADIUS = 6378137;  
	/** 
	 * 计算两点之间距离 
	 * @param lat_a 
	 * @param lng_a 
	 * @param lat_b 
	 * @param lng_b 
	 * @return 
	 */  
	public final static double gps2m( double lat_a, double lng_a, double lat_b, double lng_b ){  
	    // Haversine great-circle distance in meters on a sphere of radius EARTH_RADIUS; degrees
	    // are first converted to radians.
	    double radLat1 = (lat_a * Math.PI / 180.0);  
	    double radLat2 = (lat_b * Math.PI / 180.0);  
	    double a = radLat1 - radLat2;  
	    double b = (lng_a - lng_b) * Math.PI / 180.0;  
	    double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +   
	     Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));  
	    s = s * EARTH_RADIUS;  
	    s = Math.round(s * 10000) / 10000;
	    return s;
	} 
	
	public final static String genDistance( double lat_a, double lng_a, double lat_b, double lng_b ){
		String result = "";
		
		// A longitude below 0.000001 on either point, such as an unset 0, yields an empty string.
		if( lng_a < 0.000001 || lng_b < 0.000001 )
		{
			result = "";
			return result;
		}
		
		double dis_m = gps2m(lat_a, lng_a, lat_b, lng_b);
		// Examples: 12000 gives ">10km". 2345 gives 2 km plus 345/100 = 3 tenths, so "2.3km". 450
		// gives "450" with no unit. 100 or less gives "<100m".
		if( dis_m >= 10000 ) result = ">10km";
		else if( dis_m >= 1000 ) result = (int)(dis_m/1000) + "." + (int)dis_m%1000/100 + "km";
		else if( dis_m > 100 ) result = (int)dis_m + "";
		else result = "<100m";
		return result;
	}
	
	@SuppressLint("SimpleDateFormat")
	public final static String genAge( String strDate ){
		String result = "";
		try{
			SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd" );
			Date bDate = ft.parse(strDate);
			Date cDate = new Date();
			// Whole days since the yyyyMMdd date. 50 days gives "50天". 200 gives 200/30 = "6个月".
			// 800 gives 800/365 = 2 and 800%365/30 = 2, so "2岁2个月". 730 leaves 0 months, so "2岁".
			// A parse failure leaves "".
			int duration = (int)((cDate.getTime() - bDate.getTime())/1000/60/60/24); // day
			if( duration < 100 )//如果少于100天
				result = duration + "天";
			else if( duration < 365 )//如果少于一年
			{
				result = duration/30 + "个月";
			}
			else
			{
				int month = duration%365/30;
				result = (duration/365) + "岁" + ( month > 0 ? (month + "个月"): ""); 
			}
		}catch( Exception e ){
            e.printStackTrace();
        }
		return result;
	}
	
	@SuppressLint("SimpleDateFormat")
	public final static String genDate( String strDate ){
		String result = "";
		
        try{
        	if( isEmpty( strDate ) == true ) return "";
        	MyLog.v(TAG, "oDate:" + strDate);
        	// Only the hour is parsed, so min is always 0.
        	SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHH" );
        	Date bDate = ft.parse(strDate);
			
        	int year = bDate.getYear();
        	int month = bDate.getMonth()+1;
        	int date = bDate.getDate();
        	int hour = bDate.getHours();
        	int min = bDate.getMinutes();
        	
        	Date cDate = new Date();
        	if( year == cDate.getYear() && month == cDate.getMonth() + 1 && date == cDate.getDate() )
        	{
        		int oTIme = hour*60+min;
        		int cTIme = cDate.getHours()*60+cDate.getMinutes();
        		
        		// Same day: with the time now 15:30 (930) and a parsed hour of 14 (840), 840 is
        		// not above 870, so the result is 90/60 = "1小时前". A parsed hour of 15 (900) gives
        		// "刚刚". A time equal to or later than now gives "".
        		if( cTIme > oTIme )
        		{
        			if( oTIme > cTIme - 60 ) result = "刚刚";
        			else result = (cTIme - oTIme)/60 + "小时前";
        		}
        		else
        		{
        			result = "";
        		}
        	}
        	else
        	{
				// Whole calendar days between the two dates are counted. A parsed date of the 5th
				// and a current date of the 8th of the same month give "3天前".
				long bDay = new Date(year, month - 1, date).getTime();
				// Rounding, not truncating, keeps a day that is an hour shorter or longer counted
				// as one.
				long cDay = new Date(cDate.getYear(), cDate.getMonth(), cDate.getDate()).getTime();
				result = Math.round((double)(cDay - bDay) / (24L*60*60*1000)) + "天前";
        	}
        }catch( Exception e ){
        	e.printStackTrace();
        	result = "";
        }
		return result;
	}
}
