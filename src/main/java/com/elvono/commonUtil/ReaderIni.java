/*
 * Parses INI text into a map from section name to Properties. Lines go from read to parseLine one
 * at a time. A "[name]" line creates a fresh Properties and makes it current, and later key=value
 * lines go into it until the next header. Pairs before any header are dropped because current is
 * still null. GetInIReader opens an asset and returns null for a null context or a failed open.
 */
package com.elvono.commonUtil;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

/**
 * To read the ini file class
 * 
 */
public class ReaderIni
{
	private static final String TAG = "ReaderIni";

	protected HashMap<String, Properties> sections = new HashMap<String, Properties>();

	/**
	 * Parse state shared across parseLine calls: the section that is receiving key=value lines.
	 */
	private transient String currentSecion;
	private transient Properties current;

	/*
	 * get the iniReader from fime
	 * 
	 * @return: the ReaderIni object
	 */
	public static ReaderIni GetInIReader(Context context, String date_name)
	{
		ReaderIni reader_ini = null;
		InputStream stream = null;

		if (context == null)
		{
			Log.v(TAG, "context == null");
			return reader_ini;
		}

		/*************** Open cfg file ***********************************************/
		try
		{
			stream = context.getResources().getAssets().open(date_name);
			if (stream == null)
			{
				Log.v(TAG, "stream == null");
				return reader_ini;
			}
		}
		catch (IOException e)
		{
			Log.v(TAG, "catch exception\ufffd\ufffd" + e.getMessage());
			e.printStackTrace();
			return reader_ini;
		}

		/**************** Load config *************************/
		try
		{
			reader_ini = new ReaderIni(stream);
		}
		catch (IOException e)
		{
			Log.v(TAG, "exception:" + e.getMessage());
			e.printStackTrace();
			return reader_ini;
		}

		return reader_ini;
	}

	public ReaderIni(InputStream input) throws IOException
	{
		// A null stream leaves sections empty.
		if (input != null)
		{
			BufferedReader buffer = new BufferedReader(
					new InputStreamReader(input));
			read(buffer);
			buffer.close();
		}
	}

	public ReaderIni(String filename) throws IOException
	{
		BufferedReader buffer = new BufferedReader(new FileReader(filename));
		read(buffer);
		buffer.close();
	}

	protected void read(BufferedReader reader) throws IOException
	{
		String line;
		while ((line = reader.readLine()) != null)
			parseLine(line);
	}

	protected void parseLine(String line)
	{
		if (line == null)
			return;
		line = line.trim();
		if (line.length() < 0)
			return;

		if (line != null)
		{
			if (line.matches("#"))
			{
				Log.v(TAG, "[2]:line is:" + line);
			}
			else if (line.length() > 2 && line.charAt(0) == 0xff
					&& line.charAt(1) == 0xfe)
			{
				Log.v(TAG, "[2]:line is:" + line.substring(2));
			}
			else if (line.matches("\\[.*\\]"))
			{
				// Strips the brackets, e.g. "[main]" gives "main".
				currentSecion = line.replaceFirst("\\[(.*)\\]", "$1");
				current = new Properties();
				// A repeated header replaces the earlier section's Properties, so its keys are
				// lost.
				sections.put(currentSecion, current);
			}
			else if (line.matches(".*=.*") && current != null)
			{
				// Splits at the first '=', so "a=b=c" gives name "a" and value "b=c". Spaces
				// around '=' are kept: "k = v" gives "k " and " v".
				int i = line.indexOf('=');
				String name = line.substring(0, i);
				String value = line.substring(i + 1);
				current.setProperty(name, value);
			}
		}
	}

	/**
	 * Null when the section is missing; Properties.getProperty also gives null for a missing name.
	 */
	public String getValue(String section, String name)
	{
		Properties p = sections.get(section);
		if (p == null)
		{
			return null;
		}
		return p.getProperty(name);
	}

}
