/*
 * Lists audio files from the device media store and searches them. getMusics queries the store
 * once, keeps only rows whose file exists, and fills a list plus three maps keyed by display name,
 * album and artist; later calls return that cached list. searchMusic looks for an exact key in the
 * title, album and artist maps, in that order, and falls back to a substring match on names only
 * when none of them match. It finds nothing until getMusics has filled these collections.
 */
package com.telreno.snail.ui.presenter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.telreno.snail.ffmpeg.music.Music;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IBackgroundChooseAtView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackgroundMusicChooseAtPresenter extends BasePresenter<IBackgroundChooseAtView>{

    /**
     * Each map keeps one Music per key, so a later track with the same album or artist replaces
     * the earlier one.
     */
    Map<String , Music> titleMap = new HashMap<String, Music>();
    Map<String , Music> albumMap = new HashMap<String, Music>();
    Map<String , Music> artistMap = new HashMap<String, Music>();

    ArrayList<Music>    musicsList = new ArrayList<>();
    public BackgroundMusicChooseAtPresenter(BaseActivity context) {
        super(context);
    }

    public static boolean isExists(String strPath){
        File file = new File(strPath);
        return file.exists();
    }

    public List<Music> searchMusic(String key){
        List<Music> musics = new ArrayList<>();
        // An exact hit returns one item even when several tracks share the key: two songs by one
        // artist give only the one scanned last.
        if (titleMap.containsKey(key)){
            musics.add(titleMap.get(key));
        }else if (albumMap.containsKey(key)){
            musics.add(albumMap.get(key));
        }else if (artistMap.containsKey(key)){
            musics.add(artistMap.get(key));
        } else{
            // The substring fallback is case sensitive and can return many tracks.
            for (Music item : musicsList){
                if (item.getName().contains(key)){
                    musics.add(item);
                }
            }
        }
        return musics;
    }

    public List<Music> getMusics(){
        // The cache is used only when it is non-empty, so an empty result makes the next call
        // query the store again.
        if (musicsList.size() > 0){
            return musicsList;
        }
        Cursor cursor = null;
        try {
            ContentResolver mContentResolver = mContext.getContentResolver();
            cursor = mContentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                    android.provider.MediaStore.Audio.Media.DEFAULT_SORT_ORDER
            );

            while (cursor.moveToNext()){
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                // only keep entries whose file is still on disk
                if (isExists(path)){
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                    String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                    String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                    Music music = new Music(name, path, album, artist, size, duration);
                    titleMap.put(name,music);
                    artistMap.put(artist,music);
                    albumMap.put(album, music);
                    musicsList.add(music);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released whether the loop ends normally or
            // throws.
            if (cursor != null){
                cursor.close();
            }
        }
        return musicsList;
    }

}
