package com.elvono.commonUtil;

import android.net.Uri;

/**
 * The contract of the photo cache provider: which local file holds the picture of a URL.
 */
public class PhotoProviderData
{
	public static final String AUTHORITY = "com.elvono.commonUtil.photoprovider";

	public static final class PhotoData
	{
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/photo");
		public static final String PHOTO_URL = "photo_url";
		public static final String PHOTO_PATH = "photo_path";
	}
}
