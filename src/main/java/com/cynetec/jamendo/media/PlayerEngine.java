/*
 * Contract for a playlist player: transport controls, loading a playlist, playback mode, and a
 * listener for engine events.
 */
package com.cynetec.jamendo.media;

import com.cynetec.jamendo.api.Playlist;

public interface PlayerEngine {

	void play();

	void pause();

	void stop();

	void next();

	void prev();
	
	void prevList();

	void forward(int mSeconds);

	void rewind(int mSeconds);

	void openPlaylist(Playlist playlist);
	
	boolean isPlaying();

	Playlist.PlaylistPlaybackMode getPlaybackMode();

	void setPlaybackMode(Playlist.PlaylistPlaybackMode playbackMode);
	
	Playlist getPlaylist();

	void setListener(PlayerEngineListener listener);
	
	void skipTo(int index);
}
