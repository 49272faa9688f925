/*
 * Drives whole user journeys through the snail app under Robolectric, starting from the splash
 * screen and checking what reaches the server, the local store and the screens. Each test begins
 * with fresh process state, a new SnailServer, a media player that reports 600-second sources, and
 * granted audio, camera and storage permissions. The Screens helpers click views, follow to the
 * screen just opened, idle, and look up recorded requests, while recyclerIn, list and tapItem lay
 * out and tap list screens at a fixed 480 by 1600. Most tests go start, then login when a user is
 * needed, then a chain of follow calls to the screen under test.
 */
package com.telreno.snail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.cynetec.jamendo.JamendoApplication;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sample.andremion.musicplayer.activities.PlayerDetailActivity;
import com.telreno.snail.db.DBManager;
import com.telreno.snail.model.cache.UserCache;
import com.lqr.imagepicker.bean.ImageItem;
import com.lqr.imagepicker.ui.ImageGridActivity;
import com.telreno.snail.model.data.MyInfo;
import com.telreno.snail.model.response.story.GetTagStoryResponse;
import com.cynetec.jamendo.api.Playlist;
import com.sample.andremion.musicplayer.activities.MusicPlayerActivity;
import com.telreno.snail.ui.activity.MyStoryActivity;
import com.telreno.snail.ui.activity.RecommendBabyActivity;
import com.telreno.snail.ui.activity.ChangeMyNameActivity;
import com.telreno.snail.ui.activity.EditAffairsActivity;
import com.telreno.snail.ui.activity.FatherReadActivity;
import com.telreno.snail.ui.activity.HelpDetailActivity;
import com.telreno.snail.ui.activity.MyFriendsActivity;
import com.telreno.snail.ui.activity.SchoolSettingActivity;
import com.telreno.snail.ui.activity.WebViewActivity;
import com.telreno.snail.ui.activity.HelpActivity;
import com.telreno.snail.ui.activity.MyInfoActivity;
import com.telreno.snail.ui.activity.NewRecordActivity;
import com.telreno.snail.ui.activity.NewRecordSaveActivity;
import com.telreno.snail.ui.activity.MyMessageActivity;
import com.telreno.snail.ui.activity.MyMessageDetailActivity;
import com.telreno.snail.ui.activity.RegisterActivity;
import com.telreno.snail.ui.activity.UserInfoActivity;
import com.telreno.snail.ui.activity.LoginActivity;
import com.telreno.snail.ui.activity.MainActivity;
import com.telreno.snail.ui.activity.SquareActivity;
import com.telreno.snail.ui.activity.StoryActivity;
import com.telreno.snail.ui.activity.StoryDetailActivity;
import com.telreno.snail.util.TimeUtils;
import com.telreno.snail.widget.HomeView;
import com.telreno.snail.ui.activity.SplashActivity;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.telreno.testhost.FreshProcess;

import snail.SnailServer;

/** The snail program's jobs, from its start, against its stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SnailJobsTest {

    /**
     * Tests read server.requests for what the app sent and server.table for stored rows, and edit
     * the tables to shape replies.
     */
    private SnailServer server;

    @Before
    public void startServer() throws Exception {
        // Runs first in every test, ahead of the server and any screen.
        FreshProcess.start();
        server = new SnailServer().start();
        // Every media source reports a 600,000 ms duration and no preparation delay, so playback
        // can start without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // Granted up front so screens that check these permissions find them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }






    /** The first RecyclerView in the view tree. */
    static RecyclerView recyclerIn(View view) {
        // Depth-first: a view that is itself a RecyclerView wins, otherwise each child is searched
        // in order and the first match returned; a leaf view ends the loop at once.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recyclerIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The list of the EasyRecyclerView with this id, laid out. */
    static RecyclerView list(Activity activity, int id) throws InterruptedException {
        RecyclerView recycler = recyclerIn(activity.findViewById(id));
        // Measured and laid out at a fixed 480 by 1600 so view holders exist for the rows that
        // fit, which findViewHolderForAdapterPosition needs.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 1600);
        return recycler;
    }

    /** Whether Glide put a fetched picture (not a placeholder) into the image view. */
    static boolean showsAPicture(View image) {
        Drawable shown = ((ImageView) image).getDrawable();
        // Glide may show a crossfade TransitionDrawable whose layer 1 is the loaded image;
        // otherwise the drawable itself is checked. Only a GlideDrawable counts, so a placeholder
        // or empty view gives false.
        return (shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown) instanceof GlideDrawable;
    }

    static void tapItem(RecyclerView recycler, int position) {
        // Scrolling alone does not bind the row, so a layout pass follows; the holder must then
        // exist, since itemView is read from it.
        recycler.scrollToPosition(position);
        recycler.layout(0, 0, 480, 1600);
        // performClick returns true only when a click listener is set, so this also checks the row
        // is tappable.
        assertTrue(recycler.findViewHolderForAdapterPosition(position).itemView.performClick());
    }


    /**
     * Logs in through the Me tab's login page, as the user would; login returns to the main
     * screen, which is single in its task, so the same one comes back.
     */
    private MainActivity login(MainActivity main) throws Exception {
        click(main, R.id.login);
        LoginActivity login = follow(main, LoginActivity.class);
        login.getEtPhone().setText("13800000001");
        login.getEtPwd().setText("123456");
        click(login, R.id.btnLogin);
        // Idles before checking so the login reply is handled first.
        idle(10);
        // Success shows as a new start of MainActivity and the login screen finishing; the main
        // screen passed in is returned, not a newly built one.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        return main;
    }

    /** The home page's first entry: the stories, by tag. */
    private static StoryActivity openStories(MainActivity main) throws Exception {
        HomeView entries = (HomeView) main.findViewById(R.id.home_view);
        assertTrue(entries.getChildAt(0).performClick());
        return follow(main, StoryActivity.class);
    }

    private MainActivity start() throws Exception {
        // setup runs the splash through create, start and resume; after idling, it must have asked
        // for adverts and started the main screen, which follow then opens.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(20);
        assertTrue(requested(server.requests, "getAdvList"));
        return follow(splash, MainActivity.class);
    }

    @Test
    public void splashStoresTheAdvertAndOpensTheMainScreen() throws Exception {
        start();
        assertEquals("http://media.example/img/ad1.png", RuntimeEnvironment.getApplication()
                .getSharedPreferences("splash", 0).getString("splash_img_url", null));
        // Opening the main screen also loads the home data.
        assertTrue(requested(server.requests, "getHomeInfo"));
    }

    @Test
    public void loginFromTheMeTabKeepsTheUserAndTheirProfile() throws Exception {
        MainActivity main = login(start());
        idle(10);
        // The avatar holds a fetched image, not a placeholder.
        assertTrue(showsAPicture(main.findViewById(R.id.avater)));
        assertTrue(UserCache.isLogin());
        assertEquals("1", UserCache.getId());
        // The profile is read from the local store and carries the nickname the server sent.
        assertEquals("乐乐妈", DBManager.getInstance().getMyInfo("1").getName());
        // The login form sends the phone number in its name field.
        assertEquals("13800000001", last(server.requests, "login").get("name"));
    }

    @Test
    public void squareListsTheFeedAndPlaysAVoice() throws Exception {
        MainActivity main = start();
        click(main, R.id.square);
        SquareActivity square = follow(main, SquareActivity.class);
        RecyclerView feed = list(square, R.id.square_list);
        // Two posts: position 0 has pictures, position 1 is a voice.
        assertEquals(2, ((RecyclerArrayAdapter) feed.getAdapter()).getCount());
        // The image post's pictures come from the stand-in.
        idle(10);
        View post = feed.findViewHolderForAdapterPosition(0).itemView;
        GridView pictures = (GridView) post.findViewById(R.id.square_item_gridview);
        // The first picture cell holds a Glide image, and the picture's path was requested from
        // the server.
        assertTrue(showsAPicture(pictures.getChildAt(0).findViewById(R.id.iv)));
        assertTrue(requested(server.requests, "img/p1.png"));
        // Likes the picture post; the voice is liked later from the player.
        assertTrue(post.findViewById(R.id.dianzan_layout).performClick());
        idle(5);
        // Tapping the voice post opens the detail player, which is playing after a few idle
        // rounds.
        tapItem(feed, 1);
        PlayerDetailActivity player = follow(square, PlayerDetailActivity.class);
        idle(5);
        assertTrue(JamendoApplication.getInstance().getPlayerEngineInterface().isPlaying());
        // The selected track is the post's voice, by name.
        assertEquals("小兔子乖乖", JamendoApplication.getInstance().getPlayerEngineInterface().getPlaylist()
                .getSelectedTrack().getTrack().getName());
        // The fab toggles: the first tap pauses, the second resumes.
        click(player, R.id.fab);
        assertFalse(JamendoApplication.getInstance().getPlayerEngineInterface().isPlaying());
        click(player, R.id.fab);
        assertTrue(JamendoApplication.getInstance().getPlayerEngineInterface().isPlaying());
        // The love button likes the playing voice.
        click(player, R.id.love);
        idle(5);
        player.finish();
        // A like in the square and one in the player reach the server, and a reload shows them;
        // the square's sign leads back to the voice that plays.
        click(main, R.id.square);
        square = follow(main, SquareActivity.class);
        click(square, R.id.player_gif);
        assertEquals(PlayerDetailActivity.class.getName(), shadowOf(square).getNextStartedActivity().getComponent().getClassName());
        // The player engine belongs to the application, so it is stopped by hand before the counts
        // are read.
        JamendoApplication.getInstance().getPlayerEngineInterface().stop();
        feed = list(square, R.id.square_list);
        // Like counts after the reload: 2 on the picture post, 4 on the voice post.
        assertEquals("2", ((TextView) feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.square_item_zan_count)).getText());
        assertEquals("4", ((TextView) feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.square_item_zan_count)).getText());
    }

    @Test
    public void helpListsQuestionsAndALoggedInUserAsksOne() throws Exception {
        MainActivity main = login(start());
        click(main, R.id.help);
        HelpActivity help = follow(main, HelpActivity.class);
        // One question is listed before the user asks.
        assertEquals(1, ((RecyclerArrayAdapter) list(help, R.id.help_list).getAdapter()).getCount());
        ((EditText) help.findViewById(R.id.help_edit)).setText("宝宝几点睡觉好？");
        // Sends the text with the logged-in uid; the questions table grows from 1 to 2.
        click(help, R.id.help_sent);
        idle(10);
        assertEquals("宝宝几点睡觉好？", last(server.requests, "question").get("ask_content"));
        assertEquals("1", last(server.requests, "question").get("uid"));
        assertEquals(2, server.table("questions").size());
    }

    @Test
    public void storiesByTagOpenAStoryAndItsRecordings() throws Exception {
        // Copies the first story 24 times with ids 700 to 723, so the tag has more stories than
        // one page holds.
        for (int i = 0; i < 24; i++) {
            Map<String, Object> story = new HashMap<>(server.table("stories").get(0));
            story.put("_id", 700 + i);
            server.table("stories").add(story);
        }
        MainActivity main = start();
        StoryActivity stories = openStories(main);
        assertEquals("4", last(server.requests, "getStoryTag").get("story_type"));
        RecyclerView tagStories = list(stories, R.id.story_list);
        RecyclerArrayAdapter<GetTagStoryResponse.ResultEntity> adapter = (RecyclerArrayAdapter) tagStories.getAdapter();
        // The first page holds 20.
        assertEquals(20, adapter.getCount());
        // The "more" footer asks for the next page, then says there is no more.
        for (int i = 0; i < 2; i++) {
            tagStories.scrollToPosition(adapter.getCount());
            tagStories.layout(0, 0, 480, 1600);
            idle(5);
        }
        assertEquals(25, adapter.getAllData().stream().map(GetTagStoryResponse.ResultEntity::get_id).distinct().count());
        // 25 rows with 25 distinct ids: 20 then 5, with no page added twice.
        assertEquals(25, adapter.getCount());
        // Row 0 is story 101, whose recordings are asked for next.
        tapItem(tagStories, 0);
        StoryDetailActivity story = follow(stories, StoryDetailActivity.class);
        assertEquals("101", last(server.requests, "getStoryVoiceList").get("story_id"));
        assertEquals(1, ((RecyclerArrayAdapter) list(story, R.id.square_list_story).getAdapter()).getCount());
    }

    @Test
    public void nicknameEditReachesTheServerAndTheLocalProfile() throws Exception {
        MainActivity main = login(start());
        click(main, R.id.information_setting);
        // Built from the intent the Me tab started; the controller is kept so the screen can be
        // paused, stopped and destroyed later.
        ActivityController<MyInfoActivity> infoScreen = Robolectric.buildActivity(MyInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        MyInfoActivity info = infoScreen.get();
        click(info, R.id.llNickName);
        ChangeMyNameActivity edit = follow(info, ChangeMyNameActivity.class);
        ((EditText) edit.findViewById(R.id.etName)).setText("乐乐");
        // Saving sends the new nickname; the edit screen closes once the reply is handled.
        click(edit, R.id.tvToolbarSave);
        idle(10);
        assertEquals("乐乐", server.table("users").get(0).get("user_nickname"));
        assertEquals("乐乐", DBManager.getInstance().getMyInfo("1").getName());
        assertTrue(edit.isFinishing());
        // The Me tab hears of the edit too; leaving My info keeps it listening, so logout shows.
        assertEquals("乐乐", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
        infoScreen.pause().stop().destroy();
        // Logout swaps the user block for the login button.
        click(main, R.id.quit_login);
        idle(2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_userinfo).getVisibility());
    }

    @Test
    public void privateMessagesListAndReplyToTheSender() throws Exception {
        MainActivity main = login(start());
        click(main, R.id.my_letter);
        MyMessageActivity messages = follow(main, MyMessageActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.showlist);
        // One message is listed.
        assertEquals(1, list.getAdapter().getCount());
        // getView with no old view builds a fresh row, whose own click listener opens the thread.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(row.performClick());
        MyMessageDetailActivity thread = follow(messages, MyMessageDetailActivity.class);
        ((EditText) thread.findViewById(R.id.input_msg)).setText("谢谢！");
        click(thread, R.id.reply);
        idle(10);
        // Row 1 of the messages table is the new reply, sent from user 1 to user 2.
        Map<String, Object> reply = server.table("messages").get(1);
        assertEquals("谢谢！", reply.get("msg"));
        assertEquals("1", reply.get("from_uid"));
        assertEquals("2", reply.get("to_uid"));
    }

    @Test
    public void aUsersPageFollowsAndUnfollowsThem() throws Exception {
        MainActivity main = login(start());
        click(main, R.id.square);
        SquareActivity square = follow(main, SquareActivity.class);
        RecyclerView feed = list(square, R.id.square_list);
        // Position 1 is user 2's post; its icon opens their page.
        feed.scrollToPosition(1);
        feed.layout(0, 0, 480, 1600);
        assertTrue(feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.square_item_icon).performClick());
        UserInfoActivity user = follow(square, UserInfoActivity.class);
        assertEquals("2", last(server.requests, "getUserInfoById").get("id"));
        // The same button follows and then unfollows; after following, the local store lists user
        // 2 as a friend.
        click(user, R.id.btnFavorite);
        idle(10);
        assertEquals("2", last(server.requests, "careUser").get("care_uid"));
        assertTrue(DBManager.getInstance().isMyFriend("2"));
        click(user, R.id.btnFavorite);
        idle(10);
        assertEquals("2", last(server.requests, "cancelCareUser").get("care_uid"));
        // Unfollowing leaves the server with no follow rows.
        assertTrue(server.table("follows").isEmpty());
    }

    @Test
    public void registrationCreatesTheUserAndLeadsToLogin() throws Exception {
        MainActivity main = start();
        click(main, R.id.login);
        LoginActivity login = follow(main, LoginActivity.class);
        click(login, R.id.tvRegister);
        RegisterActivity register = follow(login, RegisterActivity.class);
        ((EditText) register.findViewById(R.id.etAccount)).setText("mimi");
        ((EditText) register.findViewById(R.id.etPhone)).setText("13800000003");
        ((EditText) register.findViewById(R.id.etPwd)).setText("secret");
        ((EditText) register.findViewById(R.id.etPwdAgain)).setText("other");
        click(register, R.id.tvBirthDay);
        idle(2);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 2 is the third month, which is why the
        // stored birthday ends in 0307.
        birthday.updateDate(2019, 2, 7);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(register, R.id.btnRegister);
        idle(5);
        assertEquals(2, server.table("users").size());
        ((EditText) register.findViewById(R.id.etPwdAgain)).setText("secret");
        click(register, R.id.btnRegister);
        idle(10);
        // The new user is row 2 of users.
        assertEquals("mimi", server.table("users").get(2).get("user_name"));
        assertEquals("20190307", server.table("users").get(2).get("user_old"));
        // The login page asks for the phone.
        login = follow(register, LoginActivity.class);
        login.getEtPhone().setText("13800000003");
        login.getEtPwd().setText("secret");
        click(login, R.id.btnLogin);
        idle(10);
        assertEquals(String.valueOf(server.table("users").get(2).get("_id")), UserCache.getId());
        // The Me tab's age starts with what TimeUtils computes from the same birthday, so it shows
        // the new user's profile.
        assertTrue(((TextView) main.findViewById(R.id.tv_age)).getText().toString().startsWith(TimeUtils.getAgeFromBirthday("20190307")));
    }

    @Test
    public void aRecordedStoryIsUploadedAndJoinsTheStorysRecordings() throws Exception {
        MainActivity main = login(start());
        StoryActivity stories = openStories(main);
        tapItem(list(stories, R.id.story_list), 0);
        StoryDetailActivity story = follow(stories, StoryDetailActivity.class);
        click(story, R.id.btnRecord);
        NewRecordActivity recorder = follow(story, NewRecordActivity.class);
        // The first tap starts recording and the second stops it.
        click(recorder, R.id.record_control);
        idle(3);
        click(recorder, R.id.record_control);
        // The microphone's take, where the recorder was told to write it.
        String take = ReflectionHelpers.getField(recorder, "fileRecordPath");
        Files.write(Paths.get(take), new byte[] {1, 2, 3, 4});
        click(recorder, R.id.btnSave);
        idle(2);
        // Saving asks for a name in a dialog; confirming it starts the upload.
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edit_name)).setText("我的小兔子乖乖");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 20 rounds, since the voice is posted only after the file upload.
        for (int i = 0; i < 20 && !requested(server.requests, "postVoiceToStory"); i++) {
            idle(2);
        }
        Map<String, String> posted = last(server.requests, "postVoiceToStory");
        assertEquals("101", posted.get("story_id"));
        // The posted url is the upload's address; the part after the prefix is the file's key in
        // server.files, which holds the 4 bytes.
        String key = posted.get("url").substring("http://voice.example/".length());
        assertEquals(4, server.files.get(key).length);
        // Story 101 now has two square entries and a join count of 2.
        assertEquals(2, server.table("square").stream().filter(v -> "101".equals(String.valueOf(v.get("story_id")))).count());
        assertEquals("2", server.table("stories").get(0).get("story_join_num"));
    }

    @Test
    public void anImagePostUploadsThePickedPicturesAndJoinsTheSquare() throws Exception {
        MainActivity main = login(start());
        click(main, R.id.write_book);
        EditAffairsActivity editor = follow(main, EditAffairsActivity.class);
        GridView grid = (GridView) editor.findViewById(R.id.gv_images);
        // Cell 0 of the picture grid opens the image picker.
        assertTrue(grid.getAdapter().getView(0, null, grid).performClick());
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<ImageItem> picked = new ArrayList<>();
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(file.toPath(), new byte[] {9, 9, 9});
            picked.add(new ImageItem(file.getPath(), 3));
        }
        // Returns two picked files to the editor as the picker's result, with request code 1004
        // and the extra_result_items list.
        shadowOf(editor).receiveResult(pick, 1004, new Intent().putExtra("extra_result_items", picked));
        ((EditText) editor.findViewById(R.id.ev_affair_desc)).setText("今天去公园");
        click(editor, R.id.tvToolbarSend);
        // Sending uploads both pictures first, so the test polls until the editor closes.
        for (int i = 0; i < 20 && !editor.isFinishing(); i++) {
            idle(2);
        }
        Map<String, String> sent = last(server.requests, "sendAffair");
        // The post goes out as type 1 with one url per picture, joined by ';'.
        assertEquals("1", sent.get("type"));
        assertEquals(2, sent.get("url").split(";").length);
        // The square grows from two posts to three.
        assertEquals(3, server.table("square").size());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void theUserSeesWhomTheyFollow() throws Exception {
        MainActivity main = login(start());
        click(main, R.id.my_friends);
        MyFriendsActivity friends = follow(main, MyFriendsActivity.class);
        RecyclerView list = list(friends, R.id.showlist);
        // The one followed user is user 2; tapping opens their page with USER_ID 2.
        assertEquals(1, ((RecyclerArrayAdapter) list.getAdapter()).getCount());
        tapItem(list, 0);
        Intent user = shadowOf(friends).getNextStartedActivity();
        assertEquals("2", user.getStringExtra("USER_ID"));
    }

    @Test
    public void aQuestionsAnswersAreListedAndALoggedInUserAnswers() throws Exception {
        MainActivity main = login(start());
        click(main, R.id.help);
        HelpActivity help = follow(main, HelpActivity.class);
        tapItem(list(help, R.id.help_list), 0);
        HelpDetailActivity detail = follow(help, HelpDetailActivity.class);
        // Question 301 is the one listed; its answers are asked for by qaid and one is shown.
        assertEquals("301", last(server.requests, "getQuestionDetailList").get("qaid"));
        assertEquals(1, ((RecyclerArrayAdapter) list(detail, R.id.help_detail_list).getAdapter()).getCount());
        ((EditText) detail.findViewById(R.id.help_edit)).setText("多讲故事。");
        click(detail, R.id.help_sent);
        idle(10);
        // The answer names the question as q_id; the answers table grows to 2.
        assertEquals("301", last(server.requests, "answer").get("q_id"));
        assertEquals(2, server.table("answers").size());
    }

    @Test
    public void parentReadingOpensAnArticlesPage() throws Exception {
        MainActivity main = start();
        click(main, R.id.parent_other);
        FatherReadActivity reading = follow(main, FatherReadActivity.class);
        // Tapping the first article opens a web page that loads the article's URL.
        tapItem(list(reading, R.id.square_list), 0);
        WebViewActivity page = follow(reading, WebViewActivity.class);
        assertEquals("http://parenting.example/read/1", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aLoggedOutUserIsSentToLoginForTheirOwnPages() throws Exception {
        MainActivity main = start();
        // Without a login, the letters entry opens the login page instead.
        click(main, R.id.my_letter);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Built with no user, the editor finishes itself at once and sends the user to login.
        EditAffairsActivity editor = Robolectric.buildActivity(EditAffairsActivity.class).setup().get();
        assertTrue(editor.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSchoolIsPickedAndSaved() throws Exception {
        MainActivity main = login(start());
        click(main, R.id.information_setting);
        MyInfoActivity info = follow(main, MyInfoActivity.class);
        click(info, R.id.llSchool);
        SchoolSettingActivity school = follow(info, SchoolSettingActivity.class);
        click(school, R.id.llLocation);
        android.app.AlertDialog region = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the region dialog unchanged takes its default choice, which the saved whole
        // school then shows.
        region.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        ((EditText) school.findViewById(R.id.etSchoolName)).setText("小星星幼儿园");
        click(school, R.id.tvToolbarSend);
        idle(10);
        assertEquals("4", last(server.requests, "updateUserParm").get("type"));
        MyInfo me = DBManager.getInstance().getMyInfo("1");
        assertEquals("北京市北京市东城区小星星幼儿园", me.getWholeSchool());
        // A second edit of the name alone keeps the region.
        click(info, R.id.llSchool);
        school = follow(info, SchoolSettingActivity.class);
        ((EditText) school.findViewById(R.id.etSchoolName)).setText("月亮幼儿园");
        click(school, R.id.tvToolbarSend);
        idle(10);
        // The server keeps the school as JSON with the region from the first edit, the new name
        // and an empty school_type.
        assertEquals("{\"province\":\"北京市\",\"city\":\"北京市\",\"district\":\"东城区\",\"school\":\"月亮幼儿园\",\"school_type\":\"\"}",
                server.table("users").get(0).get("school"));
    }

    @Test
    public void homeTopVoicesPlayInTheListPlayer() throws Exception {
        MainActivity main = start();
        // home_view_2 holds the top voices; entry 0 opens the list player.
        HomeView voices = (HomeView) main.findViewById(R.id.home_view_2);
        assertTrue(voices.getChildAt(0).performClick());
        MusicPlayerActivity player = follow(main, MusicPlayerActivity.class);
        idle(3);
        assertTrue(JamendoApplication.getInstance().getPlayerEngineInterface().isPlaying());
        // The list player plays in REPEAT mode.
        assertEquals(Playlist.PlaylistPlaybackMode.REPEAT, JamendoApplication.getInstance().getPlayerEngineInterface().getPlaybackMode());
        click(player, R.id.fab);
        assertFalse(JamendoApplication.getInstance().getPlayerEngineInterface().isPlaying());
        click(player, R.id.fab);
        assertTrue(JamendoApplication.getInstance().getPlayerEngineInterface().isPlaying());
        assertEquals("小兔子乖乖", JamendoApplication.getInstance().getPlayerEngineInterface().getPlaylist()
                .getSelectedTrack().getTrack().getName());
        player.finish();
        // The shared engine is stopped by hand after the player screen closes.
        JamendoApplication.getInstance().getPlayerEngineInterface().stop();
    }

    @Test
    public void recommendedBabiesLeadToTheirPages() throws Exception {
        MainActivity main = start();
        click(main, R.id.more_baby);
        RecommendBabyActivity babies = follow(main, RecommendBabyActivity.class);
        RecyclerView list = list(babies, R.id.baby_list);
        // Two recommended babies; position 1 is user 2, whose page loads their posts by uid.
        assertEquals(2, ((RecyclerArrayAdapter) list.getAdapter()).getCount());
        tapItem(list, 1);
        UserInfoActivity user = follow(babies, UserInfoActivity.class);
        assertEquals("2", last(server.requests, "getAffair").get("uid"));
        assertEquals(1, ((RecyclerArrayAdapter) list(user, R.id.square_list).getAdapter()).getCount());
    }

    /** The screen that nothing in the code starts opens by intent. */
    @Test
    public void theRecordingSaveScreenOpensByIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRecordSaveActivity.class)
                .putExtra(NewRecordSaveActivity.RECORD_PATH, "take.amr");
        // resolveActivity is non-null only if the manifest declares the screen.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        Activity save = Robolectric.buildActivity(NewRecordSaveActivity.class, intent).setup().get();
        // The title shows the story_tab_2 string.
        assertEquals(save.getString(R.string.story_tab_2), ((TextView) save.findViewById(R.id.tvToolbarTitle)).getText().toString());
    }

    @Test
    public void aLoggedInUserWritesAStory() throws Exception {
        MainActivity main = login(start());
        StoryActivity stories = openStories(main);
        click(stories, R.id.btnRecord);
        // With a user logged in, the stories screen's record button opens the story writer.
        MyStoryActivity writer = follow(stories, MyStoryActivity.class);
        ((EditText) writer.findViewById(R.id.title)).setText("小熊过河");
        ((EditText) writer.findViewById(R.id.content)).setText("小熊要过河了。");
        click(writer, R.id.tvToolbarSend);
        idle(10);
        assertEquals("小熊过河", last(server.requests, "insertStory").get("story_title"));
        // The story goes out by insertStory and the stories table grows from 2 to 3.
        assertEquals(3, server.table("stories").size());
    }
}
