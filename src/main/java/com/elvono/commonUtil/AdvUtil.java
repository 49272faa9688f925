/*
 * Advances a Gallery on a timer and wraps back to the first item. A java.util.Timer thread
 * computes each next position and posts it to mAutoGalleryHandler, which calls setSelection on the
 * thread the handler was created on. Start waits 10 s and then steps every 5 s, and Stop cancels
 * the timer.
 */
package com.elvono.commonUtil;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

public class AdvUtil {
	private Context context = null;
	private int time = 10;
	private int period = 5;
	Timer mAutoTimer = null;
	protected int mCount = 0;	
	protected static final String GALLERY_POS = "gallery_pos";
	protected static final int HANDLER_TYPE_LOAD_DATA_MAIN_GALLERY_POS = 9; 
	/**
	 * Built without a Looper argument, so it binds to the constructing thread, which should be the
	 * UI thread that owns the Gallery.
	 */
	final Handler mAutoGalleryHandler = new Handler() {  
		@Override  
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);  
			switch (msg.what) {  
			case HANDLER_TYPE_LOAD_DATA_MAIN_GALLERY_POS:
				mImageGallery.setSelection(msg.getData().getInt(GALLERY_POS));  
		        break; 
			}
		}  
	}; 
	
	protected Gallery mImageGallery;
	public AdvUtil(Context mContext, Gallery mImageGallery, int mCount)
	{
		this.mImageGallery = mImageGallery;
		this.mCount = mCount;
		context = mContext;
	}
	
	public void Start()
	{
		setTimer(time, period, 0);
	}

	/** Cancels the timer that Start set, for the hosting screen to call when it closes. */
	public void Stop()
	{
		if (null != mAutoTimer)
			mAutoTimer.cancel();
		mAutoTimer = null;
	}
	
	protected void setTimer(long aDelay, long aPeriod, int aPos)
	{
		if (null != mAutoTimer)
			mAutoTimer.cancel();
		mAutoTimer = new Timer();
		// Cancelling any earlier timer first leaves a single task stepping the gallery.
		mAutoTimer.schedule(new TimerTask() {
			int gallerypisition = aPos;
			@Override
			public void run() {
				// Counts on from aPos: with mCount 3 and aPos 0 the posted positions are 1, 2, 0,
				// 1 and so on, and with mCount 0 or 1 the position stays at 0.
				if (gallerypisition<mCount-1)
					gallerypisition++;
				else gallerypisition = 0;
				Message msg = new Message();  
			    Bundle data = new Bundle();  
			    data.putInt(GALLERY_POS, gallerypisition);
			    msg.setData(data); 
			    msg.what = HANDLER_TYPE_LOAD_DATA_MAIN_GALLERY_POS;  
			    mAutoGalleryHandler.sendMessage(msg);  
			}
		}, aDelay*1000, 1000*aPeriod);
	}
}
