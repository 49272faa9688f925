package com.elvono.uipackage;

import android.graphics.Bitmap;

import com.elvono.commonUtil.ImageUtil;

import java.io.File;

public class PhotoUtil
{
	/** Saves the bitmap as the file path (a JPEG), making the folder dir first. */
	public static boolean saveToLocal(Bitmap bitmap, String dir, String path)
	{
		new File(dir).mkdirs();
		return ImageUtil.writeToFile(bitmap, new File(path));
	}
}
