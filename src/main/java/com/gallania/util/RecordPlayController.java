/*
 * Plays one voice clip at a time from a local file path, an http or https URL, or an app asset
 * name, and reports start, progress and end through a PlayCallback. A single lazily created
 * instance holds one MediaPlayer, a playing flag, the current callback, and a Timer that fires
 * every second. PlayRecord releases any earlier player, shows a progress dialog and, 100 ms later
 * on the same thread's looper, wires the listeners, picks the data source, prepares synchronously
 * and starts. Timer ticks are handed to ui_handler, which reports the current position.
 * Completion, error, a failed setup and StopPlay each release the player, cancel the timer and
 * call NotifyPlayDone.
 */
package com.gallania.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.elvono.commonUtil.MyLog;
import com.elvono.uipackage.ProgressDiaglog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

//播放语音文件的
public class RecordPlayController 
{
	private String TAG = "RecordPlayController";
	private Context context = null;
	
	/**
	 * Positions and durations come from MediaPlayer and are in milliseconds; NotifyPeriod arrives
	 * about once a second while playing.
	 */
	public interface PlayCallback
	{
		void NotifyPlayStarting( int duration );
		void NotifyPeriod( int current_pos );
		void NotifyPlayDone( );
	}

	private RecordPlayController( )
	{

	}
	public static RecordPlayController g_play_controll_instance = null;
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static RecordPlayController GetRecordPlayControllerInstance( )
        {
            if( g_play_controll_instance == null )
            {
                g_play_controll_instance = new RecordPlayController( );
            }
            return g_play_controll_instance;
        }
	
	/**
	 * Set when playback starts and cleared on stop, completion or error; the timer only posts
	 * updates while it is true.
	 */
	private boolean b_playing = false;
	MediaPlayer media_player = null;
	PlayCallback play_callback = null;
	String last_file_path = null;
	
	/**
	 * The timer is cancelled first so no further position updates are posted. The done
	 * notification is sent only when a player exists, and the callback is then dropped so a later
	 * completion or error cannot reach it.
	 */
	public void StopPlay( )
        {
            if(mTimer != null)
                mTimer.cancel( );
            mTimer = null;
            
            if( media_player != null )
            {
                try
                {
                    media_player.stop( );
                    media_player.release( );
                    media_player = null;
                }catch( Exception ex )
                {
                    MyLog.v( TAG, "exception:" + ex.getMessage());
                }
                
                b_playing = false;
                if(play_callback != null)
                    play_callback.NotifyPlayDone( );
                play_callback = null;
            }
        }
	
	public void  StartAndStopPlay( Context ctx, String file_url , PlayCallback callback)
        {
	  this.context =  ctx;
	  // Acts as a toggle: a call while a clip is playing only stops it and ignores file_url. The
	  // context is stored before either branch because PlayRecord uses it for the dialog and for
	  // asset lookup.
	  if (media_player != null && b_playing ) {
	   StopPlay();
	  } else {
	   PlayRecord(file_url, callback);
	  }
        }
	Handler ui_handler = null;
        
	Timer mTimer = null;
        TimerTask mTimerTask = null;
	private final int TIP_UPDATE = 1;

        /**
         * Returns true once setup has been scheduled, not once sound plays; any later failure is
         * reported through NotifyPlayDone instead.
         */
        private boolean PlayRecord( String file_url, PlayCallback callback )
        {
            boolean result = false;
            if( file_url == null || file_url.length( ) == 0 )
            {
                MyLog.v( "PlayRecord", "file_url == null || file_url.length() == 0" );
            }
            else
            {
                last_file_path = file_url;
                play_callback = callback;
                
              // The handler binds to the calling thread's looper, and the TimerTask runs on the
              // Timer's own thread. Passing each tick as a message means NotifyPeriod is called on
              // the handler's thread.
              ui_handler = new Handler( ) 
              {
     
                  @Override
                  public void handleMessage(Message message) {
                      super.handleMessage(message);
                      switch (message.what) {
                          case TIP_UPDATE:
                              // Checked again here because the player can be released between the
                              // tick being posted and the message being handled.
                              if( play_callback != null && media_player != null )
                              {
                                  int cur_audio_pos = media_player.getCurrentPosition( );
                                  play_callback.NotifyPeriod( cur_audio_pos );
                              }
                              break;
                      }
                   }
              };

               
                // Any player from an earlier clip is stopped and released before a new one is
                // made. An exception from stop is logged, and the flag is still cleared.
                if( media_player != null || b_playing )
                {
                    try
                    {
                        media_player.stop( );
                        media_player.release( );
                        media_player = null;
                    }catch( Exception ex )
                    {
                       MyLog.v( TAG, "exception:" + ex.getMessage());
                    }
                    b_playing = false;
                }
                
                
                media_player = new MediaPlayer( );
                media_player.reset( );
                // The dialog is dismissed by onPrepared, by onError, or by the setup failure
                // branch below.
                ProgressDiaglog.startProgressDialog( context );
                new Handler( ).postDelayed( new Runnable( )
                    {
                        public void run() 
                        {
                            media_player.setAudioStreamType( AudioManager.STREAM_MUSIC );
                            media_player.setOnPreparedListener( new MediaPlayer.OnPreparedListener( )
                                {
                                    public void onPrepared( MediaPlayer mp )
                                    {
                                        b_playing = true;
                                        if( play_callback != null )
                                            play_callback.NotifyPlayStarting( media_player.getDuration( ) );
                                        ProgressDiaglog.stopProgressDialog( );
                                    }
                                });
                            
                             // Posts nothing while the flag is false, so ticks that fire before
                             // start or after a stop send no updates.
                             mTimerTask = new TimerTask( ){

                                    public void run() {
                                        if(b_playing){
                                            Message message = new Message( );
                                            message.what = TIP_UPDATE;
                                            ui_handler.sendMessage(message);
                                        }
                                    }
                             };
                            // A timer left from an earlier clip is cancelled so two timers never
                            // post for one player. Period 1000 with delay 0 gives ticks at 0 s, 1
                            // s, 2 s and so on.
                            if( mTimer != null )
                                mTimer.cancel( );
                            mTimer = new Timer();
                            mTimer.schedule( mTimerTask, 0, 1000 );

                            media_player.setOnErrorListener( new MediaPlayer.OnErrorListener()
                                {

                                    // Undoes everything PlayRecord set up: player, timer, flag and
                                    // dialog.
                                    public boolean onError( MediaPlayer arg0, int arg1, int arg2 )
                                    {
                                        b_playing = false;
                                        arg0.release( );
                                        media_player = null;
                                        mTimer.cancel( );
                                        mTimer = null;
                                        if( play_callback != null )
                                            play_callback.NotifyPlayDone( );
                                        ProgressDiaglog.stopProgressDialog( );
                                        // Returning true keeps MediaPlayer from also calling the
                                        // OnCompletionListener after this.
                                        return true;
                                    }
                            });
                            
                            media_player.setOnCompletionListener( new MediaPlayer.OnCompletionListener()
                                {

                                    // The timer is cancelled but mTimer keeps its reference; the
                                    // callback is also kept, since StopPlay is not called here.
                                    public void onCompletion( MediaPlayer arg0 )
                                    {
                                        b_playing = false;
                                        arg0.release( );
                                        media_player = null;
                                        if( mTimer != null)
                                            mTimer.cancel( );
                                        if( play_callback != null )
                                            play_callback.NotifyPlayDone( );
                                    }
                                    
                                });
                            

                            try
                            {
                                if( '/' == file_url.charAt( 0 ) )
                                {
                                    MyLog.v( TAG, "play voice from local:" + file_url);
                                    File file = new File( file_url );
                                      FileInputStream fis = new FileInputStream( file );    
                                      media_player.setDataSource( fis.getFD( ) );        
                                      // The stream can be closed once setDataSource has returned;
                                      // the player keeps what it needs from the descriptor.
                                      fis.close( );
                                }
                            	else if( file_url.contains( "http://" ) || file_url.contains( "https://" ) )
                            	{
                            		media_player.reset( );
                            		media_player.setDataSource( file_url ); 
                            	}
                                else
                                {
                                    MyLog.v( TAG, "play voice:" + file_url);
                                    AssetFileDescriptor fileDescriptor = context.getAssets().openFd( file_url );
                                    media_player.setDataSource( fileDescriptor.getFileDescriptor( ), fileDescriptor.getStartOffset( ), fileDescriptor.getLength( ) );
                                }
                                // Synchronous prepare blocks the looper thread until the source is
                                // ready, including network buffering for URLs.
                                media_player.prepare( );

                            }catch( Exception ex)
                            {
                                // Setup failed, so the timer, player and dialog are released and
                                // the caller is told playback is done. The return skips start.
                                MyLog.v( TAG, "exception:" + ex.getMessage());
                                mTimer.cancel( );
                                mTimer = null;
                                media_player.release( );
                                media_player = null;
                                ProgressDiaglog.stopProgressDialog( );
                                if( play_callback != null )
                                    play_callback.NotifyPlayDone( );
                                return;
                                
                            }
                            media_player.start( );
                            b_playing = true;
                            
                        }
                    }, 100 );
                
                result = true;
            }
		return result;
        }
	
	
}
