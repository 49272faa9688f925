package com.telreno.testhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Walking the programs' screens as a user would, on the Robolectric host. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper while the app's worker threads talk to the server. */
    public static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(50);
        }
    }

    /** Starts the activity that the given one (or the group hosting it) asked for, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Activity root = from.getParent() != null ? from.getParent() : from;
        Intent next = shadowOf(root).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T started = Robolectric.buildActivity(expected, next).setup().get();
        idle(10);
        return started;
    }

    public static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    /** The last request a stand-in server logged for the path. */
    public static Map<String, String> last(List<Map<String, String>> requests, String path) {
        Map<String, String> found = null;
        for (Map<String, String> r : requests) {
            if (path.equals(r.get("_path"))) found = r;
        }
        assertNotNull(path + " was not requested", found);
        return found;
    }

    public static boolean requested(List<Map<String, String>> requests, String path) {
        for (Map<String, String> r : requests) {
            if (path.equals(r.get("_path"))) return true;
        }
        return false;
    }
}
