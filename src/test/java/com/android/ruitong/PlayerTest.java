/*
 * Robolectric tests that drive the app from the splash screen through the main screen's tabs to
 * the video player, the audio player and the main screen's floating play button. setUp takes a
 * fresh server and the application context before each test. Where a test needs a logged-in user,
 * it sets the "idLog" and "serverlogin" cache keys before MainActivity is built. Timed behaviour
 * (the splash delay, the end of a track, delayed refreshes) is driven by advancing the clock with
 * TestSupport.later, and await advances 200 ms on every polling round. Audio state is read from
 * the MusicPlayService held by MyApplication; video state is read from PlayActivity's title and
 * progress views.
 */
package com.android.ruitong;

import static com.android.ruitong.TestSupport.count;
import static com.android.ruitong.TestSupport.later;
import static com.android.ruitong.TestSupport.started;
import static com.android.ruitong.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.musicplayer.MusicPlayerActivity;
import com.android.ruitong.musicplayers.MusicPlayService;
import com.android.ruitong.play.PlayActivity;
import com.android.ruitong.server.StubServer;
import com.android.ruitong.utils.CacheUtils;
import com.android.ruitong.utils.Constant;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The start, the video player, the audio player and the floating play button. */
@RunWith(AppTestRunner.class)
public class PlayerTest {
    /**
     * Set anew in setUp before every test, so request counts such as randomlist start from that
     * server.
     */
    private StubServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    // ---- the start

    @Test
    public void splashShowsTheGuideOnceThenTheMainScreen() {
        Activity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // the clock stands still meanwhile: the splash stays up 4 s from here
        TestSupport.waitFor("splash image", () -> ((ImageView) splash.findViewById(R.id.start_image)).getDrawable() != null);
        // Nothing is started before the 4 s have passed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // After the 4 s on a first run, the splash opens the guide and finishes itself.
        later(4000);
        Activity guide = Robolectric.buildActivity(GuideActivity.class, started(splash, GuideActivity.class)).setup().get();
        assertTrue(splash.isFinishing());
        // Ten more seconds pass without a tap, and the guide must not advance on a timer.
        later(10000);
        assertNull(shadowOf(guide).getNextStartedActivity()); // only its button moves on
        guide.findViewById(R.id.btn_guide_start).performClick();
        started(guide, MainActivity.class);

        // On the second start the guide has already been shown, so after 4 s the splash goes
        // straight to MainActivity.
        Activity again = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        later(4000);
        started(again, MainActivity.class);
    }

    @Test
    public void mainPromptsUpdateOnceADayAndRestoresLogin() {
        // The password is null; the restored login only needs the uid.
        String uid = server.store.addUser("13800000031", null).uid;
        CacheUtils.setBoolean(app, "idLog", true);
        CacheUtils.setString(app, "serverlogin", uid);
        Robolectric.buildActivity(MainActivity.class).setup();
        // prompts() keeps only shown update dialogs, so a size of 1 means the prompt appeared
        // exactly once.
        await("update prompt", () -> prompts().size() == 1);
        AlertDialog prompt = prompts().get(0);
        // The prompt stores today's date under "initimes" as yyyy-MM-dd, and this stored date is
        // what limits it to once a day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), CacheUtils.getString(app, "initimes"));
        await("login restored", () -> Constant.ISLOGIN);
        // Restoring the login sends the stored uid as the id of the serverlogin request.
        assertEquals(uid, server.last("serverlogin").params.get("id"));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // later(0) runs the queued main-thread work, so the dismissal takes effect before the
        // check.
        later(0);
        assertFalse(prompt.isShowing());

        // the next day it asks again
        CacheUtils.setString(app, "initimes", "2000-01-01");
        // With an older stored date, a new MainActivity prompts again; the first dialog stays in
        // the shown list, so the count reaches 2.
        Robolectric.buildActivity(MainActivity.class).setup();
        await("prompt again", () -> prompts().size() == 2);
    }

    // ---- the main screen's tabs

    @Test
    public void tabsShowTheirFragments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each tab is paired by index with the fragment it should show.
        int[] tabs = {R.id.rl_want_know, R.id.rl_me, R.id.rl_mefor, R.id.rl_know};
        String[] shown = {"FragmentBB", "FragmentCC", "FragmentD", "FragmentA"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            later(0);
            String visible = "";
            // Joins the names of the content_layout fragments that are not hidden. With exactly
            // one visible, the result equals that one name; with two visible, the names would
            // concatenate and fail the check.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                visible += f.getId() != R.id.content_layout || f.isHidden() ? "" : f.getClass().getSimpleName();
            }
            assertEquals(shown[i], visible);
            // The dddgdfg view is gone for the first and third tabs and visible for the other two.
            assertEquals(i == 0 || i == 2 ? View.GONE : View.VISIBLE, main.findViewById(R.id.dddgdfg).getVisibility());
        }
    }

    // ---- the floating play button and the audio player

    @Test
    public void playButtonFetchesARandomListThenReplaysTheQueue() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On the first press there is no queue yet, so the app fetches a random list and starts
        // the audio player on item 0 with the service already playing.
        main.findViewById(R.id.tv_yin).performClick();
        Intent intent = started(main, MusicPlayerActivity.class);
        List<Hotdata2> list = list(intent.getExtras());
        assertEquals(0, intent.getIntExtra("index", -1));
        assertTrue(list.size() > 2);
        MusicPlayService service = MyApplication.getmService();
        assertTrue(service.isPlay());
        assertEquals(0, service.getIndex());

        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup().get();
        await("title", () -> text(player, R.id.tv_name).equals(list.get(0).gettitle()));
        player.findViewById(R.id.iv_xiayiqu).performClick();
        await("next", () -> text(player, R.id.tv_name).equals(list.get(1).gettitle()));
        // Next moved the index to 1. The two presses of previous go to 0 and then wrap to the last
        // item, size - 1.
        player.findViewById(R.id.iv_shangyiqu).performClick();
        player.findViewById(R.id.iv_shangyiqu).performClick();
        assertEquals(list.size() - 1, service.getIndex());

        // A second press reuses the queue: the same list, the index now playing, and no second
        // randomlist request.
        main.findViewById(R.id.tv_yin).performClick();
        Intent queue = shadowOf(main).getNextStartedActivity();
        assertEquals(list, list(queue.getExtras()));
        assertEquals(list.size() - 1, queue.getIntExtra("index", -1)); // on the item playing
        assertEquals(1, count(server, "randomlist"));
    }

    // ---- the video player

    @Test
    public void videoFromAListPlaysNextPreviousPickedAndAutoNext() {
        // Wi-Fi keeps PlayActivity from asking about mobile data.
        wifi();
        CacheUtils.setBoolean(app, "idLog", true);
        CacheUtils.setString(app, "serverlogin", server.store.addUser("13800000033", null).uid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> hot = (AdapterView<?>) main.findViewById(R.id.lv_grroup);
        // The home list holds four rows once loaded. Launches made so far are cleared, so the next
        // started activity comes from the tap.
        await("home page", () -> hot.getChildCount() == 4);
        shadowOf(main).clearNextStartedActivities();
        // The second cell in row 1's grid is the item whose title is 小星星.
        ViewGroup cells = (ViewGroup) hot.getChildAt(1).findViewById(R.id.lv_remen);
        cells.getChildAt(1).findViewById(R.id.iv_item).performClick();
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, started(main, PlayActivity.class)).setup().get();
        playing(play, "小星星");
        play.findViewById(R.id.btn_next).performClick();
        playing(play, "两只老虎");
        play.findViewById(R.id.btn_pre).performClick();
        playing(play, "小星星");

        // Six seconds of clock reach the end of the video.
        later(6000); // the end of the video: the next one in the list
        playing(play, "两只老虎");

        play.findViewById(R.id.tv_list).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = popup.getContentView().findViewById(R.id.lv_pop);
        // The list popup holds the same four items, and tapping the fourth row's image closes the
        // popup and plays 小红帽.
        assertEquals(4, rows.getAdapter().getCount());
        // getView builds the row directly, so its image can be clicked without laying out the
        // list.
        rows.getAdapter().getView(3, null, rows).findViewById(R.id.iv_pop_item).performClick();
        assertFalse(popup.isShowing());
        playing(play, "小红帽");
        await("login restored", () -> Constant.ISLOGIN);
        play.findViewById(R.id.iv_collect).performClick();
        // The icon changes to collection_check only after the favourite request for media 201
        // completes.
        await("favourite", () -> shadowOf(((ImageView) play.findViewById(R.id.iv_collect)).getDrawable())
                .getCreatedFromResId() == R.mipmap.collection_check);
        assertEquals("201", server.last("favorite").params.get("mediaid"));
    }

    @Test
    public void audioModesRepeatShuffleAndGoOn() {
        MusicPlayerActivity player = audioPlayer();
        MusicPlayService service = MyApplication.getmService();
        View mode = player.findViewById(R.id.play_danquxunhuan);
        // Each press moves through the modes in order (single repeat, shuffle, list repeat), and
        // each is announced by a toast.
        mode.performClick();
        assertEquals("单曲循环", ShadowToast.getTextOfLatestToast());
        // In single repeat, once the track ends the index stays 0 and playback goes on.
        later(6000);
        assertEquals(0, service.getIndex());
        assertTrue(service.isPlay());
        mode.performClick();
        assertEquals("随机播放", ShadowToast.getTextOfLatestToast());
        later(6000);
        assertTrue(service.isPlay());
        mode.performClick();
        assertEquals("列表循环", ShadowToast.getTextOfLatestToast());
        int before = service.getIndex();
        later(6000);
        // In list repeat the index advances by one and wraps; for example, index 4 in a list of 5
        // goes to 0.
        assertEquals((before + 1) % list(player.getIntent().getExtras()).size(), service.getIndex());
        // The play button toggles the service between paused and playing.
        player.findViewById(R.id.iv_play).performClick();
        assertFalse(service.isPlay());
        player.findViewById(R.id.iv_play).performClick();
        assertTrue(service.isPlay());
    }

    @Test
    public void audioPlaylistFavouriteShareAndDownload() {
        CacheUtils.setBoolean(app, "idLog", true);
        CacheUtils.setString(app, "serverlogin", server.store.addUser("13800000032", null).uid);
        MusicPlayerActivity player = audioPlayer();
        await("login restored", () -> Constant.ISLOGIN);
        List<Hotdata2> list = list(player.getIntent().getExtras());
        player.findViewById(R.id.iv_list).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = popup.getContentView().findViewById(R.id.lv_musiclist);
        assertEquals(list.size(), rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(2, null, rows);
        // Tapping row 2 switches the service to index 2, and the title follows.
        rows.performItemClick(row, 2, 2);
        assertEquals(2, MyApplication.getmService().getIndex());
        await("title", () -> text(player, R.id.tv_name).equals(list.get(2).gettitle()));

        // The row's heart sets item 2's favorite flag to "1" and sends its id to the server.
        row.findViewById(R.id.imageView2).performClick();
        await("favourite", () -> "1".equals(list.get(2).getfavorite()));
        assertEquals(list.get(2).getid(), server.last("favorite").params.get("mediaid"));
        player.findViewById(R.id.iv_myshoucang).performClick(); // the player's own toggle: undone
        await("not favourite", () -> "0".equals(list.get(2).getfavorite()));
        // Two favorite requests were made: one to add and one to undo.
        assertEquals(2, count(server, "favorite"));

        player.findViewById(R.id.iv_fenxiang).performClick();
        // Sharing toasts a text that ends with the current title.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(list.get(2).gettitle()));
        player.findViewById(R.id.play_download).performClick();
        await("download", () -> "音乐下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // The download is written as the title plus .mp3 under FILE_MP3_PATH and must not be
        // empty.
        assertTrue(new File(Constant.FILE_MP3_PATH, list.get(2).gettitle() + ".mp3").length() > 0);
    }

    @Test
    public void watchVideoAsksOnMobileDataAndSwitchesBackToAudio() {
        CacheUtils.setBoolean(app, "but1", true); // 高清模式 on: still asks
        MusicPlayerActivity player = audioPlayer();
        // Moves to item 1, so the hand-off to video can be checked at a non-zero index.
        player.findViewById(R.id.iv_xiayiqu).performClick();
        List<Hotdata2> list = list(player.getIntent().getExtras());
        // Going to video finishes the audio player and passes the current index and playMode 10000
        // in the data bundle.
        player.findViewById(R.id.tv_qukankan).performClick();
        Intent video = started(player, PlayActivity.class);
        assertTrue(player.isFinishing());
        Bundle data = video.getBundleExtra("data");
        assertEquals(1, data.getInt("index"));
        assertEquals(10000, data.getInt("playMode"));

        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, video).setup().get();
        // Wi-Fi is not set here, and the test expects PlayActivity to stop the audio and ask about
        // mobile data before playing.
        assertFalse(MyApplication.getmService().isPlay());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("当前使用数据流量，\n继续播放将消耗流量。", text(prompt.getWindow().getDecorView(), R.id.common_alert_message));
        // While the prompt is up, the loading view is still showing after a second.
        later(1000);
        assertEquals(View.VISIBLE, play.findViewById(R.id.progssss).getVisibility());
        // Confirming closes the prompt and the item plays.
        prompt.findViewById(R.id.common_alert_submit).performClick();
        playing(play, list.get(1).gettitle());
        assertFalse(prompt.isShowing());

        play.findViewById(R.id.iv_collect).performClick();
        // No user is logged in this test, so collecting only toasts a request to log in first.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        play.findViewById(R.id.tv_shark).performClick();
        // Sharing pauses the video and toasts a text ending with the title.
        assertFalse(videoView(play).isPlaying());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(list.get(1).gettitle()));
        // Going back to audio finishes the video screen and resumes the service at the same index,
        // 1.
        play.findViewById(R.id.tv_quting).performClick();
        Intent audio = started(play, MusicPlayerActivity.class);
        assertTrue(play.isFinishing());
        assertEquals(1, audio.getIntExtra("index", -1));
        assertEquals(1, MyApplication.getmService().getIndex());
        assertTrue(MyApplication.getmService().isPlay());

        CacheUtils.setBoolean(app, "but2", true); // 允许移动网络播放视频: plays without asking
        // If the new screen asked again, a different dialog would become the latest, so keeping
        // this one shows no prompt was opened.
        Dialog last = ShadowDialog.getLatestDialog();
        PlayActivity again = Robolectric.buildActivity(PlayActivity.class, video).setup().get();
        playing(again, list.get(1).gettitle());
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void videoModesRepeatOrStopAtTheEnd() {
        wifi();
        MusicPlayerActivity player = audioPlayer();
        List<Hotdata2> list = list(player.getIntent().getExtras());
        player.findViewById(R.id.tv_qukankan).performClick();
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, started(player, PlayActivity.class)).setup().get();
        playing(play, list.get(0).gettitle());
        // In single repeat, after 6 s the same title is still shown and the video is still
        // playing.
        play.findViewById(R.id.iv_circulateplay).performClick();
        assertEquals("单曲循环", ShadowToast.getTextOfLatestToast());
        later(6000);
        assertEquals(list.get(0).gettitle(), text(play, R.id.tv_bj_name));
        assertTrue(videoView(play).isPlaying());
        // Two more presses move through shuffle to list repeat.
        play.findViewById(R.id.iv_circulateplay).performClick();
        play.findViewById(R.id.iv_circulateplay).performClick();
        assertEquals("列表循环", ShadowToast.getTextOfLatestToast());
        // Steps to the last item. At its end, list repeat stops playback there and does not wrap.
        for (int i = 1; i < list.size(); i++) {
            play.findViewById(R.id.btn_next).performClick();
        }
        playing(play, list.get(list.size() - 1).gettitle());
        later(6000);
        assertFalse(videoView(play).isPlaying());
        assertEquals(list.get(list.size() - 1).gettitle(), text(play, R.id.tv_bj_name));
    }

    // ---- helpers

    /** The audio player opened by the play button, playing the first of a random list. */
    private MusicPlayerActivity audioPlayer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_yin).performClick();
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class,
                started(main, MusicPlayerActivity.class)).setup().get();
        // A positive duration shows the service has loaded the first track.
        await("playing", () -> MyApplication.getmService().getDuration() > 0);
        return player;
    }

    private static IMediaDataVideoView videoView(PlayActivity play) {
        // The video view is the first child of videoContainer.
        return (IMediaDataVideoView) ((ViewGroup) play.findViewById(R.id.videoContainer)).getChildAt(0);
    }

    private void playing(PlayActivity play, String title) {
        // An item counts as playing once its title is shown and the progress view is gone.
        await(title, () -> text(play, R.id.tv_bj_name).equals(title)
                && play.findViewById(R.id.progssss).getVisibility() == View.GONE);
    }

    private static List<AlertDialog> prompts() {
        List<AlertDialog> prompts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only shown AlertDialogs whose message is the update notice are kept; any other
            // dialog is ignored.
            if (dialog instanceof AlertDialog && "熊孩子儿歌有新更新啦".equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                prompts.add((AlertDialog) dialog);
            }
        }
        return prompts;
    }

    private void wifi() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @SuppressWarnings("unchecked")
    private static List<Hotdata2> list(Bundle extras) {
        return (List<Hotdata2>) extras.getSerializable("mData");
    }

    /** Waits, letting the clock run on a little each round (the players refresh on delays). */
    private static void await(String what, BooleanSupplier condition) {
        TestSupport.waitFor(what, () -> {
            // Advancing 200 ms before each check lets delayed main-thread posts run. Without it, a
            // condition that depends on clock time could never become true.
            later(200);
            return condition.getAsBoolean();
        });
    }
}
