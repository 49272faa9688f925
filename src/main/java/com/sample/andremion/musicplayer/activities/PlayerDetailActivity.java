/*
 * Shows the current track of the app's shared player engine with a rotating cover, a blurred
 * background, a progress bar and transport controls. The activity either opens a Playlist passed
 * in its Intent or reuses the engine's current one, and it finishes at once if neither exists. It
 * registers itself as the engine's listener in onResume and clears that in onDestroy. Engine
 * callbacks update the icons, texts and images and send local status broadcasts. The like controls
 * record a per-device, per-track flag in ACache so each device sends the like request for a track
 * at most once.
 */
package com.sample.andremion.musicplayer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.andremion.music.MusicCoverView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sample.andremion.musicplayer.R;
import com.cynetec.jamendo.JamendoApplication;
import com.cynetec.jamendo.api.Playlist;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.cynetec.jamendo.media.PlayerEngineListener;
import com.cynetec.jamendo.util.ACache;
import com.cynetec.jamendo.widget.ImageTextButton;
import com.telreno.snail.api.base.BaseApiRetrofit;

import cz.msebera.android.httpclient.Header;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Acts both as the engine's event listener and as the single click handler for every view wired in
 * initView; play, pause and onUpdateProgress come from PlayerActivity.
 */
public class PlayerDetailActivity extends PlayerActivity implements PlayerEngineListener, View.OnClickListener {

    private final static String TAG = "PlayerDetailActivity";
    /**
     * Extra holding a Serializable Playlist; when present, onCreate hands it to the engine and
     * starts playback instead of reusing the engine's playlist.
     */
    public static final String BUNDLE_KEY = "PLAY_LISTDATA";
    public static final String PLAY_FOCUS_INDEX = "PLAY_FOCUS_INDEX";
    /**
     * Cache key for a generated substitute device id, stored when getIMEI yields null or empty so
     * later launches reuse the same id.
     */
    public static final String IMEI_KEY = "PlayerDetailActivity_IMEI_KEY";

    private Playlist list;
    private int focus;
    private ImageView fab;
    private ImageView shuffer;
    private ImageView love_btn;
    private ImageTextButton love;
    private ImageTextButton comment;
    private View dianzan_layout;
    private MusicCoverView mCoverView;
    private ImageView mBackgroundImageView;
    private TextView mTipTitleView;
    private TextView mTipUserView;
    private TextView mTipTimeView;
    private TextView mTipDurationView;
    AsyncHttpClient httpClient;
    private ImageView next;
    private ImageView previous;
    /**
     * Last total reported by onTrackProgress, kept so onTrackStop can redraw the duration after
     * resetting the progress; both divide it by 1000.
     */
    private int lastTotal = 0;
    private ProgressBar prog_horiz;
    private TextView animationView;
    private TextView square_item_zan_count;
    /**
     * Loaded once in onCreate and restarted on every tap of the star layout.
     */
    private Animation animation;

    /**
     * Creates Intent, loads Playlist and starts activity.
     *
     * @param context Context.
     */
    public static void startActivityDetail(Context context, Playlist list) {
        // The Playlist travels as a Serializable extra, so it must stay serializable.
        Intent i = new Intent(context, PlayerDetailActivity.class);
        i.putExtra(BUNDLE_KEY, list);
        context.startActivity(i);
    }

    public static void startActivityNoDetail(Context context) {
        // No extra is set, so onCreate falls back to the playlist already loaded in the engine.
        Intent i = new Intent(context, PlayerDetailActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_detail);
        animation = AnimationUtils.loadAnimation(this,R.anim.applaud_animation);

        Intent intent = getIntent();

        // getSerializableExtra is called twice; a missing extra selects the engine's current
        // playlist.
        if (intent.getSerializableExtra(BUNDLE_KEY)!=null){
            list =  (Playlist)intent.getSerializableExtra(BUNDLE_KEY);
            JamendoApplication.getInstance().getPlayerEngineInterface().openPlaylist(list);
            // The listener is registered only in onResume, so the start of this playback is
            // reflected below through isPlaying() rather than through onTrackStart.
            play();
        }
        else{
            list = JamendoApplication.getInstance().getPlayerEngineInterface().getPlaylist();
            if (list==null)
            {
                // Returning before initView matters because every view setup below dereferences
                // list.
                finish();
                return;
            }
        }
        mBackgroundImageView = (ImageView) findViewById(R.id.covers_background);
        mCoverView = (MusicCoverView) findViewById(R.id.cover);
        mCoverView.setCallbacks(new MusicCoverView.Callbacks() {
            @Override
            public void onMorphEnd(MusicCoverView coverView) {

            }

            @Override
            public void onRotateEnd(MusicCoverView coverView) {

            }
        });

        // Created before initView so postLove can use it on the first like.
        httpClient = new AsyncHttpClient();

        initView();

        // The initial fab icon and cover rotation come from the engine's state, because any
        // callbacks fired before onResume went to no listener here.
        if (!JamendoApplication.getInstance().getPlayerEngineInterface().isPlaying())
            fab.setImageResource(R.drawable.play_music);
        else
            mCoverView.start();

        checkAndUpdateLoveBtn();

    }

    /**
     * Must run after list is set; it fills the title, artist, images and star count from the
     * selected track, then makes this activity the click listener for the cover, likes, previous,
     * next, mode and star controls.
     */
    private void initView(){

        mTipTitleView = (TextView) findViewById(R.id.title_track);
        mTipUserView = (TextView) findViewById(R.id.track_user);
        prog_horiz = (ProgressBar)findViewById(R.id.prog_horiz);

        if(list.getSelectedTrack() != null && list.getSelectedTrack().getTrack() != null) {
            mTipTitleView.setText(list.getSelectedTrack().getTrack().getName());
        }
        if(list.getSelectedTrack() != null && list.getSelectedTrack().getAlbum() != null) {
            mTipUserView.setText(list.getSelectedTrack().getAlbum().getArtistName());
            // The cover is loaded from the track URL and the background from the album image
            // blurred with radius 25; both skip Glide's memory cache but cache every variant on
            // disk.
            Glide.with(this)
                    .load(list.getSelectedTrack().getTrack().getUrl())
                    .placeholder(R.drawable.album_cover_soad)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mCoverView);

            Glide.with(this)
                    .load(list.getSelectedTrack().getAlbum().getImage())
                    .placeholder(R.drawable.album_cover_soad)
                    .crossFade()
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new BlurTransformation(this, 25))
                    .into(mBackgroundImageView);
        }

        mCoverView.setOnClickListener(this);

        fab = (ImageView) findViewById(R.id.fab);
        love_btn = (ImageView) findViewById(R.id.love_btn);
        love_btn.setOnClickListener(this);

        love = (ImageTextButton) findViewById(R.id.love);
        if(list.getSelectedTrack() != null && list.getSelectedTrack().getTrack() != null) {
            love.setText(String.valueOf(list.getSelectedTrack().getTrack().getNumAlbum()));
        }
        love.setOnClickListener(this);

        previous = (ImageView) findViewById(R.id.previous);
        previous.setOnClickListener(this);

        next = (ImageView) findViewById(R.id.next);
        next.setOnClickListener(this);


        comment = (ImageTextButton) findViewById(R.id.comment);

        // This view cycles the playback mode in onClick; its icon is changed only there.
        shuffer = (ImageView) findViewById(R.id.repeat);
        shuffer.setOnClickListener(this);

        dianzan_layout = findViewById(R.id.dianzan_layout);
        dianzan_layout.setOnClickListener(this);
        animationView = (TextView)findViewById(R.id.animation);
        square_item_zan_count = (TextView)findViewById(R.id.square_item_zan_count);
        if(list.getSelectedTrack() != null && list.getSelectedTrack().getTrack() != null
                && list.getSelectedTrack().getTrack().getStarnumb() != 0){
            square_item_zan_count.setText(String.valueOf(list.getSelectedTrack().getTrack().getStarnumb()));
        }else {
            // A star count of zero, or no track, hides the count view instead of showing 0.
            square_item_zan_count.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a LocalBroadcastManager intent within this process; the callbacks below use status 1
     * for start, 2 for pause and 3 for stop.
     */
    private void sendBroadcast(int status) {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent localIntent = new Intent();
        localIntent.setAction("BRODCAST_PLAYER_STATU");
        localIntent.putExtra("BRODCAST_PLAYER_STATU_PARAM", status);
        mLocalBroadcastManager.sendBroadcast(localIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the engine from calling into a destroyed activity; the
        // listener stays set while the activity is merely paused.
        JamendoApplication.getInstance().getPlayerEngineInterface().setListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, replacing whatever listener another screen installed
        // meanwhile.
        JamendoApplication.getInstance().getPlayerEngineInterface().setListener(this);
    }

    @Override
    public void onBackPressed() {
        // Stops the rotation before the shared-element exit transition runs.
        mCoverView.stop();
        supportFinishAfterTransition();
    }

    /**
     * Toggles on the engine's isPlaying() rather than on the current icon; the icon itself is
     * updated later by onTrackStart or onTrackPause.
     */
    public void onFabClick(View view) {
        if (JamendoApplication.getInstance().getPlayerEngineInterface().isPlaying()){
            pause();
            mCoverView.stop();
        } else {
            play();
            mCoverView.start();
        }
    }

    @Override
    public boolean onTrackStart() {
        sendBroadcast(1);
        fab.setImageResource(R.drawable.pause);
        mCoverView.start();
        return true;
    }

    @Override
    public void onTrackChanged(PlaylistEntry playlistEntry) {
        // Reads the new selection from list rather than from the playlistEntry argument.
        checkAndUpdateLoveBtn();
        if(list.getSelectedTrack() != null && list.getSelectedTrack().getTrack() != null) {
            mTipTitleView.setText(list.getSelectedTrack().getTrack().getName());
        }
        if(list.getSelectedTrack() != null && list.getSelectedTrack().getAlbum() != null) {
            mTipUserView.setText(list.getSelectedTrack().getAlbum().getArtistName());
            Glide.with(this)
                    .load(list.getSelectedTrack().getAlbum().getImage())
                    .placeholder(R.drawable.album_cover_soad)
                    .crossFade()
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new BlurTransformation(this, 25))
                    .into(mBackgroundImageView);

            Glide.with(this)
                    .load(list.getSelectedTrack().getTrack().getUrl())
                    .placeholder(R.drawable.album_cover_soad)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mCoverView);

            // VISIBLE is set again here because a previous track with zero stars may have hidden
            // the count.
            if(list.getSelectedTrack().getTrack().getStarnumb() != 0){
                square_item_zan_count.setText(String.valueOf(list.getSelectedTrack().getTrack().getStarnumb()));
                square_item_zan_count.setVisibility(View.VISIBLE);
            }else {
                square_item_zan_count.setVisibility(View.GONE);
            }
        }
        // Unlike the texts above, this line reads the track with no null check.
        love.setText(String.valueOf(list.getSelectedTrack().getTrack().getNumAlbum()));
    }

    /**
     * The bar's maximum is total/1000 while progress is used unchanged: with total 215000 the bar
     * spans 0 to 215, and a progress of 60 fills about 28% of it.
     */
    @Override
    public void onTrackProgress(int progress, int total) {
        lastTotal = total;
        onUpdateProgress(progress, total / 1000);
        prog_horiz.setMax(total/1000);
        prog_horiz.setProgress(progress);
    }

    @Override
    public void onTrackBuffering(int percent) {

    }

    @Override
    public void onTrackStop() {
        sendBroadcast(3);
        fab.setImageResource(R.drawable.play_music);
        // The cover keeps rotating after a stop unless the playlist has at most one entry.
        if (list.size()<=1)
            mCoverView.stop();
        prog_horiz.setProgress(0);
        // lastTotal keeps the duration display from dropping to zero after a stop.
        onUpdateProgress(0,lastTotal / 1000);
    }

    @Override
    public void onTrackPause() {
        sendBroadcast(2);
        fab.setImageResource(R.drawable.play_music);
        mCoverView.stop();
        // Pause sends only status 2 and keeps the bar and time display where they are.
    }

    @Override
    public void onTrackStreamError() {
        // Only the icon is reset; no status broadcast is sent and the cover rotation is left as it
        // was.
        fab.setImageResource(R.drawable.play_music);
        Log.v(PlayerDetailActivity.class.getName(), "onTrackStreamError" );
    }

    @Override
    public void onClick(View view) {
        // The love control stays unclickable until checkAndWrite finds an existing like or
        // postLove answers; the share chooser opens in either case.
        if(R.id.love == view.getId() || R.id.love_btn == view.getId()){
            love.setClickable(false);
            writeCache();
            postShare();
        }else if(R.id.dianzan_layout == view.getId()){
            // After 1000 ms the count shows the track's stored star number plus one, whatever the
            // request's outcome, so repeated taps show the same value.
            writeCache();
            dianzan_layout.setClickable(false);
            square_item_zan_count.setVisibility(View.INVISIBLE);
            animationView.setVisibility(View.VISIBLE);
            animationView.startAnimation(animation);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dianzan_layout.setClickable(true);
                    animationView.setVisibility(View.GONE);
                    square_item_zan_count.setVisibility(View.VISIBLE);
                    square_item_zan_count.setText(String.valueOf(list.getSelectedTrack().getTrack().getStarnumb() + 1));
                }
            }, 1000);

        }else if(R.id.cover == view.getId()){
            if (JamendoApplication.getInstance().getPlayerEngineInterface().isPlaying()){
                pause();
                mCoverView.stop();
            } else {
                play();
                mCoverView.start();
            }
        }else if(R.id.next == view.getId()){
            JamendoApplication.getInstance().getPlayerEngineInterface().next();
        }else if(R.id.previous == view.getId()){
            JamendoApplication.getInstance().getPlayerEngineInterface().prev();
        }else if(R.id.repeat == view.getId()){
            // The mode cycles NORMAL to REPEAT to SHUFFLE and back; any other mode returns to
            // NORMAL, and the icon follows the new mode.
            if (JamendoApplication.getInstance().getPlayerEngineInterface().getPlaybackMode() == Playlist.PlaylistPlaybackMode.NORMAL){
                JamendoApplication.getInstance().getPlayerEngineInterface().setPlaybackMode(Playlist.PlaylistPlaybackMode.REPEAT);
                shuffer.setImageDrawable(getResources().getDrawable(R.drawable.single));
            }else if(JamendoApplication.getInstance().getPlayerEngineInterface().getPlaybackMode() == Playlist.PlaylistPlaybackMode.REPEAT){
                JamendoApplication.getInstance().getPlayerEngineInterface().setPlaybackMode(Playlist.PlaylistPlaybackMode.SHUFFLE);
                shuffer.setImageDrawable(getResources().getDrawable(R.drawable.random));
            }else{
                JamendoApplication.getInstance().getPlayerEngineInterface().setPlaybackMode(Playlist.PlaylistPlaybackMode.NORMAL);
                shuffer.setImageDrawable(getResources().getDrawable(R.drawable.cycle));
            }
        }
    }

    void checkAndUpdateLoveBtn(){
        if(list.getSelectedTrack() == null || list.getSelectedTrack().getTrack() == null) {
            return;
        }
        String vid = String.valueOf(list.getSelectedTrack().getTrack().getId());
        String IMEI = getIMEI(PlayerDetailActivity.this);
        if(IMEI == null){
            if(getFromCache(IMEI_KEY) == null ){

            }else{
                if(getFromCache(getFromCache(IMEI_KEY)+ vid) != null) {
                }
            }
        }else{
            if(getFromCache(getFromCache(IMEI_KEY)+ vid) != null) {
            }

        }
    }

    /**
     * Chooses the id for the like record: the device id, else the cached substitute, else a newly
     * generated one.
     */
    void writeCache(){
        String IMEI = getIMEI(PlayerDetailActivity.this);
        String vid = String.valueOf(list.getSelectedTrack().getTrack().getId());
        // getIMEI returns an empty string when the lookup throws and may return null from
        // getDeviceId; both take the substitute path.
        if(IMEI == null || IMEI.length() == 0){
            String im = getFromCache(IMEI_KEY);
            if(im!=null){
                checkAndWrite(im, vid);
            }else{
                // no device id available: generate and remember a substitute
                String tmp = ""+ System.currentTimeMillis() + Math.random() * 10000;
                // The string is built by concatenation because it starts with an empty string:
                // millis 5000 and random 0.5 give "5000" + "5000.0" = "50005000.0".
                saveToCache(IMEI_KEY, tmp);
                checkAndWrite(tmp, vid);
            }
        }else{
            checkAndWrite(IMEI, vid);
        }
    }


    /**
     * Fetches the ACache for this activity on each call and stores the value as a string.
     */
    private void saveToCache(String key, String val){
        ACache mCache = ACache.get(PlayerDetailActivity.this);
        mCache.put(key, val);
    }

    /**
     * Returns null for absent keys, which checkAndWrite and writeCache use as "not yet recorded".
     */
    private String getFromCache(String key){
        ACache mCache = ACache.get(PlayerDetailActivity.this);
        return mCache.getAsString(key);
    }

    /**
     * The record key is the id concatenated with the track id, so id "abc" and track 42 give
     * "abc42"; an existing key means this device already liked the track, so no request is sent.
     */
    private void checkAndWrite(String imei, String vid){
        if(getFromCache(imei+vid) == null){
            postLove(imei, vid);
        }else{
            love.setClickable(true);
        }
    }

    /**
     * Builds a plain-text ACTION_SEND whose text links to the track id and its user id, then opens
     * a chooser titled with the activity title; it needs a selected track with both a track and an
     * album.
     */
    void postShare(){
        Intent share_intent = new Intent(Intent.ACTION_SEND);
        share_intent.setType("text/plain");//设置分享内容的类型
        String id=String.valueOf(list.getSelectedTrack().getTrack().getId());
        String  description="这是"+list.getSelectedTrack().getAlbum().getName()+"唱的【"+list.getSelectedTrack().getTrack().getName()+"】一定来听听";
        // The same description also serves as the subject and the custom "Kdescription" extra.
        share_intent.putExtra(Intent.EXTRA_TEXT,description+": "+"http://share.example/users/share?vid="+id+"&uid="+list.getSelectedTrack().getTrack().getUser_id());
        share_intent.putExtra(Intent.EXTRA_SUBJECT, description);
        share_intent.putExtra("Kdescription", description);
        // NEW_TASK is set on the inner intent; the chooser itself starts from this activity.
        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(share_intent, getTitle()));
    }



    /**
     * Only vid goes to the server; im is used just for the local cache key. Love is re-enabled on
     * both outcomes, but the record is written only on success, so a failed like can be retried.
     */
    private void postLove(String im, String vid){
        httpClient.get(BaseApiRetrofit.getServer() + "users/updateRecord?id="+vid+"", null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                love.setClickable(true);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("PlayerDetailActivity", "s:"+s);
                Toast.makeText(PlayerDetailActivity.this, getString(R.string.like_3q),Toast.LENGTH_SHORT).show();
                saveToCache(im + vid, "1");

                love.setClickable(true);

            }
        });
    }



    /**
     * Returns an empty string if the telephony lookup throws, for example without the phone-state
     * permission; otherwise it returns whatever getDeviceId gives, which may be null.
     */
    public static String getIMEI(Context context) {
        String IMEI = "";
        try{
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = tm.getDeviceId();

        }catch (Exception e){

        }

        return IMEI;
    }


}
