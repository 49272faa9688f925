package com.elvono.commonUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Bitmap helpers: decoding files and resources, loading from URLs, rounding and saving.
 */
public class ImageUtil
{
	/** Decodes a file at 1/sample of its size; null when it cannot be read. */
	public static Bitmap readBitMap(Context context, String path, int sample)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = Math.max(1, sample);
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, opt);
	}

	public static Bitmap readBitMap(Context context, int resId)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, opt);
	}

	/** Decodes a file scaled down so that it is no larger than about width x height. */
	public static Bitmap safeDecodeStream(Context context, String path, int width, int height)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		int sample = 1;
		while (opt.outWidth / (sample * 2) >= width && opt.outHeight / (sample * 2) >= height)
			sample *= 2;
		return readBitMap(context, path, sample);
	}

	public static Bitmap decodeFile(Context context, String path)
	{
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap loadBitmapFromUrl(String url) throws IOException
	{
		InputStream in = new URL(url).openStream();
		try
		{
			return BitmapFactory.decodeStream(in);
		}
		finally
		{
			in.close();
		}
	}

	public static Drawable getDrawableFromUrl(String url) throws IOException
	{
		Bitmap bitmap = loadBitmapFromUrl(url);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	/** As getDrawableFromUrl, with null in place of an error. */
	public static Drawable loadImageFromUrl(String url)
	{
		try
		{
			return getDrawableFromUrl(url);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public static Bitmap getRoundBitmapFromUrl(String url, int radius) throws IOException
	{
		Bitmap src = loadBitmapFromUrl(url);
		if (src == null)
			return null;
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, rect, rect, paint);
		return out;
	}

	/** Saves the bitmap as JPEG; false when it cannot be written. */
	public static boolean writeToFile(Bitmap bitmap, File file)
	{
		if (bitmap == null)
			return false;
		file.getParentFile().mkdirs();
		try
		{
			OutputStream out = new FileOutputStream(file);
			try
			{
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
