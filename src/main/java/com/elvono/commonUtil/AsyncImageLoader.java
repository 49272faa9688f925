/*
 * Returns a Bitmap for an image URL from the first source that has it: the static soft-reference
 * map, then a file whose path a content provider records for that URL, and otherwise a download on
 * a new thread. Each download goes into the map and, through SavePhoto, is written to external
 * storage and registered in the provider, so GetFromDB can find it later. Asynchronous results
 * reach the caller through ImageCallback on the thread that called loadBitmap. lock, unlock and
 * restore pause and resume the download threads, and setLoadLimit bounds which item positions are
 * fetched once the first load is over.
 */
package com.elvono.commonUtil;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AsyncImageLoader is a domain class for async loading image. It uses caches to
 * avoid repeat loading and runs each loading task on its own thread.
 */

public class AsyncImageLoader {

	private static final String TAG = "AsyncImageLoader";
	private static final int HARD_CACHE_CAPACITY = 50;
	/**
	 * Shared by all instances and keyed by URL. The capacity is only an initial size of 25, and
	 * this class never removes entries, so memory is bounded only by the collector clearing soft
	 * references.
	 */
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> imageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			HARD_CACHE_CAPACITY / 2);
	private Context mConext = null;
	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;
	private Object lock = new Object();
	private volatile boolean mAllowLoad = true;
	private volatile boolean firstLoad = true;
	static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10;

	public AsyncImageLoader(Context context) {
		mConext = context;
	}

	public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
		// A reversed pair such as (5, 2) is ignored; both limits start at 0.
		if (startLoadLimit <= stopLoadLimit) {
			mStartLoadLimit = startLoadLimit;
			mStopLoadLimit = stopLoadLimit;
		}
	}

	public void stop() {
	}
	
	public void restore()
	{
		mAllowLoad = true;
		firstLoad = true;
	}
	
	/**
	 * Download threads started after this wait on the lock monitor until unlock, and later
	 * downloads must fall within the position limits.
	 */
	public void lock()
	{
		mAllowLoad = false;
		firstLoad = false;
	}

	public void unlock()
	{
		mAllowLoad = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}
	
	private Bitmap GetFromCache(String imageUrl)
	{
		SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
		// The referent may have been collected, so null here sends loadBitmap on to the provider.
		return softReference.get();
	}
	
	private Bitmap GetFromDB(String imageUrl)
	{
		Bitmap ret = null;
		ContentResolver Resolver = mConext.getContentResolver();
		Cursor dd_cursor = Resolver.query(PhotoProviderData.PhotoData.CONTENT_URI,
				new String[] { "photo_path" }, "photo_url=?",
				new String[] { imageUrl }, null);

		if (dd_cursor != null)
		{
			if (dd_cursor.getCount() > 0) {
				dd_cursor.moveToFirst();
				String path = dd_cursor.getString(0);
				MyLog.i(TAG, "GetFromDB(), the path = " + path);
				try{
					ret = BitmapFactory.decodeFile(path);
				}
				catch (OutOfMemoryError ee) {
					ee.printStackTrace();
					MyLog.v(TAG, "GetFromDB(), message:" + ee.getMessage());
				}
			}
			dd_cursor.close();
		}
		return ret;
	}
	
	private String SavePhoto(String url, Bitmap bitmap)
			throws IOException {
		String savedPhotoPath = null;

		// With too little free space nothing is written and null is returned.
		if (FREE_SD_SPACE_NEEDED_TO_CACHE > Utils.GetFreeSpaceOnSd()) {
			MyLog.w(TAG, "Low free space onsd, do not cache");
			return savedPhotoPath;
		}
		String photoDir = Environment.getExternalStorageDirectory()
				+ "/babyvoiceshow/temp_photo/";
		File dir = new File(photoDir);
		if (!dir.exists())
			dir.mkdirs();
		Calendar c = Calendar.getInstance();
		long time = c.getTimeInMillis();
		// createTempFile adds a unique part after the time prefix, so saving one URL twice makes
		// two files and two rows.
		String fileName = Long.toString(time) + "_";
		File myCaptureFile = File.createTempFile(fileName, ".png", dir);
		String savepath = myCaptureFile.getPath();
		MyLog.i("ImageDownloader", "savepath = " + savepath);

		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		bos.flush();
		bos.close();

		ContentResolver resolver = mConext.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("photo_path", savepath);
		values.put("photo_url", url);
		resolver.insert(PhotoProviderData.PhotoData.CONTENT_URI, values);

		savedPhotoPath = savepath;
		return savedPhotoPath;
	}

	private void addBitmapToCache(String url, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (imageCache) {
				imageCache.put(url, new SoftReference<Bitmap>(bitmap));
			}
		}
	}

	/**
	 * loadBitmap, fetch image from cache, database or internet.
	 * 
	 * @param t
	 *            , the position of the item, checked against the load limit
	 * @param imageUrl
	 *            , the resource url
	 * @param imageView
	 * @param imageCallback
	 *            , called when an asynchronous load finishes
	 * @return the cached bitmap, or null when it is loaded asynchronously
	 */
	public Bitmap loadBitmap(final Integer t, final String imageUrl, final ImageView imageView,
			final ImageCallback imageCallback) {
	
		if (imageUrl == null)
			return null;
		MyLog.v(TAG, "loadBitmap(), url:" + imageUrl +"start>>>");
		// Synchronous hits return without calling imageCallback.
		if (imageCache.containsKey(imageUrl)) {
			Bitmap ret = GetFromCache(imageUrl);			
			if (ret != null) {
				MyLog.v(TAG, "loadBitmap(),2>>>bitmap != null");
				return ret;
			} else {
				MyLog.v(TAG, "loadBitmap(),2>>>bitmap == null");
			}
		}
		Bitmap ret = GetFromDB(imageUrl);
		if (ret != null) {
			MyLog.v(TAG, "loadBitmap(),77>>>bitmap != null");
			addBitmapToCache(imageUrl, ret);
			return ret;
		}
		// Created on the calling thread, which therefore needs a Looper; message 0 carries the
		// bitmap, and any other value reports failure with null.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case 0:
					MyLog.v(TAG, "loadBitmap(),0>>>bitmap != null");
					imageCallback.imageLoaded((Bitmap) message.obj, imageView,
							imageUrl);
					break;
				default:
					addBitmapToCache(imageUrl, null);
					MyLog.v(TAG, "handler, async load:" + message.what + ">>>bitmap == null");
					imageCallback.imageLoaded(null, imageView, imageUrl);
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap;
				
					MyLog.v(TAG, "loadBitmap(),1>>>RUN()");	
					// Waits once while loading is paused; mAllowLoad is read again below, so a
					// thread woken while still paused reports failure.
					synchronized (lock) {
						if (false == mAllowLoad)
						{
							try {
								lock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					// During the first load every position is fetched plainly. Afterwards a paused
					// loader or a position outside the limits fails, for example position 10 with
					// limits 3..8, and positions inside the limits go through
					// getRoundBitmapFromUrl with 20.
					if((mAllowLoad) && (firstLoad))
					{					
						//first load, or refresh to reload
						try {
							bitmap = ImageUtil.loadBitmapFromUrl(imageUrl);
						} catch (Exception e) {
							handler.sendEmptyMessage(1);
							MyLog.v(TAG, "async load(), 2>>>EXCEPTION():"
									+ e.getMessage() + ", imageUrl:" + imageUrl);
							return;
						}
					}
					else if (false == mAllowLoad || t>mStopLoadLimit || t < mStartLoadLimit) {
						handler.sendEmptyMessage(1);
						MyLog.v(TAG,
								"async load(), 2>>>sendEmptyMessage(), imageUrl:"
										+ imageUrl);
						return;
					} else {
						try {
							bitmap = ImageUtil.getRoundBitmapFromUrl(imageUrl, 20);
						} catch (Exception e) {
							handler.sendEmptyMessage(1);
							MyLog.v(TAG, "async load(), 3>>>EXCEPTION():"
									+ e.getMessage() + ", imageUrl:" + imageUrl);
							return;
						}
					}

					if (bitmap == null) {
						handler.sendEmptyMessage(1);
						MyLog.v(TAG,
								"async load(), 3>>>bitmap == null(), imageUrl:"
										+ imageUrl);
					} else {
						MyLog.v(TAG,
								"async load(), 3>>>bitmap != null(), imageUrl:"
										+ imageUrl);
						// A failed save is only logged; the bitmap is still cached and delivered.
						addBitmapToCache(imageUrl, bitmap);
						try
						{
							SavePhoto(imageUrl, bitmap);
						}
						catch(IOException e)
						{
							MyLog.v(TAG, "async load(), save failed, exception:"
									+ e.getMessage() + ", imageUrl:" + imageUrl);
							e.printStackTrace();
						}
						Message message = handler.obtainMessage(0, bitmap);
						handler.sendMessage(message);
					}
				}
			}.start();
		return null;
	}

	/**
	 * The view and URL are those passed to loadBitmap, so a reused view can be checked against its
	 * current URL.
	 */
	public interface ImageCallback {
		public void imageLoaded(Bitmap imageDrawable, ImageView imageView,
				String imageUrl);
	}
}
