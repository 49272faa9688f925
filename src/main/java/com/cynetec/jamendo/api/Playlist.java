package com.cynetec.jamendo.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * An ordered list of entries with one selected entry. The playback mode decides where
 * selectNext and selectPrev go: NORMAL stops at either end, REPEAT wraps around, SHUFFLE walks a
 * random order of all entries, wrapping around.
 */
public class Playlist implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum PlaylistPlaybackMode {
		NORMAL, REPEAT, SHUFFLE
	}

	private final ArrayList<PlaylistEntry> entries = new ArrayList<PlaylistEntry>();
	private final ArrayList<Integer> shuffleOrder = new ArrayList<Integer>();
	private PlaylistPlaybackMode mode = PlaylistPlaybackMode.NORMAL;
	private int selected = -1;

	public void addTrack(Track track, Album album) {
		entries.add(new PlaylistEntry(track, album));
		if (selected < 0) {
			selected = 0;
		}
		if (mode == PlaylistPlaybackMode.SHUFFLE) {
			shuffle();
		}
	}

	/** The entries, in order. */
	public ArrayList<PlaylistEntry> getPlaylist() {
		return entries;
	}

	public int size() {
		return entries.size();
	}

	public boolean isEmpty() {
		return entries.isEmpty();
	}

	public void select(int index) {
		if (index >= 0 && index < entries.size()) {
			selected = index;
		}
	}

	public int getSelectedIndex() {
		return selected;
	}

	public PlaylistEntry getTrack(int index) {
		return index >= 0 && index < entries.size() ? entries.get(index) : null;
	}

	public PlaylistEntry getSelectedTrack() {
		return getTrack(selected);
	}

	public PlaylistPlaybackMode getPlaylistPlaybackMode() {
		return mode;
	}

	public void setPlaylistPlaybackMode(PlaylistPlaybackMode mode) {
		this.mode = mode;
		if (mode == PlaylistPlaybackMode.SHUFFLE) {
			shuffle();
		}
	}

	/** Moves the selection on; false when NORMAL mode is at the last entry (nothing moves). */
	public boolean selectNext() {
		return move(1);
	}

	/** Moves the selection back; false when NORMAL mode is at the first entry. */
	public boolean selectPrev() {
		return move(-1);
	}

	private boolean move(int step) {
		int n = entries.size();
		if (n == 0) {
			return false;
		}
		if (mode == PlaylistPlaybackMode.SHUFFLE) {
			int pos = shuffleOrder.indexOf(selected);
			selected = shuffleOrder.get(((pos + step) % n + n) % n);
			return true;
		}
		int next = selected + step;
		if (next < 0 || next >= n) {
			if (mode == PlaylistPlaybackMode.NORMAL) {
				return false;
			}
			next = (next + n) % n;
		}
		selected = next;
		return true;
	}

	private void shuffle() {
		shuffleOrder.clear();
		for (int i = 0; i < entries.size(); i++) {
			shuffleOrder.add(i);
		}
		Collections.shuffle(shuffleOrder);
	}
}
