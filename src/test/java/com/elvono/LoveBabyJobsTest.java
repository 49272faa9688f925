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
import com.elvono.house.activity.LikeMe;
import com.gallania.activity.NewRecordActivity;
import com.gallania.activity.NewRecordSaveActivity;
import com.gallania.activity.VoiceStoryActivity;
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

    private LoveBabyServer server;

    @Before
    public void startServer() throws Exception {
        server = new LoveBabyServer().start();
        // The device's audio: every source prepares and plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stopServer() {
        server.stop();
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


    private Activity openTab(MarketShowActivityGroup group, int tab) throws Exception {
        GridView bar = (GridView) group.findViewById(R.id.gvTopBar);
        bar.performItemClick(bar.getChildAt(tab), tab, tab);
        idle(10);
        return group.getLocalActivityManager().getCurrentActivity();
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
        assertTrue(requested(server.requests, "voice_list"));
        assertEquals(3, DBTableManager.get_db_count("love_baby_web_voice",
                RuntimeEnvironment.getApplication(), "is_delete", "0"));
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
        Map<String, String> like = last(server.requests, "like_voice_notify");
        Map<String, String> liked = server.table("voices").stream()
                .filter(v -> v.get("track_stream_url").equals(like.get("file_url"))).findFirst().get();
        assertEquals(liked.get("web_id"), like.get("web_id"));
    }

    @Test
    public void storyTabRecordsAStoryAndUploadsIt() throws Exception {
        MarketShowActivityGroup group = openTabs();
        Activity stories = openTab(group, 1);
        ListView list = shownList(stories.getWindow().getDecorView());
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        VoiceStoryActivity story = follow(stories, VoiceStoryActivity.class);
        assertEquals("2001", last(server.requests, "storyvoicelist").get("story_web_id"));
        click(story, R.id.start_record);
        NewRecordActivity recorder = follow(story, NewRecordActivity.class);
        click(recorder, R.id.record_control);
        idle(5);
        click(recorder, R.id.record_control);
        Intent save = shadowOf(recorder).peekNextStartedActivity();
        String path = save.getBundleExtra("record_info").getString("record_path");
        Files.write(Paths.get(path), new byte[] {1, 2, 3});
        NewRecordSaveActivity saver = follow(recorder, NewRecordSaveActivity.class);
        click(saver, R.id.save_control);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("add_to_upload", upload.getAction());
        Robolectric.buildIntentService(UploadService.class, upload).create().handleIntent();
        Map<String, String> posted = last(server.requests, "upload_voice");
        assertEquals("2001", posted.get("story_web_id"));
        assertEquals(3, server.files.get(posted.get("file")).length);
        assertEquals(1, DBTableManager.get_db_count("love_baby_file_uploaded_or_not",
                RuntimeEnvironment.getApplication(), "track_local_file", path));
    }

    @Test
    public void bbsTabListsACategorysQuestionsAndAsksOne() throws Exception {
        MarketShowActivityGroup group = openTabs();
        Activity bbs = openTab(group, 2);
        GridView grid = (GridView) bbs.findViewById(R.id.view_bbs_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        BBSListActivity questions = follow(bbs, BBSListActivity.class);
        ListView list = (ListView) questions.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        click(questions, R.id.ask_question);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.input_name)).setText("宝宝不爱吃饭怎么办？");
        popup.findViewById(R.id.start_ask).performClick();
        idle(10);
        Map<String, String> ask = last(server.requests, "bbs_upload_ask");
        assertEquals("宝宝不爱吃饭怎么办？", ask.get("ask"));
        assertEquals("宝宝教育与成长", ask.get("type"));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void toyGuideListsAnAgesToysAndOpensTheShop() throws Exception {
        MarketShowActivityGroup group = openTabs();
        Activity bbs = openTab(group, 2);
        GridView grid = (GridView) bbs.findViewById(R.id.view_bbs_grid);
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        MainActivity guide = follow(bbs, MainActivity.class);
        assertTrue(requested(server.requests, "know_list"));
        GridView ages = (GridView) guide.findViewById(R.id.list);
        ages.performItemClick(ages.getChildAt(0), 0, 0);
        ToyListActivity toys = follow(guide, ToyListActivity.class);
        ListView list = (ListView) toys.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle(10);
        assertEquals("6001", last(server.requests, "toy_like").get("web_id"));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.start_shopping).performClick();
        WebItemInfoActivity page = follow(toys, WebItemInfoActivity.class);
        assertEquals("http://127.0.0.1:18080/lovebaby/site/toy/6001.html",
                ((cn.elvono.toyguite.WebItemInfo) page.getIntent().getSerializableExtra("detail_info")).getUrl());
    }

    @Test
    public void personalTabSavesTheBabysNameAndTellsTheServer() throws Exception {
        MarketShowActivityGroup group = openTabs();
        Activity personal = openTab(group, 3);
        click(personal, R.id.button_setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_name)).setText("乐乐");
        dialog.findViewById(R.id.save_bt_ok).performClick();
        idle(10);
        assertEquals("乐乐", last(server.requests, "notify_web_cfg").get("user_name"));
        assertEquals("乐乐", ((TextView) personal.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void careMenuSendsFeedback() throws Exception {
        MarketShowActivityGroup group = openTabs();
        Activity voice = group.getLocalActivityManager().getCurrentActivity();
        assertTrue(shadowOf(voice).clickMenuItem(2));
        LikeMe likeMe = follow(voice, LikeMe.class);
        ((EditText) likeMe.findViewById(R.id.input_name)).setText("乐乐妈");
        ((EditText) likeMe.findViewById(R.id.input_message)).setText("很好用");
        click(likeMe, R.id.put_personal_info_button);
        idle(10);
        Map<String, String> sent = last(server.requests, "commit_like_u");
        assertEquals("乐乐妈", sent.get("user_name"));
        assertEquals("很好用", sent.get("user_comment"));
    }
}
