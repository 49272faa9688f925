package com.elvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvono.data.DBTableManager;
import com.elvono.house.activity.MarketShowActivityGroup;
import com.elvono.house.activity.SplashscreenActivity;
import com.gallania.activity.PlayRecordActivity;
import com.gallania.activity.R;
import com.gallania.activity.VoiceActivity;
import com.telreno.testhost.ShadowSdkSandboxActivityAuthority;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

import lovebaby.LoveBabyServer;

/** The love-baby program's jobs, from its start, against its stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class LoveBabyJobsTest {

    private LoveBabyServer server;

    @Before
    public void startServer() throws Exception {
        server = new LoveBabyServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper while the app's worker threads talk to the server. */
    static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(30);
        }
    }

    private boolean requested(String key) {
        for (Map<String, String> r : server.requests) {
            if (key.equals(r.get("_key"))) return true;
        }
        return false;
    }

    /** The first list in the view tree that has an adapter: the page that is shown. */
    static ListView shownList(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private MarketShowActivityGroup openTabs() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        idle(30);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MarketShowActivityGroup.class.getName(), next.getComponent().getClassName());
        MarketShowActivityGroup group = Robolectric.buildActivity(MarketShowActivityGroup.class, next).setup().get();
        idle(20);
        return group;
    }

    @Test
    public void splashSavesTheServersPlayListAndOpensTheTabs() throws Exception {
        openTabs();
        assertTrue(requested("voice_list"));
        assertEquals(3, DBTableManager.get_db_count("love_baby_web_voice",
                org.robolectric.RuntimeEnvironment.getApplication(), "is_delete", "0"));
    }

    @Test
    public void voiceTabListsTheServersVoicesAndOpensOne() throws Exception {
        MarketShowActivityGroup group = openTabs();
        Activity voice = group.getLocalActivityManager().getCurrentActivity();
        assertTrue(voice instanceof VoiceActivity);
        ListView list = shownList(voice.getWindow().getDecorView());
        assertNotNull(list);
        assertEquals(1 + 3, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle(5);
        Intent play = shadowOf(group).getNextStartedActivity();
        assertEquals(PlayRecordActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(requested("like_voice_notify"));
    }
}
