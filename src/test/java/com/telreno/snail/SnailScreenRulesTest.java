/*
 * Checks two screen rules under Robolectric: how the splash screen answers a runtime permission
 * result, and how the player's mode button cycles playback modes. Before each test the program's
 * process-wide singletons are cleared and a SnailServer is started; after each test the server is
 * stopped. The server logs every request it receives as a map whose "_path" entry names the call.
 * The splash test feeds permission answers straight into onRequestPermissionsResult, then reads
 * the next started activity and the request log. The player test clicks the repeat button and
 * reads the mode back from the player engine that the application holds.
 */
package com.telreno.snail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.cynetec.jamendo.JamendoApplication;
import com.cynetec.jamendo.api.Album;
import com.cynetec.jamendo.api.Playlist;
import com.cynetec.jamendo.api.Track;
import com.sample.andremion.musicplayer.activities.PlayerDetailActivity;
import com.telreno.snail.ui.activity.SplashActivity;
import com.telreno.testhost.FreshProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import snail.SnailServer;

/** Rules the snail screens rest on: the permission answers and the player's mode button. */
@RunWith(RobolectricTestRunner.class)
public class SnailScreenRulesTest {

    /**
     * The order must match the answer arrays below, so index 1 is CAMERA and the first answer
     * denies only the camera.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private SnailServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before any activity is built, so this test's screens create new database and
        // Retrofit objects instead of reusing an earlier test's.
        FreshProcess.start();
        server = new SnailServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aDeniedPermissionLeadsToTheSettingsAndAGrantedOneToTheAdverts() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup() takes the splash screen through its start-up, where it asks for permissions with
        // code 10000; the answers below reuse that code.
        assertEquals(10000, shadowOf(splash).getLastRequestedPermission().requestCode);
        splash.onRequestPermissionsResult(10000, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The log may be empty here; otherwise only its newest entry is checked, and it must not
        // be the advert list.
        assertTrue(server.requests.isEmpty() || !"getAdvList".equals(server.requests.get(server.requests.size() - 1).get("_path")));

        splash.onRequestPermissionsResult(10000, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // idle(5) advances the main looper by 5 × 300 ms and sleeps 5 × 50 ms of real time, which
        // lets the app's worker thread reach the server.
        com.telreno.testhost.Screens.idle(5);
        assertEquals("getAdvList", server.requests.get(server.requests.size() - 1).get("_path"));
    }

    @Test
    public void theModeButtonCyclesNormalRepeatShuffle() throws Exception {
        // Every source reports a 600,000 ms duration and no preparation delay, so the engine can
        // prepare each track at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        Playlist list = new Playlist();
        for (int i = 0; i < 3; i++) {
            Track track = new Track();
            track.setStream("http://media.example/voice/" + i + ".mp3");
            list.addTrack(track, new Album());
        }
        PlayerDetailActivity player = Robolectric.buildActivity(PlayerDetailActivity.class,
                new Intent().putExtra("PLAY_LISTDATA", list)).setup().get();
        assertEquals(Playlist.PlaylistPlaybackMode.NORMAL, engineMode());
        // performClick returns true only when a click listener is set, so each assertion also
        // checks that the button is wired.
        assertTrue(player.findViewById(R.id.repeat).performClick());
        assertEquals(Playlist.PlaylistPlaybackMode.REPEAT, engineMode());
        assertTrue(player.findViewById(R.id.repeat).performClick());
        assertEquals(Playlist.PlaylistPlaybackMode.SHUFFLE, engineMode());
        assertTrue(player.findViewById(R.id.repeat).performClick());
        // The third click wraps round to NORMAL, which shows the cycle has exactly three modes.
        assertEquals(Playlist.PlaylistPlaybackMode.NORMAL, engineMode());
        // The engine is reached through JamendoApplication.getInstance(), which FreshProcess does
        // not clear, so it is stopped here.
        JamendoApplication.getInstance().getPlayerEngineInterface().stop();
    }

    /**
     * Reads the mode from the engine rather than the button's look, so the test checks what
     * playback will do.
     */
    private static Playlist.PlaylistPlaybackMode engineMode() {
        return JamendoApplication.getInstance().getPlayerEngineInterface().getPlaybackMode();
    }
}
