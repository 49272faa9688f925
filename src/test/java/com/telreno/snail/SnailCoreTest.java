/*
 * Exercises the snail code's core pieces under Robolectric against a SnailServer: ApiRetrofit
 * calls and the login fields they carry, TimeUtils formatting of message times and ages, the
 * DBManager store of the user's own record and followed users, and AutoUpdateUtil's version check.
 * A new server is started before every test and stopped after it. Tests read the server's requests
 * for what the code sent and edit its tables in place to change the next reply.
 */
package com.telreno.snail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.telreno.snail.api.ApiRetrofit;
import com.telreno.snail.db.DBManager;
import com.telreno.snail.db.model.Friend;
import com.telreno.snail.model.cache.UserCache;
import com.telreno.snail.model.data.MyInfo;
import com.telreno.snail.model.response.GetUserInfosResponse;
import com.telreno.snail.model.response.LoginResponse;
import com.telreno.snail.util.AutoUpdateUtil;
import com.telreno.snail.util.TimeUtils;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import snail.SnailServer;

/** Rules the snail jobs rest on: the API's server and user, times, the local users, updates. */
@RunWith(RobolectricTestRunner.class)
public class SnailCoreTest {

    /**
     * Replaced before every test and stopped after it.
     */
    private SnailServer server;

    @Before
    public void startServer() throws Exception {
        server = new SnailServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private LoginResponse login(String phone, String password) {
        // Blocks on the Rx observable and returns its first emission, so the reply can be checked
        // synchronously.
        return ApiRetrofit.getInstance().login(phone, password).toBlocking().first();
    }

    @Test
    public void callsGoToTheServerSettingAndLoggedInFormsCarryTheUser() {
        // A wrong password gives code 1, the refused login.
        assertEquals(1, login("13800000001", "wrong").getCode());
        // The same token goes into the server's first user and into UserCache, so the next call is
        // accepted as user 1.
        server.table("users").get(0).put("token", "t1");
        UserCache.save("1", "13800000001", "t1");
        assertEquals(0, ApiRetrofit.getInstance().postQuestion("宝宝几点睡觉好？").toBlocking().first().getCode());
        // The last recorded request is the question just posted; its _path entry names the
        // endpoint.
        Map<String, String> sent = server.requests.get(server.requests.size() - 1);
        assertEquals("question", sent.get("_path"));
        // postQuestion got only the text, so uid and token reach the form from UserCache.
        assertEquals("1", sent.get("uid"));
        assertEquals("t1", sent.get("token"));

        // With the token cleared the call must fail: the server's 401 arrives as the cause of the
        // RuntimeException that toBlocking throws.
        UserCache.clearToken();
        try {
            ApiRetrofit.getInstance().postQuestion("again").toBlocking().first();
            // Reached only if the logged-out call went through.
            throw new AssertionError("a logged-out user's call went through");
        } catch (RuntimeException refused) {
            assertTrue(String.valueOf(refused.getCause()), String.valueOf(refused.getCause()).contains("401"));
        }
    }

    @Test
    public void messageTimesAndAgesCountWholeDaysAndYears() {
        // Pinned to hour 14 so today's form shows an afternoon hour; yyyyMMddHH is the input
        // format the formatter takes.
        DateTime now = new DateTime().withHourOfDay(14);
        assertEquals("下午 14点", TimeUtils.getMsgFormatTime(now.toString("yyyyMMddHH")));
        // One day back gets the 昨天 prefix instead of a date.
        assertTrue(TimeUtils.getMsgFormatTime(now.minusDays(1).toString("yyyyMMddHH")).startsWith("昨天"));
        DateTime lastMonth = now.minusMonths(1);
        // A month back is past the near-day cases and starts with the full date.
        assertTrue(TimeUtils.getMsgFormatTime(lastMonth.toString("yyyyMMddHH")).startsWith(lastMonth.toString("yyyy-MM-dd")));

        DateTime today = new DateTime();
        // Exactly three years gives whole years alone.
        assertEquals("3岁", TimeUtils.getAgeFromBirthday(today.minusYears(3).toString("yyyyMMdd")));
        // 200 days past the third birthday and 30 days before it both add 半, to the last whole
        // year reached: 3 in the first case, 2 in the second.
        assertEquals("3岁半", TimeUtils.getAgeFromBirthday(today.minusYears(3).minusDays(200).toString("yyyyMMdd")));
        assertEquals("2岁半", TimeUtils.getAgeFromBirthday(today.minusYears(3).plusDays(30).toString("yyyyMMdd")));
        // A birthday in the future gives an empty string.
        assertEquals("", TimeUtils.getAgeFromBirthday(today.plusDays(3).toString("yyyyMMdd")));
    }

    @Test
    public void localUsersMergeUpdatesAndTellTheOwnUserFromFollowedOnes() {
        // Logs in as id 1, the same id as the record saved next.
        UserCache.save("1", "13800000001", "t");
        GetUserInfosResponse.ResultEntity fromServer = new com.google.gson.Gson().fromJson(
                "{\"_id\":1,\"user_name\":\"13800000001\",\"user_nickname\":\"乐乐妈\",\"user_old\":\"20220315\",\"user_sex\":1,"
                        + "\"school\":" + new com.google.gson.Gson().toJson(MyInfo.formatSchool("北京", "北京", "海淀", "小星星", "0")) + "}",
                GetUserInfosResponse.ResultEntity.class);
        MyInfo me = MyInfo.fromResponse(fromServer);
        DBManager.getInstance().saveOrUpdateFriend(me.convertToFriend());
        // A second save with the same id and a new name updates the row; its null last field
        // leaves the birthday and school saved before.
        DBManager.getInstance().saveOrUpdateFriend(new Friend("1", "13800000001", "乐乐妈妈", null));
        MyInfo stored = DBManager.getInstance().getMyInfo("1");
        assertEquals("乐乐妈妈", stored.getName());
        assertEquals("20220315", stored.getBirthday());
        // The whole school is the four parts joined with no separator.
        assertEquals("北京北京海淀小星星", stored.getWholeSchool());
        assertEquals("幼儿园", stored.getSchoolType());

        // The user's own record is stored but does not count as a friend.
        assertFalse(DBManager.getInstance().isMyFriend("1"));
        DBManager.getInstance().saveOrUpdateFriend(new Friend("2", "13800000002", "豆豆爸", ""));
        assertTrue(DBManager.getInstance().isMyFriend("2"));
        // Deleting needs only the id.
        DBManager.getInstance().deleteFriend(new Friend("2", null, null, null));
        assertFalse(DBManager.getInstance().isMyFriend("2"));
    }

    @Test
    public void aForcedNewerVersionMustBeTakenOrTheAppExits() throws Exception {
        // The first updates record drives the check; editing this map changes the next reply.
        Map<String, Object> record = server.table("updates").get(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Slot 0 holds whether the check reported a newer version, slot 1 whether the exit
        // callback ran; an array lets the lambdas write to them.
        final boolean[] result = new boolean[2];
        // The second argument runs on exit, the third receives the newer-or-not answer.
        AutoUpdateUtil.CheckUpdate(activity, () -> result[1] = true, newer -> result[0] = newer);
        waitForDialogOrResult(result);
        // The server's 1.0 against the installed 1.0 is not newer, so no dialog opens.
        assertFalse("the installed 1.0 is not newer than 1.0", result[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 1.10 is newer than the installed 1.0, and is_enforced 1 makes taking it mandatory.
        record.put("version", "1.10");
        record.put("is_enforced", 1);
        AutoUpdateUtil.CheckUpdate(activity, () -> result[1] = true, newer -> result[0] = newer);
        waitForDialogOrResult(result);
        assertTrue(result[0]);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(offer);
        // The negative button turns the offer down; idling the main looper lets the exit callback
        // run.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("turning down a forced update exits", result[1]);
    }

    /**
     * Polls up to 50 times, 40 ms apart, idling the main looper each time, until the check reports
     * newer or a dialog appears; then waits 200 ms more and idles once so a late result or dialog
     * also lands.
     */
    private static void waitForDialogOrResult(boolean[] result) throws InterruptedException {
        for (int i = 0; i < 50 && !result[0] && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
