/*
 * End-to-end Robolectric tests that start a LoveBabyServer before each test and stop it
 * afterwards. Each test drives the app from its splash into the tab group, or opens single screens
 * by intent. Actions go through the Screens helpers click, follow and idle. Results are checked in
 * the requests the server recorded, read with last and requested, in its tables, in local database
 * counts and in the views shown. Every media source plays for one second, so playing flows finish.
 */
package com.elvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.elvono.toyguite.MainActivity;
import cn.elvono.toyguite.ToyListActivity;
import cn.elvono.toyguite.WebItemInfoActivity;
import com.cynetec.jamendo.service.UploadService;
import com.elvono.babybbs.activity.BBSListActivity;
import com.elvono.house.activity.HelperActivity;
import com.elvono.house.activity.LikeMe;
import com.gallania.model.PersonalModel;
import org.robolectric.util.ReflectionHelpers;
import com.gallania.activity.NewRecordActivity;
import com.gallania.activity.NewRecordSaveActivity;
import com.gallania.activity.VoiceStoryActivity;
import com.elvono.house.activity.MarketMoreDetailActivity;
import com.gallania.activity.CollectActivity;
import com.gallania.activity.DownloadActivity;
import com.gallania.activity.ImageShower;
import com.gallania.activity.LoginActivity;
import com.gallania.activity.NewRecordPictureGallary;
import com.gallania.activity.PicLazyScreenActivity;
import com.gallania.activity.PlayPictureActivity;
import com.gallania.activity.PlayerActivity;
import com.gallania.activity.RecordActivity;
import com.gallania.activity.ShortVoiceActivity;
import com.gallania.activity.VoiceAtivity;
import com.gallania.activity.VoiceItemActivity;
import com.gallania.activity.VoiceItemInfo;
import com.gallania.activity.VoicePlayDialog;
import com.gallania.activity.wxapi.WXEntryActivity;
import com.gallania.model.ImageModel;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.elvono.data.DBTableManager;
import com.elvono.house.activity.MarketShowActivityGroup;
import com.elvono.house.activity.SplashscreenActivity;
import com.gallania.activity.PlayRecordActivity;
import com.gallania.activity.R;
import com.gallania.activity.VoiceActivity;
import com.telreno.testhost.ShadowSdkSandboxActivityAuthority;

import static com.telreno.testhost.Screens.click;
import static com.telreno.testhost.Screens.follow;
import static com.telreno.testhost.Screens.idle;
import static com.telreno.testhost.Screens.last;
import static com.telreno.testhost.Screens.requested;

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

    /**
     * A fresh server for each test; its requests, tables and files are what the tests check.
     */
    private LoveBabyServer server;

    @Before
    public void startServer() throws Exception {
        // start() returns the server itself, so it can be assigned in one step.
        server = new LoveBabyServer().start();
        // The device's audio: every source prepares and plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stopServer() {
        // Stopping after each test means the next test starts with a new server.
        server.stop();
    }



    /** The first list in the view tree that has an adapter: the page that is shown. */
    static ListView shownList(View view) {
        // Searches depth first in child order and returns the view itself when it already
        // qualifies, or null when no list has an adapter.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }


    private Activity openTab(MarketShowActivityGroup group, int tab) throws Exception {
        GridView bar = (GridView) group.findViewById(R.id.gvTopBar);
        // The clicked child's position and the id both take the tab index.
        bar.performItemClick(bar.getChildAt(tab), tab, tab);
        idle(10);
        // Returns whatever activity the group's local manager now has current, which callers take
        // as the opened tab.
        return group.getLocalActivityManager().getCurrentActivity();
    }




    private MarketShowActivityGroup openTabs() throws Exception {
        // setup() runs the activity through create, start and resume.
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        idle(30);
        // After the splash's wait, the activity it started must be the tab group.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MarketShowActivityGroup.class.getName(), next.getComponent().getClassName());
        // The group is built from the splash's own intent, so it gets any extras the splash put
        // there.
        MarketShowActivityGroup group = Robolectric.buildActivity(MarketShowActivityGroup.class, next).setup().get();
        idle(20);
        return group;
    }

    @Test
    public void splashSavesTheServersPlayListAndOpensTheTabs() throws Exception {
        // Changes the first row of the server's updateappflg table before the splash runs, so that
        // this start reads the changed flag.
        server.table("updateappflg").get(0).put("updateappflg", "1");
        openTabs();
        assertTrue(requested(server.requests, "voice_list"));
        // The splash stored three voices not marked deleted.
        assertEquals(3, DBTableManager.get_db_count("love_baby_web_voice",
                RuntimeEnvironment.getApplication(), "is_delete", "0"));
        // A newer version on the server reaches the update prompt.
        assertEquals("有新版本，是否下载？", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The ad picture that this start saved shows on the next one.
        ImageView ad = (ImageView) Robolectric.buildActivity(SplashscreenActivity.class).setup().get().findViewById(R.id.splashimageView1);
        // The second splash's picture was decoded from the ad file under the base directory.
        assertEquals(PersonalModel.GetBaseDirectory() + "adv_img.jpg",
                shadowOf(((android.graphics.drawable.BitmapDrawable) ad.getDrawable()).getBitmap()).getCreatedFromPath());
    }

    @Test
    public void voiceTabListsTheServersVoicesAndOpensOne() throws Exception {
        MarketShowActivityGroup group = openTabs();
        // The voice tab is the page the group shows first.
        Activity voice = group.getLocalActivityManager().getCurrentActivity();
        assertTrue(voice instanceof VoiceActivity);
        ListView list = shownList(voice.getWindow().getDecorView());
        assertNotNull(list);
        // The list shows one row more than the three voices.
        assertEquals(1 + 3, list.getAdapter().getCount());
        // Position 1 is the first voice row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle(5);
        Intent play = shadowOf(group).getNextStartedActivity();
        assertEquals(PlayRecordActivity.class.getName(), play.getComponent().getClassName());
        // The most recent like_voice_notify request names the clicked voice by file_url. Its
        // web_id must belong to the server voice with that stream URL.
        Map<String, String> like = last(server.requests, "like_voice_notify");
        Map<String, String> liked = server.table("voices").stream()
                .filter(v -> v.get("track_stream_url").equals(like.get("file_url"))).findFirst().get();
        assertEquals(liked.get("web_id"), like.get("web_id"));
    }

    @Test
    public void storyTabRecordsAStoryAndUploadsIt() throws Exception {
        // The phone's id, by which the server knows whose voice it is.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        MarketShowActivityGroup group = openTabs();
        // Naming the baby through tab 3 first gives the later upload a user name; tab 1 is the
        // stories page.
        nameTheBaby(openTab(group, 3), "乐乐");
        Activity stories = openTab(group, 1);
        // Each tab lists its own stories, whatever order the tabs are opened in.
        int[] tabs = {R.id.more, R.id.text2, R.id.text1, R.id.text2, R.id.more, R.id.text1};
        // tabs[i] pairs with shown[i]. Each tab id is clicked twice, in different orders, and each
        // click must show just its own single story.
        String[] shown = {"亲子朗读周", "静夜思", "小星星", "静夜思", "亲子朗读周", "小星星"};
        for (int i = 0; i < tabs.length; i++) {
            click(stories, tabs[i]);
            idle(5);
            // The story list is a private field, read by reflection.
            ListView tab = ReflectionHelpers.getField(stories, "story_app_list");
            assertEquals(1, tab.getAdapter().getCount());
            assertEquals(shown[i], ((Map<?, ?>) tab.getAdapter().getItem(0)).get("story_title"));
        }
        ListView list = shownList(stories.getWindow().getDecorView());
        // The page's first list with an adapter holds one story; clicking it opens that story's
        // screen.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        VoiceStoryActivity story = follow(stories, VoiceStoryActivity.class);
        // Opening the story asked the server for voices of story 2001.
        assertEquals("2001", last(server.requests, "storyvoicelist").get("story_web_id"));
        click(story, R.id.start_record);
        NewRecordActivity recorder = follow(story, NewRecordActivity.class);
        // The first click on record_control starts recording and the second stops it.
        click(recorder, R.id.record_control);
        idle(5);
        click(recorder, R.id.record_control);
        // peek leaves the intent for follow to take, and supplies the path where the take is
        // saved.
        Intent save = shadowOf(recorder).peekNextStartedActivity();
        String path = save.getBundleExtra("record_info").getString("record_path");
        // Puts three bytes at the take's path, so the uploaded size can be checked.
        Files.write(Paths.get(path), new byte[] {1, 2, 3});
        NewRecordSaveActivity saver = follow(recorder, NewRecordSaveActivity.class);
        click(saver, R.id.save_control);
        // Saving starts UploadService with the add_to_upload action instead of uploading at once.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("add_to_upload", upload.getAction());
        // The service is run here by hand with that same intent.
        Robolectric.buildIntentService(UploadService.class, upload).create().handleIntent();
        Map<String, String> posted = last(server.requests, "upload_voice");
        assertEquals("2001", posted.get("story_web_id"));
        // server.files is keyed by the posted file field and holds the three bytes written above.
        assertEquals(3, server.files.get(posted.get("file")).length);
        // The upload added the fourth voice row, carrying the baby's name set through tab 3.
        assertEquals("乐乐", server.table("voices").get(3).get("voice_user"));
        // voice_user_old must equal the user_old that the last notify_web_cfg request sent.
        assertEquals(last(server.requests, "notify_web_cfg").get("user_old"), server.table("voices").get(3).get("voice_user_old"));
        // The local table marks the take's path as uploaded exactly once.
        assertEquals(1, DBTableManager.get_db_count("love_baby_file_uploaded_or_not",
                RuntimeEnvironment.getApplication(), "track_local_file", path));
    }

    @Test
    public void bbsTabListsACategorysQuestionsAndAsksOne() throws Exception {
        MarketShowActivityGroup group = openTabs();
        // Tab 2 is the BBS page; its grid's first item is a category.
        Activity bbs = openTab(group, 2);
        GridView grid = (GridView) bbs.findViewById(R.id.view_bbs_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        BBSListActivity questions = follow(bbs, BBSListActivity.class);
        ListView list = (ListView) questions.findViewById(R.id.list);
        // The category starts with one question from the server.
        assertEquals(1, list.getAdapter().getCount());
        click(questions, R.id.ask_question);
        // Asking opens a popup window rather than a dialog.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.input_name)).setText("宝宝不爱吃饭怎么办？");
        popup.findViewById(R.id.start_ask).performClick();
        idle(10);
        Map<String, String> ask = last(server.requests, "bbs_upload_ask");
        assertEquals("宝宝不爱吃饭怎么办？", ask.get("ask"));
        // The ask is filed under the first category's name.
        assertEquals("宝宝教育与成长", ask.get("type"));
        // The new question appears in the list as a second row.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void toyGuideListsAnAgesToysAndOpensTheShop() throws Exception {
        MarketShowActivityGroup group = openTabs();
        Activity bbs = openTab(group, 2);
        GridView grid = (GridView) bbs.findViewById(R.id.view_bbs_grid);
        // The fifth grid item opens the toy guide instead of a category.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        MainActivity guide = follow(bbs, MainActivity.class);
        // Opening the guide requested know_list.
        assertTrue(requested(server.requests, "know_list"));
        GridView ages = (GridView) guide.findViewById(R.id.list);
        // The first age group opens its toy list.
        ages.performItemClick(ages.getChildAt(0), 0, 0);
        ToyListActivity toys = follow(guide, ToyListActivity.class);
        ListView list = (ListView) toys.findViewById(R.id.list);
        // The five toys that the first visit stores, then the server's.
        assertEquals(5 + 1, list.getAdapter().getCount());
        // The row view comes from the adapter at position 5, the server's toy, rather than from
        // the list's children.
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        idle(10);
        // Clicking the toy sent toy_like for web id 6001 and opened a popup.
        assertEquals("6001", last(server.requests, "toy_like").get("web_id"));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.start_shopping).performClick();
        WebItemInfoActivity page = follow(toys, WebItemInfoActivity.class);
        // The shop step sends no other toy_like.
        assertEquals("6001", last(server.requests, "toy_like").get("web_id"));
        // The toy's detail URL is built from the server's site and web id 6001.
        assertEquals("http://127.0.0.1:18080/lovebaby/site/toy/6001.html",
                ((cn.elvono.toyguite.WebItemInfo) page.getIntent().getSerializableExtra("detail_info")).getUrl());
    }

    /**
     * Opens the settings dialog from the personal page, enters the name and confirms, then lets
     * the save run.
     */
    private static void nameTheBaby(Activity personal, String name) throws Exception {
        click(personal, R.id.button_setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_name)).setText(name);
        dialog.findViewById(R.id.save_bt_ok).performClick();
        idle(10);
    }

    @Test
    public void personalTabSavesTheBabysNameAndTellsTheServer() throws Exception {
        MarketShowActivityGroup group = openTabs();
        Activity personal = openTab(group, 3);
        nameTheBaby(personal, "乐乐");
        // Saving the name sent it to the server as user_name.
        assertEquals("乐乐", last(server.requests, "notify_web_cfg").get("user_name"));
        // The personal page also shows the new name.
        assertEquals("乐乐", ((TextView) personal.findViewById(R.id.user_name)).getText().toString());
    }

    /** Opens the screen by its intent, which the system resolves to a registered activity. */
    private <T extends Activity> T open(Class<T> screen, Intent extras) throws Exception {
        // setClass points the given intent at the screen, so callers' extras travel with it.
        Intent intent = extras.setClass(RuntimeEnvironment.getApplication(), screen);
        // A null resolve means the screen is not registered; the class name then appears in the
        // failure message.
        assertNotNull(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(10);
        return activity;
    }

    private static String title(Activity screen) {
        // Reads the text of the screen's title_text view.
        return ((TextView) screen.findViewById(R.id.title_text)).getText().toString();
    }

    /**
     * The screens that nothing in the code starts open by intent, with the extras they read. The
     * picture viewer decodes a picture file, which takes the host's native graphics.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void screensThatNothingStartsOpenByIntent() throws Exception {
        // The application context serves for preferences, the cache directory and database counts
        // below.
        Context app = RuntimeEnvironment.getApplication();
        // The player's root site is a setting; here it is the stand-in's.
        app.getSharedPreferences("LOVE_BABY_MUSIC_PLAYLIST", 0).edit()
                .putString("STRING_KEY_SYSCFG_ROOT_WEB_SITE", "http://127.0.0.1:18080/lovebaby/site/").commit();
        // The player opened with from=jzhd requested play_list and shows one row.
        PlayerActivity player = open(PlayerActivity.class, new Intent().putExtra("from", "jzhd"));
        assertTrue(requested(server.requests, "play_list"));
        assertEquals(1, ((ListView) player.findViewById(R.id.list)).getAdapter().getCount());

        VoiceAtivity voices = open(VoiceAtivity.class, new Intent().putExtra("from", "worker"));
        ListView list = (ListView) voices.findViewById(R.id.list);
        // The voice screen opened with from=worker lists the three voices.
        assertEquals(3, list.getAdapter().getCount());
        // At the program's next start the voice list asks only for voices newer than those it holds.
        ReflectionHelpers.setStaticField(com.cynetec.jamendo.JamendoApplication.class, "sVoiceLoaded", false);
        // The flag cleared just above makes the second opening load voices again.
        open(VoiceAtivity.class, new Intent().putExtra("from", "worker"));
        // The request asks only for voices updated after the newest time the app already holds.
        assertEquals("2026010102", last(server.requests, "voice_list").get("last_updated_time"));
        // This click goes to the first screen's list, which still exists, and opens a play dialog.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VoicePlayDialog);

        PicLazyScreenActivity pictures = open(PicLazyScreenActivity.class, new Intent());
        // The picture screen requested voice_img_lod and stored image 8001 exactly once.
        assertTrue(requested(server.requests, "voice_img_lod"));
        assertEquals(1, DBTableManager.get_db_count("love_baby_web_image", app, "web_id", "8001"));

        // web_url is the value that ImageShower reads.
        ImageShower shower = open(ImageShower.class, new Intent().putExtra("web_url", "3"));
        assertNotNull(((ImageView) shower.findViewById(R.id.image_url)).getDrawable());

        java.io.File photo = new java.io.File(app.getCacheDir(), "park.png");
        // The PNG bytes from Png.solid give the album a real picture file to decode.
        Files.write(photo.toPath(), stubserver.Png.solid(0x30, 0xA0, 0x30));
        new ImageModel(app).addPictureRecord("公园", photo.getPath());
        // Reading the record back gives the year and month under which the album files it.
        Map<String, String> taken = new ImageModel(app).getLocalItemByUrl(photo.getPath()).get(0);
        PlayPictureActivity album = open(PlayPictureActivity.class, new Intent().putExtra("year", Integer.parseInt(taken.get("year")))
                .putExtra("month", Integer.parseInt(taken.get("month"))).putExtra("startPosition", 0));
        // The album shows one picture for that month, starting at position 0.
        assertEquals(1, ((ViewGroup) album.findViewById(R.id.viewGroup)).getChildCount());

        ShortVoiceActivity shortVoice = open(ShortVoiceActivity.class, new Intent());
        View voiceView = shortVoice.findViewById(R.id.personal_voice_view);
        // The view's private fileRecordPath is where the next take will be written.
        java.io.File saved = new java.io.File((String) ReflectionHelpers.getField(voiceView, "fileRecordPath"));
        // Writes bytes there so that a take file exists when it is saved.
        Files.write(saved.toPath(), new byte[] {1, 2, 3});
        // The first click starts a take and the second stops it, which opens the naming dialog.
        click(shortVoice, R.id.record_starter);
        click(shortVoice, R.id.record_starter);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.input_name)).setText("宝宝唱小燕子");
        assertTrue(name.findViewById(R.id.save_bt_ok).performClick());
        // Saving stores one local voice row for that path.
        assertEquals(1, DBTableManager.get_db_count("love_baby_local_voice_ext", app, "track_local_url", saved.getPath()));
        // A take's file is named by the minute, so the next take starts a minute on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Restarting begins a new take at a new path and leaves the saved file in place.
        click(shortVoice, R.id.record_restarter);
        assertTrue(saved.exists());
        java.io.File unsaved = new java.io.File((String) ReflectionHelpers.getField(voiceView, "fileRecordPath"));
        Files.write(unsaved.toPath(), new byte[] {4, 5});
        // Destroying the screen removes the unsaved take but keeps the saved one.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(shortVoice);
        assertTrue(saved.exists());
        assertFalse(unsaved.exists());

        RecordActivity records = open(RecordActivity.class, new Intent());
        // The record screen lists ten rows.
        assertEquals(10, ((ListView) records.findViewById(R.id.list)).getAdapter().getCount());

        // The screen shows the title it was handed in the detail_info extra.
        VoiceItemActivity item = open(VoiceItemActivity.class, new Intent().putExtra("detail_info",
                new VoiceItemInfo(R.drawable.nopic, "小星星", "2026", "一闪一闪", "3")));
        assertEquals("小星星", title(item));

        for (Class<? extends Activity> screen : java.util.Arrays.asList(CollectActivity.class, DownloadActivity.class,
                LoginActivity.class, NewRecordPictureGallary.class, MarketMoreDetailActivity.class)) {
            // Each screen opens with from=jzhd and its window is shown; the class name labels any
            // failure.
            assertTrue(screen.getName(), open(screen, new Intent().putExtra("from", "jzhd")).getWindow().getDecorView().isShown());
        }
        // Adds a row to the server's own-app list, so the next opening of the market detail shows
        // one grid item.
        server.table("get_ownapplist").add(new java.util.HashMap<>(Map.of("app_name", "儿歌大全", "app_img_url",
                "http://127.0.0.1:18080/none.png", "app_down_url", "http://127.0.0.1:18080/app.apk", "create_time", "1")));
        Activity more = open(MarketMoreDetailActivity.class, new Intent());
        assertEquals(1, ((GridView) more.findViewById(R.id.list)).getAdapter().getCount());

        // Two WebItemInfoActivity classes from different packages, each reading its own extra key.
        Activity page = open(com.elvono.house.activity.WebItemInfoActivity.class, new Intent().putExtra("web_item_info",
                new com.elvono.house.activity.WebItemInfo("积木怎么选", "/knowledge/5001.html")));
        assertEquals("积木怎么选", title(page));
        page = open(com.elvono.babybbs.activity.WebItemInfoActivity.class, new Intent().putExtra("detail_info",
                new com.elvono.babybbs.activity.WebItemInfo("积木怎么选", "/knowledge/5001.html")));
        // The BBS page loads the relative path joined to the root site stored at the start of this
        // test.
        assertEquals("http://127.0.0.1:18080/lovebaby/site/knowledge/5001.html",
                shadowOf((WebView) page.findViewById(R.id.item_webview)).getLastLoadedUrl());

        // The WeChat entry screen finishes right away when opened with no extras.
        assertTrue(open(WXEntryActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void careMenuSendsFeedback() throws Exception {
        MarketShowActivityGroup group = openTabs();
        // Menus are opened on the voice tab, the group's first page.
        Activity voice = group.getLocalActivityManager().getCurrentActivity();
        // Menu item 2 opens the feedback screen.
        assertTrue(shadowOf(voice).clickMenuItem(2));
        LikeMe likeMe = follow(voice, LikeMe.class);
        ((EditText) likeMe.findViewById(R.id.input_name)).setText("乐乐妈");
        ((EditText) likeMe.findViewById(R.id.input_message)).setText("很好用");
        click(likeMe, R.id.put_personal_info_button);
        idle(10);
        // The feedback reached the server as commit_like_u with the typed name and comment.
        Map<String, String> sent = last(server.requests, "commit_like_u");
        assertEquals("乐乐妈", sent.get("user_name"));
        assertEquals("很好用", sent.get("user_comment"));
        // Menu item 1 opens the help screen.
        assertTrue(shadowOf(voice).clickMenuItem(1));
        ViewGroup help = (ViewGroup) follow(voice, HelperActivity.class).findViewById(android.R.id.content);
        // The help text is the second child of the content's first child, and must equal
        // tip_helper_info.
        assertEquals(voice.getString(R.string.tip_helper_info), ((TextView) ((ViewGroup) help.getChildAt(0)).getChildAt(1)).getText().toString());
    }
}
