package com.elvono.commonUtil;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils
{
	/** The current time, for log lines. */
	public static String GetTime()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
	}

	/** Free space on the external storage, in MB. */
	public static int GetFreeSpaceOnSd()
	{
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return (int) (stat.getAvailableBytes() / (1024 * 1024));
	}

	/** True for a non-empty string of digits only. */
	public static boolean isNumeric(String str)
	{
		return str != null && str.matches("[0-9]+");
	}

	public static int dip2px(Context context, int dip)
	{
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
