/*
 * Player screen that drives the app-wide player engine and mirrors its state in the UI. onCreate
 * takes a Playlist from the intent, opening it in the engine in REPEAT mode, or falls back to the
 * engine's current playlist and finishes if there is none; it then fills the cover, avatar, title,
 * artist and track list from the selected entry and starts playback. From onResume until onDestroy
 * the activity is the engine's listener, so start, pause, stop, change, progress and error
 * callbacks update the play button, texts and images. Start, pause and stop are also re-sent as
 * local broadcasts carrying an int status code. Tapping a row in the track list skips the engine
 * to that index.
 */
package com.sample.andremion.musicplayer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andremion.music.MusicCoverView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sample.andremion.musicplayer.R;
import com.sample.andremion.musicplayer.view.RecyclerViewAdapter;
import com.cynetec.jamendo.JamendoApplication;
import com.cynetec.jamendo.api.Album;
import com.cynetec.jamendo.api.Playlist;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.cynetec.jamendo.api.Track;
import com.cynetec.jamendo.media.PlayerEngineListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MusicPlayerActivity extends PlayerActivity implements PlayerEngineListener, RecyclerViewAdapter.MusicListOnClick {
    public static final String BUNDLE_KEY = "PLAY_LISTDATA";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Action of the local broadcasts sent by sendBroadcast; the extra named below carries one of
     * the int status codes that follow.
     */
    public static final String BRODCAST_PLAYER_STATU = "BRODCAST_PLAYER_STATU";
    public static final String BRODCAST_PLAYER_STATU_PARAM = "BRODCAST_PLAYER_STATU_PARAM";
    /**
     * 正在播放
     */
    public static final int BRODCAST_PLAYER_STATU_PLAYING = 1;
    /**
     * 播放器初始化
     */
    public static final int BRODCAST_PLAYER_STATU_INIT = 0;
    /**
     * 暂停 onTrackPause
     */
    public static final int BRODCAST_PLAYER_STATU_PAUSE = 2;
    /**
     * 播放停止 onTrackStop
     */
    public static final int BRODCAST_PLAYER_STATU_STOP = 3;
    /**
     * Playlist shown on screen, either deserialized from the intent or taken from the engine; it
     * is non-null whenever onCreate gets past its early finish.
     */
    private Playlist list;
    private MusicCoverView mCoverView;
    private ImageView mFabView;
    private View mProgressView;
    private View mTitleView;
    private View mUserView;
    private View mDurationView;
    private View mTimeView;
    private TextView mTipTitleView;
    private TextView mTipUserView;
    private TextView mTipTimeView;
    private TextView mTipDurationView;
    ImageView avatar;

    /**
     * 带播放数据的打开Activity
     *
     * @param context
     * @param result
     */
    public static void startActivityDetail(Context context, Playlist result) {
        // The playlist travels as a Serializable extra and is read back in onCreate, where it
        // replaces whatever playlist the engine had open.
        Intent intent = new Intent(context, MusicPlayerActivity.class);
        intent.putExtra(BUNDLE_KEY, result);
        context.startActivity(intent);
    }

    /**
     * 不带播放数据 直接打开播放Activity
     * ----不带结果反馈
     *
     * @param context
     */
    public static void startActivityNoDetail(Context context) {
        // With no extra, onCreate reuses the engine's current playlist and closes the screen at
        // once if the engine has none.
        Intent intent = new Intent(context, MusicPlayerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_list);

        Intent intent = getIntent();
        if (intent.getSerializableExtra(BUNDLE_KEY) != null) {
            list = (Playlist) intent.getSerializableExtra(BUNDLE_KEY);
            if (list != null) {
                // The playlist is opened in the engine before the UI reads its selected track, and
                // the playback mode is set to REPEAT on every such open.
                JamendoApplication.getInstance().getPlayerEngineInterface().openPlaylist(list);
                JamendoApplication.getInstance().getPlayerEngineInterface().setPlaybackMode(Playlist.PlaylistPlaybackMode.REPEAT);
            }
        } else {
            list = JamendoApplication.getInstance().getPlayerEngineInterface().getPlaylist();
            if (list == null) {
                // The return is required: without it the view setup below would dereference the
                // null list.
                finish();
                return;
            }
        }

        mCoverView = (MusicCoverView) findViewById(R.id.cover);
        // The same album image is loaded twice: here blurred with radius 25 and center-cropped as
        // the background cover, and below circle-cropped for the avatar, with the placeholder
        // drawable shown until each load finishes.
        Glide.with(this).load(list.getSelectedTrack().getAlbum().getImage())
                .placeholder(R.drawable.album_cover_soad)
                .crossFade()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(new BlurTransformation(this, 25))
                .into(mCoverView);

        avatar = (ImageView) findViewById(R.id.avatar);
        Glide.with(this).load(list.getSelectedTrack().getAlbum().getImage())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.album_cover_soad)
                .bitmapTransform(new CropCircleTransformation(this))
                .into(avatar);
        // currPos is seeded from the playlist so that onItemClicked ignores a tap on the track
        // that is already selected.
        currPos = list.getSelectedIndex();
        mTipTitleView = (TextView) findViewById(R.id.title_track);
        mTipUserView = (TextView) findViewById(R.id.track_user);
        PlaylistEntry playlistEntry = list.getSelectedTrack();
        Track trackList = playlistEntry.getTrack();
        Album album = playlistEntry.getAlbum();
        mTipTitleView.setText(trackList.getName());
        mTipUserView.setText(album.getArtistName());
        mTitleView = findViewById(R.id.title);
        mTimeView = findViewById(R.id.time);
        mDurationView = findViewById(R.id.duration);
        mProgressView = findViewById(R.id.progress);
        mFabView = (ImageView) findViewById(R.id.fab);
        RecyclerView tracksView = (RecyclerView) findViewById(R.id.tracks);
        // Java assertions are off unless explicitly enabled, so by default this line does not
        // guard against a missing view.
        assert tracksView != null;
        tracksView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the adapter's click callback, so row taps arrive in
        // onItemClicked.
        tracksView.setAdapter(new RecyclerViewAdapter(list.getPlaylist(), this));
        // Playback is started on every creation, including when the screen only reopens the
        // engine's existing playlist.
        JamendoApplication.getInstance().getPlayerEngineInterface().play();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared only here and not on pause, so callbacks keep reaching this
        // activity while it is in the background until it is destroyed.
        JamendoApplication.getInstance().getPlayerEngineInterface().setListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on every resume reattaches this screen as the listener after another screen
        // may have replaced it.
        JamendoApplication.getInstance().getPlayerEngineInterface().setListener(this);
    }

    /**
     * 设置播放和暂停按钮
     */
    public void onFabClick(View view) {
        // The icon shows the action the next tap will perform: after pausing it shows play, and
        // after starting it shows pause; play() and pause() are inherited from PlayerActivity.
        if (JamendoApplication.getInstance().getPlayerEngineInterface()
                .isPlaying()) {
            pause();
            mFabView.setImageResource(R.drawable.play_music);
        } else {
            play();
            mFabView.setImageResource(R.drawable.pause);
        }
    }

    //*******************************Player Engine Listener --Interfacer *****************************************************

    private int currPos = 0;


    /**
     * LocalBroadcastManager delivers the intent only to receivers registered in this app's
     * process.
     */
    private void sendBroadcast(int code) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent();
        intent.setAction(BRODCAST_PLAYER_STATU);
        intent.putExtra(BRODCAST_PLAYER_STATU_PARAM, code);
        broadcastManager.sendBroadcast(intent);
    }

    @Override
    public boolean onTrackStart() {
        sendBroadcast(BRODCAST_PLAYER_STATU_PLAYING);
        mFabView.setImageResource(R.drawable.pause);
        return true;
    }

    @Override
    public void onTrackChanged(PlaylistEntry playlistEntry) {
        //当前歌曲发生改变
        currPos = list.getSelectedIndex();

        // currPos is read from the list field rather than from the entry passed in. This reload
        // skips the memory cache and caches all disk variants, unlike the SOURCE strategy used in
        // onCreate.
        Glide.with(this).load(playlistEntry.getAlbum().getImage())
                .placeholder(R.drawable.album_cover_soad)
                .crossFade()
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new BlurTransformation(this, 25))
                .into(mCoverView);
        Track track = playlistEntry.getTrack();
        Album album = playlistEntry.getAlbum();
        mTipTitleView.setText(track.getName());
        mTipUserView.setText(album.getArtistName());

        Glide.with(this).load(playlistEntry.getAlbum().getImage())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.album_cover_soad)
                .bitmapTransform(new CropCircleTransformation(this))
                .into(avatar);

    }

    /**
     * seconds is passed through unchanged, while duration is treated as milliseconds and
     * integer-divided by 1000; for example, 215999 becomes 215. onUpdateProgress is inherited from
     * PlayerActivity.
     */
    @Override
    public void onTrackProgress(int seconds, int duration) {
        //当前播放进度 和 歌曲总时长(毫秒)
        onUpdateProgress(seconds, duration / 1000);
    }

    /**
     * Buffering progress is ignored, so no buffering state is shown.
     */
    @Override
    public void onTrackBuffering(int percent) {
        //缓冲百分比
    }

    @Override
    public void onTrackStop() {
        // A stop broadcasts code 3 and resets the button to its play icon.
        sendBroadcast(BRODCAST_PLAYER_STATU_STOP);
        mFabView.setImageResource(R.drawable.play_music);
    }

    @Override
    public void onTrackPause() {
        //暂停
        sendBroadcast(BRODCAST_PLAYER_STATU_PAUSE);
        mFabView.setImageResource(R.drawable.play_music);
    }

    @Override
    public void onTrackStreamError() {
        // After a stream error the button is reset and the engine is told to advance to the next
        // entry, so a broken track is skipped rather than retried.
        mFabView.setImageResource(R.drawable.play_music);
        //流错误下一曲
        JamendoApplication.getInstance().getPlayerEngineInterface().next();
    }

    //******************************Music List adapter Interface*****************************************************

    //歌曲为点击事件
    @Override
    public void onItemClicked(int position) {
        // A tap on the current index does nothing; with currPos 2, tapping 2 is ignored while
        // tapping 5 calls skipTo(5). currPos itself changes only when the engine reports
        // onTrackChanged.
        if (currPos != position) {
            JamendoApplication.getInstance().getPlayerEngineInterface()
                    .skipTo(position);
        }
    }
}
