package com.elvono.commonUtil;

import android.os.Environment;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The app's log: v/i/w go to logcat; SaveOptLog keeps an operation (what the user did) and
 * SndOptLog writes the kept operations to the operation log file and forgets them.
 */
public class MyLog
{
	private static final ArrayList<Log_value> optLog = new ArrayList<Log_value>();

	public static void v(String tag, String msg)
	{
		Log.v(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg)
	{
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg)
	{
		Log.w(tag, String.valueOf(msg));
	}

	public static void SaveOptLog(String tag, String msg)
	{
		synchronized (optLog)
		{
			optLog.add(new Log_value(tag, Utils.GetTime() + " " + msg, 'o'));
		}
	}

	public static void SndOptLog()
	{
		synchronized (optLog)
		{
			if (optLog.isEmpty())
				return;
			String path = Environment.getExternalStorageDirectory() + "/love_baby_opt_log.txt";
			try
			{
				FileWriter out = new FileWriter(path, true);
				try
				{
					for (Log_value value : optLog)
						out.write(value.level + "/" + value.tag + ": " + value.msg + "\n");
					optLog.clear();
				}
				finally
				{
					out.close();
				}
			}
			catch (IOException e)
			{
				Log.w("MyLog", "SndOptLog: " + e.getMessage());
			}
		}
	}
}
