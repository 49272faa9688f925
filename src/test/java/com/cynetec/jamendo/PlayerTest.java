/*
 * Robolectric tests for how Playlist moves its selection in each playback mode, and for how the
 * application's PlayerEngine reports a track's start, progress and move to the next track. Each
 * playlist comes from a helper with tracks numbered from 0. The engine test fixes every media
 * duration at 2000 ms and drives time by idling the main looper.
 */
package com.cynetec.jamendo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cynetec.jamendo.api.Album;
import com.cynetec.jamendo.api.Playlist;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.cynetec.jamendo.api.Track;
import com.cynetec.jamendo.media.PlayerEngine;
import com.cynetec.jamendo.media.PlayerEngineListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The player's order and modes, through the Application's engine. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Builds n tracks with ids 0 to n-1, each with its own stream URL and an empty album.
     */
    private static Playlist playlist(int n, Playlist.PlaylistPlaybackMode mode) {
        Playlist list = new Playlist();
        for (int i = 0; i < n; i++) {
            Track track = new Track();
            track.setId(i);
            track.setStream("http://127.0.0.1/track" + i + ".mp3");
            list.addTrack(track, new Album());
        }
        list.setPlaylistPlaybackMode(mode);
        return list;
    }

    @Test
    public void normalStopsAtTheEndsRepeatWrapsAndShuffleVisitsEveryTrack() {
        Playlist normal = playlist(3, Playlist.PlaylistPlaybackMode.NORMAL);
        // In normal mode two steps from index 0 reach the last track, and a third step fails and
        // leaves the selection at 2.
        assertTrue(normal.selectNext());
        assertTrue(normal.selectNext());
        assertFalse(normal.selectNext());
        assertEquals(2, normal.getSelectedIndex());

        Playlist repeat = playlist(3, Playlist.PlaylistPlaybackMode.REPEAT);
        // In repeat mode, stepping back from 0 wraps to 2 and stepping forward from 2 wraps back
        // to 0.
        assertTrue(repeat.selectPrev());
        assertEquals(2, repeat.getSelectedIndex());
        assertTrue(repeat.selectNext());
        assertEquals(0, repeat.getSelectedIndex());

        Playlist shuffle = playlist(5, Playlist.PlaylistPlaybackMode.SHUFFLE);
        HashSet<Integer> seen = new HashSet<Integer>();
        // Five steps over five tracks record five distinct indices, so one shuffle round reaches
        // each track exactly once.
        for (int i = 0; i < 5; i++) {
            seen.add(shuffle.getSelectedIndex());
            shuffle.selectNext();
        }
        assertEquals(5, seen.size());
    }

    @Test
    public void engineReportsTrackChangesProgressAndMovesOnAtTheEndOfATrack() {
        // Every source the engine opens reports a duration of 2000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        final List<Integer> changed = new ArrayList<Integer>();
        final List<Integer> progress = new ArrayList<Integer>();
        PlayerEngine engine = ((JamendoApplication) org.robolectric.RuntimeEnvironment.getApplication()).getPlayerEngineInterface();
        engine.setListener(new PlayerEngineListener() {
            public boolean onTrackStart() { return true; }
            public void onTrackChanged(PlaylistEntry entry) { changed.add(entry.getTrack().getId()); }
            public void onTrackProgress(int seconds, int duration) { progress.add(duration); }
            public void onTrackBuffering(int percent) { }
            public void onTrackStop() { }
            public void onTrackPause() { }
            public void onTrackStreamError() { }
        });
        engine.openPlaylist(playlist(2, Playlist.PlaylistPlaybackMode.NORMAL));
        engine.play();
        // After 1.5 s the first 2 s track is still playing and has reported the duration 2000.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertTrue(engine.isPlaying());
        assertTrue(progress.contains(2000));
        // Another 5 s passes the end of track 0, so the engine has changed first to id 0 and then
        // to id 1.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5000));
        assertEquals(0, (int) changed.get(0));
        assertEquals(1, (int) changed.get(1));
        engine.stop();
        assertFalse(engine.isPlaying());
    }
}
