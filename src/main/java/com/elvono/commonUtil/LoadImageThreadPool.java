/*
 * Loads an image into an ImageView by checking three places in turn: an in-memory Drawable cache,
 * an in-memory Bitmap cache, and a content-provider row that maps the URL to a local file. Only
 * when all three miss does it download on a pool of ten threads. Each downloaded bitmap goes to a
 * second pool that writes it to external storage and inserts the URL-to-path row, so later calls
 * find it through GetFromDB. The result comes back through a Handler created inside loadDrawable,
 * which fills the Bitmap cache and then calls ImageCallback on that Handler's thread. Synchronous
 * hits set the view directly and clear its tag.
 */
package com.elvono.commonUtil;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoadImageThreadPool
{

	/**
	 * cache the image data, save the bitmap data to speed up the parse of
	 * response
	 */

	static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
	private static final String TAG = "LoadImageThreadPool";
	/**
	 * Each of the two pools below gets this many threads, so up to ten downloads and ten disk
	 * saves can run at the same time.
	 */
	private static final int THREAD_NUM = 10;
	/**
	 * Keyed by image URL. SoftReferences let the runtime reclaim entries under memory pressure, so
	 * a key that is present can still give null from get().
	 */
	public final HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	public final HashMap<String, SoftReference<Bitmap>> bitmapMapCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * Runs the network downloads started by loadDrawable.
	 */
	public ExecutorService executorService = Executors
			.newFixedThreadPool(THREAD_NUM);
	/**
	 * Runs SavePhoto separately, so disk writes do not hold the download threads.
	 */
	public ExecutorService savePhoto = Executors
			.newFixedThreadPool(THREAD_NUM);

	private Context mConext = null;

	/**
	 * Recycles each bitmap that is still reachable and not already recycled, then clears the map
	 * and requests a collection. An empty map is left untouched. A bitmap still shown in a view
	 * cannot be drawn after recycle().
	 */
	public void freeBitmap(HashMap<String, SoftReference<Bitmap>> hash)
	{
		if (!hash.isEmpty())
		{
			Iterator iter = hash.values().iterator();
			while (iter.hasNext())
			{
				SoftReference<Bitmap> value = (SoftReference<Bitmap>) iter
						.next();
				if (value.get() != null && !value.get().isRecycled())
				{
					value.get().recycle();
				}

			}
			hash.clear();

			System.gc();
		}
	}

	/**
	 * Clears the given map and requests a collection when the map has entries.
	 */
	public void freeDrawable(HashMap<String, SoftReference<Drawable>> hash)
	{
		if (!hash.isEmpty())
		{
			Iterator iter = hash.values().iterator();
			while (iter.hasNext())
			{
				SoftReference<Drawable> value = (SoftReference<Drawable>) iter
						.next();
				if (value.get() != null)
				{
				}

			}
			hash.clear();

			System.gc();
		}
	}

	/**
	 * The context supplies the ContentResolver used by GetFromDB and SaveToDB.
	 */
	public LoadImageThreadPool(Context context)
	{
		mConext = context;
	}

	/**
	 * Load the image by using threadPool
	 * 
	 * @param imageView
	 * @param imageUrl
	 * @param callback
	 * @return Drawable
	 */
	public Drawable loadDrawable(final ImageView imageView,
			final String imageUrl, final ImageCallback callback)
	{
		final ImageCallback m_callback = callback;
		// Created on the calling thread, so the posted results run on that thread's Looper. A
		// thread without a Looper makes this constructor throw.
		final Handler handler = new Handler();

		Drawable drawable = null;
		if (imageCache.containsKey(imageUrl))
		{
			// 从缓存中获取
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			// A key can map to a reference that has been cleared; in that case lookup falls
			// through to the next source.
			if (softReference.get() != null)
			{
				imageView.setImageDrawable(softReference.get());
				imageView.setTag("");
				drawable = (Drawable) softReference.get();
				return drawable;
			}
		}
		if (bitmapMapCache.containsKey(imageUrl))
		{
			// 从缓存中获取
			SoftReference<Bitmap> softReference = bitmapMapCache.get(imageUrl);
			if (softReference.get() != null)
			{
				imageView.setImageBitmap(softReference.get());

				imageView.setTag("");
				// Bitmap-cache hits return null, as do disk hits and async loads, so only a
				// Drawable-cache hit returns non-null.
				return null;
			}
		}
		// The query and the file decode run on the caller's thread.
		Bitmap bt = GetFromDB(imageUrl); // 从数据库中取图片
		if (bt != null)
		{
			MyLog.v(TAG, "URL:" + imageUrl + " HAVE IMAGED FROM FILE.");
			imageView.setImageBitmap(bt);
			// Promotes the decoded file into the Bitmap cache, so the next call for this URL stops
			// at the check above.
			bitmapMapCache.put(imageUrl, new SoftReference<Bitmap>(bt));
			imageView.setTag("");
			MyLog.v(TAG, "[Post photo], return bitmap ");
			drawable = null;
			return drawable;
		}

		// Cache miss: the download is queued and the method returns null at once; the view is
		// filled later by the callback.
		executorService.submit(new Runnable()
		{
			public void run()
			{
				try
				{
					final Bitmap bitmap = ImageUtil
							.loadBitmapFromUrl(imageUrl);
					// Queued before the UI post, so the disk write runs alongside the callback.
					// SavePhoto skips a null bitmap.
					savePhoto.submit(new Runnable()
					{
						public void run()
						{
							try
							{
								SavePhoto(imageUrl, bitmap);
							}
							catch (Exception ex)
							{
								MyLog.v(TAG, "[save phote]msg:"
										+ ex.getMessage());
							}
						}
					});

					// The cache entry is written on the handler's thread before the callback
					// runs.
					handler.post(new Runnable()
					{
						public void run()
						{
							bitmapMapCache.put(imageUrl, new SoftReference<Bitmap>(
									bitmap));
							if (m_callback != null)
							{
								m_callback.imageLoadedFromBitmap(bitmap,
										imageView, imageUrl);
							}
						}

					});

				}
				catch (Exception e)
				{
					MyLog.v(TAG, "eXCEPTION:" + e.getMessage());
					// On failure the callback gets imageLoaded with a null drawable, not
					// imageLoadedFromBitmap.
					handler.post(new Runnable()
					{
						public void run()
						{
							if (m_callback != null)
							{
								m_callback.imageLoaded(null, imageView,
										imageUrl);
							}
						}
					});
				}
			}
		});

		return null;
	}

	protected Drawable loadImageFromUrl(String artist)
	{

		try
		{
			MyLog.v(TAG, "loadImageFromUrl:" + artist);
			return ImageUtil.getDrawableFromUrl(artist);
		}
		catch (Exception e)
		{
			MyLog.v(TAG, "exception:" + e.getStackTrace());
			return null;
		}

	}

	/**
	 * Get the image from DB
	 * 
	 * @param imageUrl
	 * @return bitmap
	 */
	private Bitmap GetFromDB(String imageUrl)
	{
		Bitmap bitmap = null;
		final ContentResolver Resolver = mConext.getContentResolver();

		/*
		 * Query the path from db
		 */
		Cursor cursor = Resolver.query(PhotoProviderData.PhotoData.CONTENT_URI,
				new String[]
				{ "photo_path" }, "photo_url=?",
				new String[]
				{ imageUrl }, null);
		// A null cursor or no matching row gives null. When several rows share the URL, only the
		// first row's path is used.
		if (cursor != null)
		{
			MyLog.v(TAG, imageUrl + " is exist.");
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				String path = cursor.getString(0);
				MyLog.v(TAG, "GetFromDB(), the path = " + path);
				try
				{
					File f = new File(path); // the path is not exist, don't
												// load
					if (!f.exists())
					{
						MyLog.v(TAG, path + " is not exist");
						// Closed here because this early return skips the close below.
						cursor.close();
						return bitmap;
					}
					bitmap = ImageUtil.decodeFile(mConext, path);

				}
				catch (Exception e)
				{
					bitmap = null;
					e.printStackTrace();
					MyLog.v(TAG, "GetFromDB(), message:" + e.getMessage());
				}
			}
			cursor.close();
			return bitmap;
		}
		else
		{
			MyLog.v(TAG, imageUrl + " is not exist in db.");

		}
		return bitmap;
	}

	/**
	 * Save the bitmap
	 * 
	 * @param url
	 * @param bitmap
	 * @return String
	 */
	private String SavePhoto(String url, Bitmap bitmap) throws IOException
	{
		/*
		 * Cut the file name out
		 */
		String savePath = null;
		int pos = 0;
		String file_name = null;
		// The threshold is compared with whatever Utils.GetFreeSpaceOnSd reports. A null bitmap
		// also skips saving.
		if (FREE_SD_SPACE_NEEDED_TO_CACHE <= Utils.GetFreeSpaceOnSd()
				&& bitmap != null)
		{
			/* Get the file name from url */
			pos = url.lastIndexOf("/");
			file_name = url.substring(pos + 1);

			savePath = Environment.getExternalStorageDirectory()
					+ "/love_baby/cache_photo/";
			File dirFile = new File(savePath);
			if (!dirFile.exists())
			{
				dirFile.mkdirs();
			}

			/*
			 * Begin to save the file
			 */
			savePath = Environment.getExternalStorageDirectory()
					+ "/love_baby/cache_photo/" + file_name;
			File dstFile = new File(savePath);
			// An existing file is not rewritten; only a row pointing at it is inserted.
			if (dstFile.exists())
			{
				SaveToDB(url, savePath);
			}
			else
			{
				MyLog.i("ImageDownloader", "savepath = " + savePath);
				if (ImageUtil.writeToFile(bitmap, dstFile))
				{
					SaveToDB(url, savePath);// save to db

				}
			}

		}
		else
		{
			/*
			 * Do not save file
			 */
			MyLog.w(TAG, "Low free space onsd, do not cache");
		}

		// Null when saving was skipped for space or a null bitmap; otherwise the full target path.
		return savePath;
	}

	/**
	 * Save the url and path to DB
	 * 
	 * @param url
	 * @param savePath
	 */
	private void SaveToDB(String url, String savePath)
	{
		try
		{
			final ContentResolver resolver = mConext.getContentResolver();
			ContentValues values = new ContentValues();

			values.put("photo_path", savePath);
			values.put("photo_url", url);
			// Inserts a new row on every call. Failures are only logged, so the file can exist
			// without a row.
			resolver.insert(PhotoProviderData.PhotoData.CONTENT_URI, values); // save the url and
															// path to db
			MyLog.v(TAG, "[save db] save ok.");
		}
		catch (Exception ex)
		{
			MyLog.v(TAG, "[save db]msg:" + ex.getMessage());
		}
	}

	/**
	 * CallBackInterface
	 * 
	 */
	public interface ImageCallback
	{
		/**
		 * Called with a null drawable when the download throws.
		 */
		public void imageLoaded(Drawable imageDrawable, ImageView imageView,
				String imageUrl);

		/**
		 * Called with the downloaded bitmap after it has been put in the Bitmap cache.
		 */
		public void imageLoadedFromBitmap(Bitmap bitmap, ImageView imageView,
				String imageUrl);
	}
}
