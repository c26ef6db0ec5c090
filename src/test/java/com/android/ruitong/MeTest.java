/*
 * Robolectric tests for the me tab of MainActivity, run against the stub server from TestSupport.
 * setUp builds a fresh main screen with the me tab selected. logIn seeds a user in the stub store,
 * drives the SMS-code login screen, then pauses and resumes the main screen so the tab reloads
 * user info. Each test clicks views, then inspects started intents, shown dialogs or the requests
 * the stub recorded. waitFor polls until background work lands, and pickAvatar fakes the gallery
 * and crop results that the avatar flow waits for.
 */
package com.android.ruitong;

import static com.android.ruitong.TestSupport.count;
import static com.android.ruitong.TestSupport.open;
import static com.android.ruitong.TestSupport.text;
import static com.android.ruitong.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;
import com.android.ruitong.activity.BabyInfoActivity;
import com.android.ruitong.activity.GroupUpActivity;
import com.android.ruitong.activity.JiaoyijiluActivity;
import com.android.ruitong.activity.ShangchengActivity;
import com.android.ruitong.activity.login.AboutUsActivity;
import com.android.ruitong.activity.login.CaptchaLoginActivity;
import com.android.ruitong.activity.login.CollectActivity;
import com.android.ruitong.collect.db.DBActivityUtils;
import com.android.ruitong.collects.PlayMusicRecord;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.musicplayer.MusicPlayerActivity;
import com.android.ruitong.play.PlayActivity;
import com.android.ruitong.server.Store;
import com.android.ruitong.server.StubServer;
import com.android.ruitong.utils.CacheUtils;
import com.android.ruitong.utils.Constant;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Supplier;
import antistatic.spinnerwheel.AbstractWheel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The me tab, the screens it opens and the settings. */
@RunWith(AppTestRunner.class)
public class MeTest {
    /**
     * Used both as the seeded user's number and as the text typed into the login form; the stub's
     * lastCode lookup is keyed by it.
     */
    static final String PHONE = "13800000005";
    StubServer server;
    ActivityController<MainActivity> main;
    MainActivity me;

    @Before
    public void setUp() throws Exception {
        // The stub server is obtained before meTab builds the activity, so it is in place for the
        // screen's first requests.
        server = TestSupport.server();
        main = meTab();
        me = main.get();
    }

    /** The app's main screen showing the me tab. */
    static ActivityController<MainActivity> meTab() {
        // setup() takes the activity through create, start and resume; the tab switch is then
        // posted work that idle() runs before any caller looks up me-tab views.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rl_mefor).performClick();
        idle();
        return main;
    }

    static void idle() {
        // Runs the tasks already queued on the main looper; callers use it after clicks whose
        // effect, such as a tab switch or a dialog, is posted rather than immediate.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks an entry behind the login check and logs in by SMS code, as a user with baby info. */
    static Store.User logIn(StubServer server, ActivityController<MainActivity> main, int entry) {
        // The baby fields are filled so the me tab has something to show after login; the nickname
        // doubles as the signal that user info has loaded.
        Store.User user = server.store.addUser(PHONE, null);
        user.babySet = true;
        user.nickname = "豆豆";
        user.sex = "1";
        user.birth = "2015-03-08";
        MainActivity me = main.get();
        // The entry must be one that opens the login screen while logged out, as
        // loggedOutEntriesAskForLoginFirst checks for the four entries used here.
        me.findViewById(entry).performClick();
        CaptchaLoginActivity login = open(me, CaptchaLoginActivity.class);
        ((EditText) login.findViewById(R.id.zhuce_zh)).setText(PHONE);
        // Asking for a code makes the stub record one for PHONE; the wait below ends once it
        // exists, and that same code is typed back.
        login.findViewById(R.id.zhuece_yanzheng).performClick();
        waitFor("SMS code", () -> server.lastCode(PHONE) != null);
        ((EditText) login.findViewById(R.id.zhuce_yz)).setText(server.lastCode(PHONE));
        ((CheckBox) login.findViewById(R.id.zc_cb)).setChecked(true);
        login.findViewById(R.id.zhuece_qd).performClick();
        // A finishing login screen is taken as a successful login.
        waitFor("login", login::isFinishing);
        // The pause and resume make the main screen refresh its user info; the wait ends when the
        // seeded nickname is displayed.
        main.pause().resume();
        waitFor("user info", () -> "豆豆".equals(text(me, R.id.my_fragment_baby_name)));
        return user;
    }

    @Test
    public void loggedOutEntriesAskForLoginFirst() {
        // While logged out the baby info block is hidden, and each of these four entries starts
        // the login screen instead of its own.
        assertEquals(View.GONE, me.findViewById(R.id.me_baby_info).getVisibility());
        for (int id : new int[] {R.id.rootview_img, R.id.fragment_d_avator, R.id.layout_shoucang, R.id.layout_jiaoyijilv}) {
            me.findViewById(id).performClick();
            assertEquals(CaptchaLoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        }
        // Recent plays and settings open without a login, and settings hides its logout button.
        me.findViewById(R.id.layout_zuijinbofang).performClick();
        open(me, PlayMusicRecord.class);
        me.findViewById(R.id.layout_xitongshezhi).performClick();
        assertEquals(View.GONE, open(me, SystemActivity.class).findViewById(R.id.system_logout).getVisibility());
    }

    @Test
    public void loginShowsUserInfo() {
        // After login the birthday is shown as stored, and the avatar URL from the stub's user
        // info is cached under "myicon".
        logIn(server, main, R.id.layout_shoucang);
        assertEquals(View.VISIBLE, me.findViewById(R.id.me_baby_info).getVisibility());
        assertEquals("2015-03-08", text(me, R.id.my_fragment_baby_birthday));
        assertEquals("http://media.example/media/avatar.png", CacheUtils.getString(me, "myicon"));
    }

    /** Picks an image from the gallery on the me tab and hands the crop screen's output back. */
    void pickAvatar(boolean cropWritesFile) throws Exception {
        // The avatar click shows a chooser inside the main window, so idle() is needed before its
        // gallery row can be found through the decor view.
        me.findViewById(R.id.fragment_d_avator).performClick();
        idle();
        me.getWindow().getDecorView().findViewById(R.id.layout_gallery).performClick();
        IntentForResult pick = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File png = new File(me.getCacheDir(), "picked.png");
        // REPLACE_EXISTING lets pickAvatar run twice in one test with the same file name.
        Files.copy(new File("stubs/media/orange.png").toPath(), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Returning the file Uri as the pick result makes the app start the crop action checked
        // next.
        shadowOf(me).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        IntentForResult crop = shadowOf(me).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // When false, no file exists at EXTRA_OUTPUT as the crop result comes back, modelling a
        // crop that produced nothing.
        if (cropWritesFile) {
            Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // This copy has no replace option, so it throws if the output file already exists.
            Files.copy(png.toPath(), new File(out.getPath()).toPath());
        }
        shadowOf(me).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void newAvatarIsUploadedAndShown() throws Exception {
        // The uploaded icon URL must match the storage path pattern with a numeric segment, the
        // uploaded object must be in the store, and the user's icon must be updated to it.
        Store.User user = logIn(server, main, R.id.fragment_d_avator);
        pickAvatar(true);
        waitFor("updateavatar", () -> server.last("updateavatar") != null);
        String icon = server.last("updateavatar").params.get("icon");
        assertTrue(icon, icon.matches("http://storyapp-img\\.oss\\.example/gsjicon/\\d+/icon\\.jpg"));
        String path = Uri.parse(icon).getPath();
        assertTrue(server.store.uploads.containsKey(path));
        assertEquals(icon, user.icon);
        // The wait ends only when the cache holds the new URL and the last request to that path
        // was a GET, meaning the new image was fetched back for display.
        waitFor("new avatar shown", () -> icon.equals(CacheUtils.getString(me, "myicon")) && "GET".equals(server.last(path).method));
    }

    @Test
    public void failedUploadChangesNothing() throws Exception {
        // The first pick has no cropped file; after the second, exactly one PUT and one
        // updateavatar call show the failed pick sent nothing.
        logIn(server, main, R.id.fragment_d_avator);
        pickAvatar(false);
        // a later pick that works: only it reaches the storage and the server
        pickAvatar(true);
        waitFor("updateavatar", () -> server.last("updateavatar") != null);
        assertEquals(1, server.received.stream().filter(c -> c.method.equals("PUT")).count());
        assertEquals(1, count(server, "updateavatar"));
    }

    @Test
    public void babyInfoIsEditedAndSaved() {
        // The seeded sex "1" shows as 女, and birth "2015-03-08" is shown in the 年月日 form.
        logIn(server, main, R.id.layout_shoucang);
        me.findViewById(R.id.me_baby_info).performClick();
        BabyInfoActivity baby = open(me, BabyInfoActivity.class);
        assertEquals("女", text(baby, R.id.set_baby_info_sex_tv));
        assertEquals("2015年03月08日", text(baby, R.id.set_baby_info_birthday_tv));
        ((EditText) baby.findViewById(R.id.set_baby_info_nickname)).setText("乐乐");
        baby.findViewById(R.id.set_baby_info_sex).performClick();
        baby.findViewById(R.id.set_baby_info_sex_nan).performClick();
        baby.findViewById(R.id.set_baby_info_birthday).performClick();
        idle();
        ((AbstractWheel) baby.findViewById(R.id.spinnerwheel_day)).setCurrentItem(19);
        baby.findViewById(R.id.set_baby_info_birthday_submit).performClick();
        assertEquals("2015年03月20日", text(baby, R.id.set_baby_info_birthday_tv));
        // Saving sends sex=0 for the 男 choice plus the new birth and nickname, then the screen
        // finishes.
        baby.findViewById(R.id.layout_rBar).performClick();
        waitFor("saved", baby::isFinishing);
        assertEquals("{sex=0, birth=2015-03-20, nickname=乐乐}", server.last("setBabyInfo").params.toString());
        // The resume reloads user info, so the main tab picks up the saved nickname.
        main.pause().resume();
        waitFor("new name", () -> "乐乐".equals(text(me, R.id.my_fragment_baby_name)));
    }

    @Test
    public void birthdayPickerStartsOnTodayWithoutABirthday() {
        // the screen opened before the baby's info has loaded
        BabyInfoActivity baby = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
        baby.findViewById(R.id.set_baby_info_birthday).performClick();
        idle();
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1,
                ((AbstractWheel) baby.findViewById(R.id.spinnerwheel_day)).getCurrentItem());
    }

    @Test
    public void favouritesAreListed() {
        Store.User user = logIn(server, main, R.id.layout_shoucang);
        // Favourites are put straight into the store under the user's uid; the LinkedHashSet keeps
        // 101 before 202, so row 0 carries the stub catalog's title for the first id.
        server.store.favorites.put(user.uid, new LinkedHashSet<>(Arrays.asList("101", "202")));
        me.findViewById(R.id.layout_shoucang).performClick();
        CollectActivity collect = open(me, CollectActivity.class);
        AdapterView<?> grid = collect.findViewById(R.id.lv_grroup);
        waitFor("favourites", () -> grid.getAdapter().getCount() == 2);
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("三只小猪", text(row, R.id.textView1));
    }

    @Test
    public void historyRowPlaysItsItem() {
        // Rows are written straight into the local play-history database; one row has ids and one
        // has empty ids.
        DBActivityUtils db = new DBActivityUtils(me);
        db.testCreateDB(null);
        db.testUpdateDB(null, 3); // the rows below then open version 2 again
        db.testInsert(null, "9101", "vu101", "小星星", "http://media.example/media/red.png", "http://media.example/media/song.wav");
        db.testInsert(null, "", "", "小故事", "http://media.example/media/blue.png", "http://media.example/media/story.wav");
        me.findViewById(R.id.layout_zuijinbofang).performClick();
        PlayMusicRecord history = open(me, PlayMusicRecord.class);
        AdapterView<?> grid = history.findViewById(R.id.gv_play);
        // Both rows are listed; the row with ids opens PlayActivity with its vuid and the full
        // two-item list in mData.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent video = shadowOf(history).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), video.getComponent().getClassName());
        Bundle data = video.getBundleExtra("data");
        assertEquals("vu101", data.getString("vuid"));
        assertEquals(2, ((List<?>) data.getSerializable("mData")).size());
        // The row with empty ids opens the music player instead, passing its audio URL and its
        // position 1.
        grid.performItemClick(null, 1, 1);
        Intent audio = shadowOf(history).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("http://media.example/media/story.wav", audio.getStringExtra("VDurl"));
        assertEquals(1, audio.getIntExtra("index", -1));
    }

    @Test
    public void purchaseRecordsListPaidItems() throws Exception {
        logIn(server, main, R.id.layout_jiaoyijilv);
        // Asking for order info for item "105" creates an order in the store with status 1;
        // marking every stored order paid then gives the record list exactly one row.
        assertEquals(1, ServerHelper.getInstance().getAliOrderInfo(me, "105").getStatus());
        server.store.orders.values().forEach(o -> o.paid = true);
        me.findViewById(R.id.layout_jiaoyijilv).performClick();
        JiaoyijiluActivity records = open(me, JiaoyijiluActivity.class);
        AdapterView<?> list = records.findViewById(R.id.jiaoyijilv_ex);
        waitFor("records", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小兔子乖乖", text(row, R.id.item_acitivty_story_listen_name_childern));
        assertEquals("2.0元", text(row, R.id.item_pay_music_price_childern));
        // Clicking the paid row plays item 105, passed as vuid "vu105".
        list.performItemClick(row, 0, 0);
        Intent play = shadowOf(records).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("vu105", play.getBundleExtra("data").getString("vuid"));
    }

    @Test
    public void groupPageOpensFeedbackRatingAndShop() {
        // No login here: the group page opens for a logged-out user.
        me.findViewById(R.id.layout_guanzhuchengzhang).performClick();
        GroupUpActivity group = open(me, GroupUpActivity.class);
        group.findViewById(R.id.activity_groupup_layout_feedback).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        // Submitting the feedback dialog closes it.
        feedback.findViewById(R.id.common_alert_submit).performClick();
        assertFalse(feedback.isShowing());
        group.findViewById(R.id.activity_groupup_layout_comment).performClick();
        // The rating entry opens the store page for this package.
        assertEquals("market://details?id=com.android.ruitong", shadowOf(group).getNextStartedActivity().getDataString());
        group.findViewById(R.id.activity_groupup_layout_shop).performClick();
        ShangchengActivity shop = open(group, ShangchengActivity.class);
        assertNotNull(shadowOf((WebView) shop.findViewById(R.id.shangcheng_activity)).getLastLoadedUrl());
    }

    @Test
    public void settingsKeepSwitchesAndRestTimer() {
        me.findViewById(R.id.layout_xitongshezhi).performClick();
        // peek leaves the intent queued so open() can still consume it; it is kept to build a
        // second settings screen that reads back what was saved.
        Intent intent = shadowOf(me).peekNextStartedActivity();
        SystemActivity settings = open(me, SystemActivity.class);
        settings.findViewById(R.id.sz_hd).performClick();
        settings.findViewById(R.id.sz_xx).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.s_time).getVisibility());
        // system_img2 picks the 30-minute rest timer, which the reopened screen shows as its
        // checked drawable.
        settings.findViewById(R.id.system_img2).performClick();
        SystemActivity again = Robolectric.buildActivity(SystemActivity.class, intent).setup().get();
        assertTrue(((ToggleButton) again.findViewById(R.id.sz_hd)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.sz_xx)).isChecked());
        assertEquals(R.mipmap.minuts30_check, shadowOf(((ImageView) again.findViewById(R.id.system_img2)).getDrawable()).getCreatedFromResId());
        // Turning the rest switch off hides the timer choices and resets releaseTime to 0.
        again.findViewById(R.id.sz_xx).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.s_time).getVisibility());
        assertEquals(0, CacheUtils.getInt(again, "releaseTime"));
    }

    @Test
    public void restReminderShowsOnTheScreenInFrontAfterTheChosenMinutes() {
        me.findViewById(R.id.layout_xitongshezhi).performClick();
        SystemActivity settings = open(me, SystemActivity.class);
        settings.findViewById(R.id.sz_xx).performClick();
        settings.findViewById(R.id.system_img1).performClick(); // 15 minutes from now
        View screen = settings.getWindow().getDecorView();
        // After 14 minutes the reminder text is absent; one more minute reaches the 15 chosen, and
        // it appears on the settings screen in front.
        TestSupport.later(14 * 60000);
        assertNull(TestSupport.withText(screen, "休息时间已到，休息一下吧"));
        TestSupport.later(60000);
        assertNotNull(TestSupport.withText(screen, "休息时间已到，休息一下吧"));
    }

    @Test
    public void versionCheckPromptsAndAboutOpens() {
        me.findViewById(R.id.layout_xitongshezhi).performClick();
        SystemActivity settings = open(me, SystemActivity.class);
        settings.findViewById(R.id.dl_version).performClick();
        // (the main screen shows its own daily prompt too)
        Supplier<Dialog> prompt = () -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && "儿歌应用有新更新啦".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).findFirst().orElse(null);
        // The wait polls because the update check runs in the background.
        waitFor("update prompt", () -> prompt.get() != null);
        ((AlertDialog) prompt.get()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("http://ting.demoapp.example/download.php", shadowOf(settings).getNextStartedActivity().getDataString());
        // The about entry loads the about page in its WebView.
        settings.findViewById(R.id.dl_gy).performClick();
        AboutUsActivity about = open(settings, AboutUsActivity.class);
        assertEquals("http://ting.demoapp.example/Html/about.html",
                shadowOf((WebView) about.findViewById(R.id.webviews)).getLastLoadedUrl());
    }

    @Test
    public void threePartServerVersionIsComparedPartByPart() {
        // With a three-part server version the update prompt must still appear.
        server.store.catalog.getAsJsonObject("version").addProperty("android", "2.3.1");
        me.findViewById(R.id.layout_xitongshezhi).performClick();
        open(me, SystemActivity.class).findViewById(R.id.dl_version).performClick();
        waitFor("update prompt", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && "儿歌应用有新更新啦".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
    }

    @Test
    public void logoutClearsTheLogin() {
        logIn(server, main, R.id.layout_shoucang);
        me.findViewById(R.id.layout_xitongshezhi).performClick();
        SystemActivity settings = open(me, SystemActivity.class);
        // Logout asks for confirmation; submitting it finishes settings and clears the global
        // login flag and the cached login values.
        settings.findViewById(R.id.system_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_submit).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(Constant.ISLOGIN);
        assertFalse(CacheUtils.getBoolean(me, "idLog"));
        assertEquals("", CacheUtils.getString(me, "serverlogin"));
        // After the resume the main tab treats the user as logged out and hides the baby info
        // block again.
        main.pause().resume();
        assertEquals(View.GONE, me.findViewById(R.id.me_baby_info).getVisibility());
    }
}
