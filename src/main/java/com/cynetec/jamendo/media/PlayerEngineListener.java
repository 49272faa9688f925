package com.cynetec.jamendo.media;

import com.cynetec.jamendo.api.PlaylistEntry;

/**
 * Callbacks of the player engine. The engine reports progress in both forms: seconds played alone,
 * and seconds played with the track's length in milliseconds; a listener overrides the one it
 * wants.
 */
public interface PlayerEngineListener {

	/** Called before a track starts; false cancels the start. */
	boolean onTrackStart();

	void onTrackChanged(PlaylistEntry playlistEntry);

	default void onTrackProgress(int seconds) {
	}

	default void onTrackProgress(int seconds, int durationMs) {
	}

	void onTrackBuffering(int percent);

	void onTrackStop();

	void onTrackPause();

	void onTrackStreamError();
}
