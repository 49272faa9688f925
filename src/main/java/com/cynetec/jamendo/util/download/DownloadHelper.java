package com.cynetec.jamendo.util.download;

import android.os.Environment;

/**
 * Where the app keeps its downloads and recordings on external storage.
 */
public class DownloadHelper {

	public static String getDownloadPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/love_baby";
	}
}
