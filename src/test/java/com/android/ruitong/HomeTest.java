/*
 * Robolectric tests that start MainActivity, wait for the home page to fill from StubServer, and
 * then click through the home tab's cover flow, sections and banner, the media list screens, the
 * songs tab and the stories tab. Each test checks the next activity's intent extras, the request
 * parameters the server last received, and the login and purchase dialogs that paid items raise.
 * Login and purchase are done directly through ServerHelper in logIn and buy rather than through
 * screens, and await advances the main looper's clock so work the app posts with delays gets to
 * run.
 */
package com.android.ruitong;

import static com.android.ruitong.TestSupport.started;
import static com.android.ruitong.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.android.ruitong.activity.AlbumDetileListActivity;
import com.android.ruitong.activity.ChargeDetailsForMusicActivity;
import com.android.ruitong.activity.ChargeDetailsForVedioActivity;
import com.android.ruitong.activity.ListenStoryActivity;
import com.android.ruitong.activity.PayActivity;
import com.android.ruitong.activity.login.CaptchaLoginActivity;
import com.android.ruitong.details.HomeDetailsActivity;
import com.android.ruitong.details.MedialistActivity;
import com.android.ruitong.fragment.factory.FragmentBFactory;
import com.android.ruitong.fragment.factory.FragmentCFactory;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.ChildrenSongList;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.musicplayer.MusicPlayerActivity;
import com.android.ruitong.play.PlayActivity;
import com.android.ruitong.search.SearchActivity;
import com.android.ruitong.server.Store;
import com.android.ruitong.server.StubServer;
import com.android.ruitong.utils.Constant;
import com.android.ruitong.view.CommonAlterDialog;
import com.android.ruitong.view.LoginAndPayDialog;
import com.android.ruitong.webview.AdvertisementActivity;
import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab, the media lists, the songs tab and the stories tab, from MainActivity. */
@RunWith(AppTestRunner.class)
public class HomeTest {
    /**
     * Set in setUp from TestSupport.server(), so helpers such as ids can read the requests
     * received.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    // ---- home tab

    @Test
    public void homeTabShowsTheHomePageAndRefreshes() throws Exception {
        MainActivity main = home();
        AdapterView<?> hot = (AdapterView<?>) main.findViewById(R.id.lv_grroup);
        // lv_grroups is the classify row with four entries; lv_grroup holds the four home
        // sections.
        assertEquals(4, ((AdapterView<?>) main.findViewById(R.id.lv_grroups)).getCount());
        assertEquals("热门专辑", ((TextView) row(hot, 0).findViewById(R.id.tv_tvtile)).getText().toString());
        assertEquals("精选视频", ((TextView) row(hot, 1).findViewById(R.id.tv_tvtile)).getText().toString());
        assertEquals(4, ((AdapterView<?>) row(hot, 1).findViewById(R.id.lv_remen)).getCount());
        assertNotNull(withText(row(hot, 0), "儿歌合集"));
        // The fourth section is the paid one, showing a price label.
        assertNotNull(withText(row(hot, 3), "￥2.0"));

        pull((ViewGroup) main.findViewById(R.id.home_swipe));
        // The refresh counts as done when homepage has been requested twice, once at start and
        // once by the pull.
        await("refresh", () -> ids("homepage").size() == 2);

        AdapterView<?> classify = (AdapterView<?>) main.findViewById(R.id.lv_grroups);
        classify.performItemClick(classify.getChildAt(1), 1, 1);
        // Classify entry 1 opens the songs tab, which loads its page with id 2 and moves the pager
        // to item 1.
        await("songs tab page 2", () -> ids("new_albumlist").contains("2"));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.container_viewpager)).getCurrentItem());
    }

    @Test
    public void homeSlidesCellsAndBannerOpenTheirScreens() {
        MainActivity main = home();
        AdapterView<?> flow = (AdapterView<?>) main.findViewById(R.id.fancyCoverFlow);
        assertTrue(flow.getSelectedItemPosition() >= 1073741820); // far from 0: it scrolls both ways
        // Cover-flow position 0 opens a media list, 1 a web page, 2 the player; the same selected
        // view is passed each time.
        flow.performItemClick(flow.getSelectedView(), 0, 0);
        Intent list = started(main, MedialistActivity.class);
        assertEquals("2", list.getStringExtra("index"));
        assertEquals("1", list.getStringExtra("type"));
        flow.performItemClick(flow.getSelectedView(), 1, 1);
        Intent web = started(main, AdvertisementActivity.class);
        assertEquals("http://h5.example/h5/activity.html", web.getDataString());
        assertEquals("活动", web.getStringExtra("title"));
        // Building the web activity from that intent checks that its WebView loads the intent's
        // data string.
        AdvertisementActivity page = build(AdvertisementActivity.class, web);
        assertEquals(web.getDataString(), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        flow.performItemClick(flow.getSelectedView(), 2, 2);
        assertEquals("vu301", started(main, PlayActivity.class).getBundleExtra("data").getString("vuid"));

        AdapterView<?> hot = (AdapterView<?>) main.findViewById(R.id.lv_grroup);
        cell(row(hot, 1), 1).performClick();
        // A free cell in the video section plays straight away; playing reads which item the
        // bundle points to.
        Bundle data = started(main, PlayActivity.class).getBundleExtra("data");
        assertEquals("vu101", data.getString("vuid"));
        assertEquals("小星星", playing(data).gettitle());
        ((ViewGroup) row(hot, 2).findViewById(R.id.iv_home)).getChildAt(0).performClick();
        Intent banner = shadowOf(main).getNextStartedActivity();
        // The banner's first image opens its link through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, banner.getAction());
        assertEquals("http://h5.example/h5/activity.html", banner.getDataString());
        main.findViewById(R.id.fragment_a_search).performClick();
        started(main, SearchActivity.class);
    }

    @Test
    public void paidHomeCellAsksToLogInOrBuyAndPlaysWhenBought() throws Exception {
        MainActivity main = home();
        View paid = row((AdapterView<?>) main.findViewById(R.id.lv_grroup), 3);
        // While logged out, a paid cell raises LoginAndPayDialog whose button leads to
        // CaptchaLoginActivity.
        cell(paid, 0).performClick();
        assertEquals("立即去登录", confirm(LoginAndPayDialog.class, R.id.need_login_title, R.id.need_login_login));
        started(main, CaptchaLoginActivity.class);

        logIn();
        cell(paid, 1).performClick();
        // Once logged in, the same dialog offers purchase and PayActivity gets the item id and
        // price.
        assertEquals("立即去购买", confirm(LoginAndPayDialog.class, R.id.need_login_title, R.id.need_login_login));
        Intent pay = started(main, PayActivity.class);
        assertEquals("106", pay.getStringExtra("ids"));
        // The price is passed with its currency sign, as shown on the cell.
        assertEquals("￥2.0", pay.getStringExtra("money"));

        // "more" of the paid section lists its items for purchase
        row((AdapterView<?>) main.findViewById(R.id.lv_grroup), 3).findViewById(R.id.ll_more).performClick();
        Intent charge = started(main, ChargeDetailsForVedioActivity.class);
        // The paid section's more link passes its two items to the purchase screen.
        assertEquals(2, ((List<?>) charge.getSerializableExtra("list")).size());
        build(ChargeDetailsForVedioActivity.class, charge);

        buy("106");
        // A new MainActivity reloads the home page after the order is marked paid, and the cell
        // then plays after a checkpay request for id 106.
        MainActivity again = home();
        cell(row((AdapterView<?>) again.findViewById(R.id.lv_grroup), 3), 1).performClick();
        Bundle data = started(again, PlayActivity.class).getBundleExtra("data");
        assertEquals("106", server.last("checkpay").params.get("id"));
        assertEquals("vu106", data.getString("vuid"));
        assertEquals("数鸭子", playing(data).gettitle());
    }

    // ---- media lists

    @Test
    public void moreAndAlbumCellsOpenMediaListsAndFolders() {
        MainActivity main = home();
        AdapterView<?> hot = (AdapterView<?>) main.findViewById(R.id.lv_grroup);
        row(hot, 1).findViewById(R.id.ll_more).performClick();
        HomeDetailsActivity more = build(HomeDetailsActivity.class, started(main, HomeDetailsActivity.class));
        AdapterView<?> grid = (AdapterView<?>) more.findViewById(R.id.lv_grroup);
        // The more screen asks indexmedia_list for section id 2 and lists six items.
        await("more list", () -> grid.getCount() == 6);
        assertEquals("2", server.last("indexmedia_list").params.get("id"));
        assertEquals("精选视频", ((TextView) more.findViewById(R.id.textView1)).getText().toString());
        cover(grid, 2).performClick();
        assertEquals("vu102", started(more, PlayActivity.class).getBundleExtra("data").getString("vuid"));

        // Cell 1 of section 0 is a folder: its list, from medialist id 3, holds two sub-lists, and
        // entry 1 opens the one with id 2.
        cell(row(hot, 0), 1).performClick();
        MedialistActivity folder = build(MedialistActivity.class, started(main, MedialistActivity.class));
        AdapterView<?> folders = (AdapterView<?>) folder.findViewById(R.id.lv_grroup);
        await("folder", () -> folders.getCount() == 2);
        assertEquals("3", server.last("medialist").params.get("id"));
        cover(folders, 1).performClick();
        MedialistActivity sub = build(MedialistActivity.class, started(folder, MedialistActivity.class));
        AdapterView<?> items = (AdapterView<?>) sub.findViewById(R.id.lv_grroup);
        await("sub-list", () -> items.getCount() == 3);
        assertEquals("2", server.last("medialist").params.get("id"));
        // Row 1 of the sub-list is paid and shows its price.
        assertEquals("¥2.0", ((TextView) items.getChildAt(1).findViewById(R.id.item_album_list_pay_vedio)).getText().toString());

        cover(items, 1).performClick();
        // A paid item in the list asks to buy, and the purchase screen receives that single item,
        // id 105, with its price.
        assertEquals("当前视频为付费视频，是否购买？", commit());
        Intent charge = started(sub, ChargeDetailsForVedioActivity.class);
        assertEquals("105", ((Hotdata2) ((List<?>) charge.getSerializableExtra("list")).get(0)).getid());
        assertEquals("2.0", charge.getStringExtra("price"));

        cell(row(hot, 0), 0).performClick(); // album type "2"
        MedialistActivity album = build(MedialistActivity.class, started(main, MedialistActivity.class));
        await("album", () -> ((AdapterView<?>) album.findViewById(R.id.lv_grroup)).getCount() == 3);
        // Album-type cells are loaded through indexmedia_album instead of medialist.
        assertEquals("1", server.last("indexmedia_album").params.get("id"));
    }

    // ---- songs tab

    @Test
    public void songsTabOpensAnAlbumAndPlays() {
        MainActivity main = home();
        // rl_want_know switches to the songs tab; its first page holds the 经典儿歌 album.
        tab(main, R.id.rl_want_know);
        AlbumDetileListActivity album = openAlbum(main, FragmentBFactory.class, "经典儿歌",
                AlbumDetileListActivity.class);
        AdapterView<?> grid = (AdapterView<?>) album.findViewById(R.id.lv_details);
        await("album items", () -> grid.getCount() == 3);
        assertEquals("1", server.last("new_medialist").params.get("id"));
        // A free album shows its episode count and hides the buy-all button.
        assertEquals("更新至3集", ((TextView) album.findViewById(R.id.item_album_list_sum_detail)).getText().toString());
        assertEquals(View.GONE, album.findViewById(R.id.item_album_list_goumai_detail).getVisibility());
        cover(grid, 2).performClick();
        Bundle data = started(album, PlayActivity.class).getBundleExtra("data");
        assertEquals("vu103", data.getString("vuid"));
        // The player receives the tapped position, 2, as index.
        assertEquals(2, data.getInt("index"));
    }

    @Test
    public void paidAlbumItemAsksToLogInThenToBuy() throws Exception {
        MainActivity main = home();
        tab(main, R.id.rl_want_know);
        // top_tab_2 selects the songs tab's second page, where the 动物儿歌 album is.
        tab(main, R.id.top_tab_2);
        AlbumDetileListActivity album = openAlbum(main, FragmentBFactory.class, "动物儿歌",
                AlbumDetileListActivity.class);
        AdapterView<?> grid = (AdapterView<?>) album.findViewById(R.id.lv_details);
        await("album items", () -> grid.getCount() == 3);
        assertEquals(View.VISIBLE, album.findViewById(R.id.item_album_list_goumai_detail).getVisibility());
        // Free item 0 hides its price label; paid item 2 shows ¥2.0.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.item_album_list_pay_vedio).getVisibility());
        assertEquals("¥2.0", ((TextView) grid.getChildAt(2).findViewById(R.id.item_album_list_pay_vedio)).getText().toString());

        cover(grid, 1).performClick();
        // Logged out, a tap on an item first asks to log in.
        assertEquals("当前未登录，是否立即登录？", commit());
        started(album, CaptchaLoginActivity.class);

        logIn();
        cover(grid, 2).performClick();
        assertEquals("当前视频为付费视频，是否购买？", commit());
        Intent charge = started(album, ChargeDetailsForVedioActivity.class);
        // One bought item is passed by its position, 2, under postion; the buy-all button below
        // passes -1 with the whole list of three.
        assertEquals(2, charge.getIntExtra("postion", -9));
        assertEquals("2.0", charge.getStringExtra("price"));

        album.findViewById(R.id.item_album_list_goumai_detail).performClick();
        charge = started(album, ChargeDetailsForVedioActivity.class);
        assertEquals(-1, charge.getIntExtra("postion", -9));
        assertEquals(3, ((List<?>) charge.getSerializableExtra("list")).size());
    }

    @Test
    public void folderAlbumOpensItsSubAlbums() {
        MainActivity main = home();
        tab(main, R.id.rl_want_know);
        tab(main, R.id.top_tab_3);
        AlbumDetileListActivity album = openAlbum(main, FragmentBFactory.class, "儿歌合集",
                AlbumDetileListActivity.class);
        AdapterView<?> grid = (AdapterView<?>) album.findViewById(R.id.lv_details);
        await("folder items", () -> grid.getCount() == 2);
        // In a folder album, an entry opens MedialistActivity rather than the player.
        cover(grid, 0).performClick();
        Intent sub = started(album, MedialistActivity.class);
        assertEquals("1", sub.getStringExtra("index"));
        assertEquals("1", sub.getStringExtra("type"));
    }

    // ---- stories tab

    @Test
    public void storiesTabPlaysFavouritesAndDownloads() throws Exception {
        // Logged in first, so the favourite and download taps below go through.
        logIn();
        MainActivity main = home();
        // rl_me switches to the stories tab here.
        tab(main, R.id.rl_me);
        ListenStoryActivity story = openAlbum(main, FragmentCFactory.class, "童话故事", ListenStoryActivity.class);
        ListView list = (ListView) story.findViewById(R.id.activity_listen_story_listview);
        await("stories", () -> list.getChildCount() == 3);
        assertEquals("11", server.last("tingmedialist").params.get("id"));
        assertEquals("05:00", ((TextView) list.getChildAt(1).findViewById(R.id.item_acitivty_story_listen_length)).getText().toString());

        // Tapping the third row starts the player at index 1 and sets the same index on the
        // application's music service.
        list.getChildAt(2).performClick();
        Intent player = started(story, MusicPlayerActivity.class);
        assertEquals("http://media.example/media/story.wav", player.getStringExtra("VDurl"));
        assertEquals(1, player.getIntExtra("index", -1));
        assertEquals(1, MyApplication.getmService().getIndex());

        list.getChildAt(1).findViewById(R.id.item_acitivty_story_listen_collect).performClick();
        await("favourite", () -> "1".equals(((Hotdata2) list.getAdapter().getItem(1)).getfavorite()));
        // Favouriting row 1 sends its media id 201 and flips the item's favorite field to 1.
        assertEquals("201", server.last("favorite").params.get("mediaid"));

        list.getChildAt(2).findViewById(R.id.item_acitivty_story_listen_download).performClick();
        await("download", () -> "音乐下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // The downloaded story is saved as its title plus .mp3 under FILE_MP3_PATH.
        assertTrue(new File(Constant.FILE_MP3_PATH, "三只小猪.mp3").length() > 0);
    }

    @Test
    public void paidStoriesAskToLogInOrBuyOneOrAll() throws Exception {
        MainActivity main = home();
        tab(main, R.id.rl_me);
        tab(main, R.id.top_tab_2);
        ListenStoryActivity story = openAlbum(main, FragmentCFactory.class, "寓言故事", ListenStoryActivity.class);
        ListView list = (ListView) story.findViewById(R.id.activity_listen_story_listview);
        await("stories", () -> list.getChildCount() == 3);
        // Logged out, both favouriting and playing a paid story ask to log in first.
        list.getChildAt(1).findViewById(R.id.item_acitivty_story_listen_collect).performClick();
        assertEquals("当前未登录，是否立即登录？", commit());
        started(story, CaptchaLoginActivity.class);
        list.getChildAt(2).performClick();
        assertEquals("当前未登录，是否立即登录？", commit());
        started(story, CaptchaLoginActivity.class);

        logIn();
        list.getChildAt(2).performClick();
        assertEquals("当前视频为付费视频，是否购买？", commit());
        Intent one = started(story, ChargeDetailsForMusicActivity.class);
        // Row 2 is bought alone at position 1 for 1.5; row 0 asks to buy all, with postion -1 and
        // a list of two.
        assertEquals(1, one.getIntExtra("postion", -9));
        assertEquals("1.5", one.getStringExtra("price"));
        list.getChildAt(0).performClick();
        commit();
        Intent all = started(story, ChargeDetailsForMusicActivity.class);
        assertEquals(-1, all.getIntExtra("postion", -9));
        assertEquals(2, ((List<?>) all.getSerializableExtra("list")).size());
        build(ChargeDetailsForMusicActivity.class, all);
    }

    // ---- helpers

    /** MainActivity with the home page shown. */
    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> hot = (AdapterView<?>) main.findViewById(R.id.lv_grroup);
        // Both counts must be 4: the adapter has the sections and the list has laid out a view for
        // each, which row() relies on.
        await("home page", () -> hot.getCount() == 4 && hot.getChildCount() == 4);
        // Clears activities started during setup, so later checks of the next started activity see
        // only the test's own.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Opens the row titled albumTitle on the shown page of the tab, and builds the album screen. */
    private <T extends Activity> T openAlbum(MainActivity main, Class<? extends Fragment> page, String albumTitle,
            Class<T> screen) {
        // A one-element array lets the lambda hand back the row it finds.
        View[] row = new View[1];
        await("album " + albumTitle, () -> {
            List<Fragment> pages = new ArrayList<>();
            // Pages are the child fragments of each added tab fragment; null entries and tabs
            // without child fragments are skipped.
            for (Fragment tab : main.getSupportFragmentManager().getFragments())
                if (tab != null && tab.isAdded() && tab.getChildFragmentManager().getFragments() != null)
                    pages.addAll(tab.getChildFragmentManager().getFragments());
            for (Fragment f : pages) {
                if (page.isInstance(f) && f.getView() != null) {
                    View t = withText(f.getView(), albumTitle);
                    if (t != null) {
                        // The album's title view sits directly in the row, so its parent is the
                        // row and the row's parent the ListView.
                        row[0] = (View) t.getParent();
                        return true;
                    }
                }
            }
            return false;
        });
        ListView list = (ListView) row[0].getParent();
        list.performItemClick(row[0], list.getPositionForView(row[0]), 0);
        Intent intent = started(main, screen);
        // The album screen receives the tapped ChildrenSongList under list.
        assertEquals(albumTitle, ((ChildrenSongList) intent.getSerializableExtra("list")).gettitle());
        return build(screen, intent);
    }

    /** Taps a tab once the last tab switch is done. */
    private static void tab(MainActivity main, int id) {
        // Running the main looper's queued work first lets the previous tab switch finish before
        // this click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(id).performClick();
    }

    private void logIn() throws Exception {
        String mobile = "13800000002";
        // Logs in without screens: request a code for a separate number, read it from the server,
        // log in with it, then set the flag the screens check.
        ServerHelper.getInstance().getcodeEntry(mobile, "");
        assertEquals(1, ServerHelper.getInstance().captchaLoginEntry(mobile, server.lastCode(mobile)).getStatus());
        Constant.ISLOGIN = true;
    }

    private void buy(String id) throws Exception {
        ServerHelper.getInstance().getAliOrderInfo(RuntimeEnvironment.getApplication(), id);
        // Every order in the store is marked paid, including the one just created for id.
        for (Store.Order order : server.store.orders.values()) {
            order.paid = true;
        }
    }

    /** Confirms the latest two-button dialog; returns its message. */
    private static String commit() {
        return confirm(CommonAlterDialog.class, R.id.common_alert_message, R.id.common_alert_submit);
    }

    /** Taps the button of the latest dialog of this type (MainActivity's update prompt may come later). */
    private static String confirm(Class<? extends Dialog> type, int text, int button) {
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Keeps the last shown dialog of the type; if none was shown it stays null and the
            // next line throws NullPointerException.
            dialog = type.isInstance(shown) ? shown : dialog;
        }
        String shown = ((TextView) dialog.findViewById(text)).getText().toString();
        dialog.findViewById(button).performClick();
        return shown;
    }

    private static <T extends Activity> T build(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The item PlayActivity will play: mData[index]. */
    private static Hotdata2 playing(Bundle data) {
        return (Hotdata2) ((List<?>) data.getSerializable("mData")).get(data.getInt("index"));
    }

    private static View row(AdapterView<?> list, int position) {
        return list.getChildAt(position);
    }

    /** The image of a cell in a home section's grid. */
    private static View cell(View section, int position) {
        // A section's grid is lv_remen; the image iv_item inside a cell takes the click.
        return ((ViewGroup) section.findViewById(R.id.lv_remen)).getChildAt(position).findViewById(R.id.iv_item);
    }

    private static View cover(AdapterView<?> grid, int position) {
        // imageView1 is the cover image inside a grid cell.
        return grid.getChildAt(position).findViewById(R.id.imageView1);
    }

    /** The "id" parameters of the requests for this action so far. */
    private List<String> ids(String action) {
        List<String> ids = new ArrayList<>();
        // Iterates a copy of the received calls taken at this moment.
        for (StubServer.Call call : server.received.toArray(new StubServer.Call[0])) {
            if (call.action.equals(action)) {
                ids.add(call.params.get("id"));
            }
        }
        return ids;
    }

    /**
     * A finger pulling the view down from its top. SwipeRefreshLayout tells its listener when its
     * spinner's view animation ends, which only drawing reports (View.onAnimationEnd), and the host
     * draws nothing: the spinner's end is reported here as a frame would.
     */
    private static void pull(ViewGroup view) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Down at y 10, thirteen moves from 40 to 1000 in steps of 80, then up at 1000: a pull
        // long enough that the refresh is expected.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 1000; y += 80) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1000, 0));
        // onAnimationEnd is protected on View, so it is called by reflection on each child whose
        // class is named CircleImageView.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(view.getChildAt(i));
            }
        }
    }

    /** Waits, letting the main looper's clock run on (the app posts some work with delays). */
    private static void await(String what, BooleanSupplier condition) {
        TestSupport.waitFor(what, () -> {
            // Each check first advances the main looper's clock by 500 ms and runs what falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }
}
