package com.cynetec.jamendo.api;

import java.io.Serializable;

/**
 * A track of a playlist together with its album.
 */
public class PlaylistEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Track track;
	private final Album album;

	public PlaylistEntry(Track track, Album album) {
		this.track = track;
		this.album = album;
	}

	public Track getTrack() { return track; }
	public Album getAlbum() { return album; }
}
