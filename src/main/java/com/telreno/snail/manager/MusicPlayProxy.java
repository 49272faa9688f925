/*
 * Turns server list entries into a Jamendo Playlist of Track and Album pairs, picks the starting
 * track, and then either plays it at once through the app's player engine or opens a player screen
 * with it. Every builder resolves the stream the same way: a URL containing "http" is used as is,
 * any other non-null path gets the LOCAL_HTTP prefix, and a null one leaves the stream unset. The
 * square-list builders keep only entries of type 0, so they also convert the caller's focus from a
 * data index to a playlist index.
 */
package com.telreno.snail.manager;

import android.content.Context;

import com.sample.andremion.musicplayer.activities.MusicPlayerActivity;
import com.sample.andremion.musicplayer.activities.PlayerDetailActivity;
import com.cynetec.jamendo.JamendoApplication;
import com.cynetec.jamendo.api.Album;
import com.cynetec.jamendo.api.Playlist;
import com.cynetec.jamendo.api.Track;
import com.cynetec.jamendo.media.PlayerEngineListener;
import com.telreno.snail.model.response.GetHomeInfoResponse;
import com.telreno.snail.model.response.square.GetSquareResponse;
import com.telreno.snail.model.response.story.GetTagStoryResponse;

import java.util.List;

/**
 * 用于多种播放逻辑封装类
 */
public class MusicPlayProxy {

    /**
     * Prefix for stream paths that do not contain "http"; for example, a path "/a.mp3" becomes
     * this prefix followed by "/a.mp3".
     */
    public static final String LOCAL_HTTP = "http://media.example";

    /**
     * 直接播放
     */
    public static void playSingleNoUI(GetSquareResponse.ResultEntity resultEntity, PlayerEngineListener listener) {
        // The listener is attached after the playlist is opened and before play() is called.
        JamendoApplication.getInstance().getPlayerEngineInterface().openPlaylist(getList(resultEntity));
        JamendoApplication.getInstance().getPlayerEngineInterface().setListener(listener);
        JamendoApplication.getInstance().getPlayerEngineInterface().play();
    }

    /**
     * 使用该播放器
     */
    public static void playWithSinglePlayer(Context context, GetSquareResponse.ResultEntity resultEntity) {
        PlayerDetailActivity.startActivityDetail(context,getList(resultEntity));
    }

    /**
     * 使用该播放器及故事信息
     */
    public static void playWithListPlayerAndStory(Context context, List<GetSquareResponse.ResultEntity> data, int focus, GetTagStoryResponse.ResultEntity story){

        Playlist list = new Playlist();
        int currentIndex = 0;
        for (GetSquareResponse.ResultEntity item : data){
            // Only type 0 entries become tracks; currentIndex counts the tracks added so far.
            if (item.getType() == 0){
                currentIndex += 1;
                Track track = new Track();
                track.setId(item.get_id());
                track.setUser_id(item.getUser_id());
                track.setName(item.getTrack_name());
                track.setNumAlbum(item.getStar_num());
                if (item.getTrack_stream_url() != null){
                    if (item.getTrack_stream_url().contains("http")){
                        track.setStream(item.getTrack_stream_url());
                    }else{
                        track.setStream(LOCAL_HTTP+item.getTrack_stream_url());
                    }
                }
                track.setUrl(item.getUser_img_url());

                Album album = new Album();
                album.setArtistName(item.getVoice_user());
                album.setName(item.getVoice_user());
                // Every track's album shows the story image rather than the entry's own image.
                album.setImage(story.getStory_image());
                list.addTrack(track,album);
            }else{
                // A skipped entry that sits before the focused one shifts focus down by one.
                // Example: types [0,1,0,0] with focus 2: after data[0] currentIndex is 1, data[1]
                // is skipped and 1 < 2 makes focus 1, so select(1) starts at data[2], the second
                // track.
                if (currentIndex < focus){
                    focus -= 1;
                }
            }
        }
        // Runs after the loop, so the adjusted focus is used; a focus past the last track is
        // handed to select unchanged.
        list.select(focus);
        PlayerDetailActivity.startActivityDetail(context,list);
    }

    /**
     * Uses the same filtering and focus conversion as playWithListPlayerAndStory, but also sets
     * the star count and uses the entry's user image for the album.
     */
    public static void playWithListPlayerEx(Context context, List<GetSquareResponse.ResultEntity> data, int focus){
        Playlist list = new Playlist();
        int currentIndex = 0;
        for (GetSquareResponse.ResultEntity item : data){
            if (item.getType() == 0){
                currentIndex += 1;
                Track track = new Track();
                track.setId(item.get_id());
                track.setName(item.getTrack_name());
                track.setUser_id(item.getUser_id());
                track.setStarnumb(item.getStar_num());
                track.setNumAlbum(item.getStar_num());
                if (item.getTrack_stream_url() != null){
                    if (item.getTrack_stream_url().contains("http")){
                        track.setStream(item.getTrack_stream_url());
                    }else{
                        track.setStream(LOCAL_HTTP+item.getTrack_stream_url());
                    }
                }
                track.setUrl(item.getUser_img_url());

                Album album = new Album();
                album.setArtistName(item.getVoice_user());
                album.setName(item.getVoice_user());
                album.setImage(item.getUser_img_url());
                list.addTrack(track,album);
            }else{
                if (currentIndex < focus){
                    focus -= 1;
                }
            }
        }
        list.select(focus);
        PlayerDetailActivity.startActivityDetail(context,list);
    }

    /**
     * 使用该播放器
     */
    public static void playWithListPlayer(Context context, List<GetHomeInfoResponse.TopVoice> data, int focus){
        // Every entry becomes a track with no type filter, so focus goes to select unchanged; the
        // album takes the track name and track image, and the screen opened is
        // MusicPlayerActivity.
        Playlist list = new Playlist();

        for (GetHomeInfoResponse.TopVoice item : data){
            Track track = new Track();
            track.setId(item._id);
            track.setName(item.track_name);
            if (item.track_stream_url != null){
                if (item.track_stream_url.contains("http")){
                    track.setStream(item.track_stream_url);
                }else{
                    track.setStream(LOCAL_HTTP+item.track_stream_url);
                }
            }
            track.setUser_id(item.user_id);
            track.setUrl(item.track_img_url);

            Album album = new Album();
            album.setArtistName(item.voice_user);
            album.setName(item.track_name);
            album.setImage(item.track_img_url);
            list.addTrack(track,album);
        }
        list.select(focus);
        MusicPlayerActivity.startActivityDetail(context,list);
    }

    /**
     * Builds a one-track playlist already selected at index 0; the track uses the track image
     * while the album uses the user image.
     */
    private static Playlist getList(GetSquareResponse.ResultEntity resultEntity) {
        Playlist list = new Playlist();
        Track track = new Track();
        track.setId(resultEntity.get_id());
        track.setUser_id(resultEntity.getUser_id());
        track.setName(resultEntity.getTrack_name());
        track.setStarnumb(resultEntity.getStar_num());
        if (resultEntity.getTrack_stream_url() != null){
            if (resultEntity.getTrack_stream_url().contains("http")){
                track.setStream(resultEntity.getTrack_stream_url());
            }else{
                track.setStream(LOCAL_HTTP+resultEntity.getTrack_stream_url());
            }
        }
        track.setUrl(resultEntity.getTrack_img_url());
        Album album = new Album();
        album.setArtistName(resultEntity.getVoice_user());
        album.setName(resultEntity.getVoice_user());
        album.setImage(resultEntity.getUser_img_url());
        list.addTrack(track, album);
        list.select(0);
        return list;
    }
}
