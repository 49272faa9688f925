package com.cynetec.jamendo.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.cynetec.jamendo.api.Playlist;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.cynetec.jamendo.media.PlayerEngine;
import com.cynetec.jamendo.media.PlayerEngineListener;

/**
 * The player of the process, on MediaPlayer. Its state is static, so the engine that
 * JamendoApplication hands out and the running service are the same player; stopping the service
 * stops playback.
 */
public class PlayerService extends Service implements PlayerEngine {

	private static final int PROGRESS_MS = 1000;

	private static MediaPlayer sPlayer;
	private static boolean sPrepared;
	private static Playlist sPlaylist;
	private static PlaylistEntry sEntry;
	private static PlayerEngineListener sListener;
	private static Playlist.PlaylistPlaybackMode sMode = Playlist.PlaylistPlaybackMode.NORMAL;
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	private static final Runnable sProgress = new Runnable() {
		@Override
		public void run() {
			if (sPlayer != null && sPrepared && sPlayer.isPlaying()) {
				int seconds = sPlayer.getCurrentPosition() / 1000;
				if (sListener != null) {
					sListener.onTrackProgress(seconds);
					sListener.onTrackProgress(seconds, sPlayer.getDuration());
				}
				sHandler.postDelayed(this, PROGRESS_MS);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}

	@Override
	public void openPlaylist(Playlist playlist) {
		sPlaylist = playlist;
		if (playlist != null) {
			sMode = playlist.getPlaylistPlaybackMode();
		}
	}

	@Override
	public Playlist getPlaylist() {
		return sPlaylist;
	}

	@Override
	public void play() {
		if (sPlaylist == null || sPlaylist.getSelectedTrack() == null) {
			return;
		}
		if (sPlayer != null && sPrepared && sEntry == sPlaylist.getSelectedTrack()) {
			if (!sPlayer.isPlaying()) {
				sPlayer.start();
				sHandler.post(sProgress);
			}
			return;
		}
		if (sListener != null && !sListener.onTrackStart()) {
			return;
		}
		start(sPlaylist.getSelectedTrack());
	}

	private void start(final PlaylistEntry entry) {
		release();
		sEntry = entry;
		if (sListener != null) {
			sListener.onTrackChanged(entry);
		}
		final MediaPlayer player = new MediaPlayer();
		sPlayer = player;
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mp != sPlayer) {
					return;
				}
				sPrepared = true;
				mp.start();
				sHandler.post(sProgress);
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (sListener != null) {
					sListener.onTrackBuffering(percent);
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mp != sPlayer) {
					return;
				}
				if (sPlaylist != null && sPlaylist.selectNext()) {
					start(sPlaylist.getSelectedTrack());
				} else {
					stop();
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				release();
				if (sListener != null) {
					sListener.onTrackStreamError();
				}
				return true;
			}
		});
		try {
			player.setDataSource(entry.getTrack().getStream());
			player.prepareAsync();
		} catch (Exception e) {
			release();
			if (sListener != null) {
				sListener.onTrackStreamError();
			}
		}
	}

	private static void release() {
		sHandler.removeCallbacks(sProgress);
		if (sPlayer != null) {
			sPlayer.release();
			sPlayer = null;
		}
		sPrepared = false;
	}

	@Override
	public void pause() {
		if (sPlayer != null && sPrepared && sPlayer.isPlaying()) {
			sPlayer.pause();
			sHandler.removeCallbacks(sProgress);
			if (sListener != null) {
				sListener.onTrackPause();
			}
		}
	}

	@Override
	public void stop() {
		release();
		if (sListener != null) {
			sListener.onTrackStop();
		}
	}

	@Override
	public void next() {
		if (sPlaylist != null && sPlaylist.selectNext()) {
			start(sPlaylist.getSelectedTrack());
		}
	}

	@Override
	public void prev() {
		if (sPlaylist != null && sPlaylist.selectPrev()) {
			start(sPlaylist.getSelectedTrack());
		}
	}

	/** Goes back to the first entry of the list. */
	@Override
	public void prevList() {
		skipTo(0);
	}

	@Override
	public void skipTo(int index) {
		if (sPlaylist != null && sPlaylist.getTrack(index) != null) {
			sPlaylist.select(index);
			start(sPlaylist.getSelectedTrack());
		}
	}

	@Override
	public void forward(int mSeconds) {
		if (sPlayer != null && sPrepared) {
			sPlayer.seekTo(sPlayer.getCurrentPosition() + mSeconds);
		}
	}

	@Override
	public void rewind(int mSeconds) {
		if (sPlayer != null && sPrepared) {
			sPlayer.seekTo(Math.max(0, sPlayer.getCurrentPosition() - mSeconds));
		}
	}

	@Override
	public boolean isPlaying() {
		return sPlayer != null && sPrepared && sPlayer.isPlaying();
	}

	@Override
	public Playlist.PlaylistPlaybackMode getPlaybackMode() {
		return sMode;
	}

	@Override
	public void setPlaybackMode(Playlist.PlaylistPlaybackMode playbackMode) {
		sMode = playbackMode;
		if (sPlaylist != null) {
			sPlaylist.setPlaylistPlaybackMode(playbackMode);
		}
	}

	@Override
	public void setListener(PlayerEngineListener listener) {
		sListener = listener;
	}
}
