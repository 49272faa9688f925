/*
 * Keeps one MusicTool together with the Context and ContentResolver taken from the first
 * getInstance call; later calls return that instance and ignore the Context they pass. Creation
 * uses double-checked locking on a private lock object.
 */
package com.telreno.snail.ffmpeg.music;

import android.content.ContentResolver;
import android.content.Context;

/**
 * 音乐相关操作
 */
public class MusicTool {
    private static Object mLock = new Object();
    private static MusicTool mInstance;
    private static Context mContext;
    public static ContentResolver mContentResolver;

   public static MusicTool getInstance(Context context){
       if (mInstance == null){
            synchronized (mLock){
                if (mInstance == null){
                    mInstance = new MusicTool();
                    mContext = context;
                    mContentResolver = mContext.getContentResolver();
                }
            }
       }
       return mInstance;

   }
}
