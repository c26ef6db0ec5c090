/*
 * Drives screens and fragments under Robolectric and checks each one through its views, the
 * intents it starts, its toasts, and what the stub server recorded. Tests that check requests or
 * stored data first call TestSupport.server(), so that requests reach the stub and its store.
 * Results that arrive asynchronously are polled with TestSupport.waitFor. Fragments are attached
 * to a bare FragmentActivity by host. The two Bluetooth tests first clear the device factory's
 * cached device through freshDevice, so state from earlier tests does not carry over.
 */
package com.android.ruitong;

import static com.android.ruitong.TestSupport.count;
import static com.android.ruitong.TestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.actions.ibluz.factory.BluzDevice;
import com.actions.ibluz.factory.BluzDeviceFactory;
import com.actions.ibluz.manager.BluzManager;
import com.android.ruitong.activity.DuihuanquanActivity;
import com.android.ruitong.activity.FeedbackActivity;
import com.android.ruitong.activity.ListenStoryActivity;
import com.android.ruitong.fragment.ClassifyFragment;
import com.android.ruitong.fragment.CopyOfStoryMachineFragment;
import com.android.ruitong.fragment.MoreFragment;
import com.android.ruitong.fragment.TimeControllerFragment;
import com.android.ruitong.fragment.Upinstallput;
import com.android.ruitong.fragment.main.FragmentB;
import com.android.ruitong.fragment.main.FragmentC;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.ChildrenSongList;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.play.PlayActivity;
import com.android.ruitong.play.VodActivity;
import com.android.ruitong.server.StubServer;
import com.android.ruitong.utils.CacheUtils;
import com.android.ruitong.utils.Constant;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The screens and fragments nothing in the app starts or hosts, started with the extras they read. */
@RunWith(AppTestRunner.class)
public class RestTest {

    /**
     * Builds and fully sets up a plain FragmentActivity, adds the fragment into its content area,
     * and returns the fragment's view so tests can query it directly.
     */
    private static View host(Fragment fragment) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once; a plain commit is deferred to a later looper
        // pass, and getView on the next line would not yet have a view.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void particularsUploadsThePickedAvatar() throws Exception {
        // A real user in the stub store plus a successful login (status 1) makes the later avatar
        // upload land on this uid.
        StubServer server = TestSupport.server();
        String uid = server.store.addUser("13800000001", "pw1234").uid;
        assertEquals(1, ServerHelper.getInstance().serverloginEntry(uid).getStatus());
        // The nickname is cached before the activity is built because setup reads it, as the
        // assertion two lines down shows.
        CacheUtils.setString(RuntimeEnvironment.getApplication(), "mynames", "小明");
        ParticularsActivity a = Robolectric.buildActivity(ParticularsActivity.class).setup().get();
        assertEquals("小明", text(a.getWindow().getDecorView(), R.id.bb_nc));
        a.findViewById(R.id.iv_myicons).performClick();
        // The chooser with the gallery option appears after the click, not during it, so the test
        // polls for its layout.
        TestSupport.waitFor("image chooser", () -> a.findViewById(R.id.layout_gallery) != null);
        a.findViewById(R.id.layout_gallery).performClick();
        // Copies the stub's PNG into the app cache as the picked image, so the activity's later
        // reads see real image bytes.
        File picked = new File(a.getCacheDir(), "picked.png");
        byte[] png = Files.readAllBytes(new File(server.store.dir, "media/red.png").toPath());
        Files.write(picked.toPath(), png);
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returning RESULT_OK with the file URI runs the activity's result handling, which answers
        // by starting the crop intent read next.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop intent names its output file through EXTRA_OUTPUT, and the test writes the PNG
        // there in the crop app's place.
        Files.write(new File(out.getPath()).toPath(), png);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // An OK crop result triggers the upload; the cached icon only becomes an http URL once the
        // server answers.
        TestSupport.waitFor("avatar saved", () -> CacheUtils.getString(a, "myicon").startsWith("http"));
        String icon = server.last("updateavatar").params.get("icon");
        assertEquals(icon, CacheUtils.getString(a, "myicon"));
        assertEquals(icon, server.store.users.get(uid).icon);
        // Store uploads are keyed by the URL path without the host prefix, so the prefix is
        // stripped before comparing the stored bytes with the file written above.
        assertArrayEquals(png, server.store.uploads.get(icon.replace("http://demoapp-img.oss.example", "")));
    }

    @Test
    public void particularsLogsOut() throws Exception {
        TestSupport.server();
        // The login flag is set by hand so the test can show that logging out clears it.
        Constant.ISLOGIN = true;
        CacheUtils.setString(RuntimeEnvironment.getApplication(), "mynames", "小明");
        ParticularsActivity a = Robolectric.buildActivity(ParticularsActivity.class).setup().get();
        a.findViewById(R.id.tu_dl).performClick();
        assertFalse(Constant.ISLOGIN);
        assertEquals("", CacheUtils.getString(a, "mynames"));
        // Logging out also empties the cached nickname and returns to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentForTheLoggedInUser() throws Exception {
        StubServer server = TestSupport.server();
        String uid = server.store.addUser("13800000001", "pw1234").uid;
        // The feedback screen takes the user's uid from the cached "serverlogin" value, so no
        // login request is needed.
        CacheUtils.setString(RuntimeEnvironment.getApplication(), "serverlogin", uid);
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View submit = a.findViewById(R.id.layout_rBar);
        assertEquals("提交", text(submit, R.id.tv_rText));
        ((EditText) a.findViewById(R.id.activity_feedback_ed)).setText("  ");
        submit.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.activity_feedback_ed)).setText("声音太小");
        ((EditText) a.findViewById(R.id.activity_feed_lianxifangsi)).setText("13800000001");
        submit.performClick();
        // Sending is asynchronous and the activity finishes once it succeeds, so the test polls
        // isFinishing before it checks the thanks toast.
        TestSupport.waitFor("sent", a::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("声音太小", server.store.users.get(uid).feedback.get(0).get("feedback").getAsString());
        // The contact field is sent as the "contact" parameter of the feedback request.
        assertEquals("13800000001", server.last("feedback").params.get("contact"));
    }

    @Test
    public void duihuanquanTabsSwitchPages() throws Exception {
        DuihuanquanActivity a = Robolectric.buildActivity(DuihuanquanActivity.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.container_viewpager);
        // The left tab starts selected.
        assertTrue(a.findViewById(R.id.tabbar_left).isSelected());
        a.findViewById(R.id.tabbar_right).performClick();
        // The right tab maps to pager index 2, the third page; the page change can land a pass
        // later, so the test polls for it.
        TestSupport.waitFor("third page", () -> pager.getCurrentItem() == 2);
        assertTrue(a.findViewById(R.id.tabbar_right).isSelected());
        assertFalse(a.findViewById(R.id.tabbar_left).isSelected());
        View page = null;
        // Picks the page fragment whose "type" argument is "3", the one behind the right tab.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if ("3".equals(f.getArguments().getString("type")))
                page = f.getView();
        ListView list = (ListView) page.findViewById(android.R.id.list);
        // More than one child is required because the row at index 1 is the one checked.
        TestSupport.waitFor("coupons", () -> list.getChildCount() > 1);
        View row = list.getChildAt(1);
        assertEquals(View.GONE, row.findViewById(R.id.item_duihuanquan_use).getVisibility());
    }

    @Test
    public void vodStartsThePlayerWithTheEnteredVideo() throws Exception {
        // No server is set up here; starting playback only builds an intent.
        VodActivity a = Robolectric.buildActivity(VodActivity.class).setup().get();
        assertEquals("点播（无皮肤）", text(a.getWindow().getDecorView(), R.id.title));
        ((EditText) a.findViewById(R.id.vuid_content)).setText("vu301");
        a.findViewById(R.id.startVod).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        Bundle data = play.getBundleExtra("data");
        // In id mode the bundle carries playMode 10000, the vuid, and a one-item Hotdata2 list
        // whose first video has the same id.
        assertEquals(10000, data.getInt("playMode"));
        assertEquals("vu301", data.getString("vuid"));
        List<Hotdata2> list = (List<Hotdata2>) data.getSerializable("mData");
        assertEquals("vu301", list.get(0).getVideo().get(0).getvideo_unique());

        // The path button swaps the input: the path field is shown and the id field hidden.
        a.findViewById(R.id.vodPath).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.vod_playPath).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.vod_uuid).getVisibility());
        ((EditText) a.findViewById(R.id.vodPath_content)).setText(" ");
        a.findViewById(R.id.startVod).performClick();
        assertEquals("没有播放地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        ((EditText) a.findViewById(R.id.vodPath_content)).setText("http://media.example/media/video.mp4");
        a.findViewById(R.id.startVod).performClick();
        data = shadowOf(a).getNextStartedActivity().getBundleExtra("data");
        assertEquals("http://media.example/media/video.mp4", data.getString("path"));
        // In path mode the bundle carries the path and no "uuid" value.
        assertNull(data.getString("uuid"));
    }

    @Test
    public void classifyFragmentShowsClassesAdsAndHotWords() throws Exception {
        StubServer server = TestSupport.server();
        View v = host(new ClassifyFragment());
        AdapterView<?> classes = (AdapterView<?>) v.findViewById(R.id.lv_grroup);
        AdapterView<?> ads = (AdapterView<?>) v.findViewById(R.id.lv_grroupss);
        FlowTagLayout tags = (FlowTagLayout) v.findViewById(R.id.flowlayout);
        // The three lists load separately, so the test waits for all of them together: 4 classes,
        // as many ads as the stub catalog has slides, and 4 tags.
        TestSupport.waitFor("classes, ads, tags", () -> classes.getAdapter().getCount() == 4
                && ads.getAdapter().getCount() == server.store.catalog.getAsJsonArray("slides").size()
                && tags.getChildCount() == 4);
        assertEquals("经典儿歌", text(classes.getAdapter().getView(0, null, classes), R.id.tv_mmjf));
        assertEquals("小星星", ((TextView) tags.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());
        v.findViewById(R.id.tv_shuaxin).performClick();
        // The refresh button requests hot words again, so the count reaches 2: the first load plus
        // the refresh.
        TestSupport.waitFor("hot words again", () -> count(server, "hotword") == 2);
    }

    @Test
    public void moreFragmentLoadsItsPage() throws Exception {
        View v = host(new MoreFragment());
        // The URL is checked without waiting, so the page load starts during view creation.
        assertEquals("http://h5.example/h5/7af49302-0226-9d48-e1b6-a377905d03f6.html",
                shadowOf((WebView) v.findViewById(R.id.webviews)).getLastLoadedUrl());
    }

    @Test
    public void fragmentBShowsTheAlbumsOfTheChosenTab() throws Exception {
        StubServer server = TestSupport.server();
        // Index 0 opens on the first tab, whose album list holds one entry.
        View v = host(FragmentB.newInstance(0));
        ListView list = (ListView) v.findViewById(R.id.listview_fragment_b);
        TestSupport.waitFor("tab 1", () -> list.getAdapter().getCount() == 1);
        assertEquals("经典儿歌", ((ChildrenSongList) list.getAdapter().getItem(0)).gettitle());
        v.findViewById(R.id.top_tab_2).performClick();
        TestSupport.waitFor("tab 2", () -> "动物儿歌".equals(((ChildrenSongList) list.getAdapter().getItem(0)).gettitle()));
        // The second tab asks the server with id "2", and the selection moves from the first tab
        // to it.
        assertEquals("2", server.last("new_albumlist").params.get("id"));
        assertTrue(v.findViewById(R.id.top_tab_2).isSelected());
        assertFalse(v.findViewById(R.id.top_tab_1).isSelected());
    }

    @Test
    public void fragmentCOpensTheTappedStoryAlbum() throws Exception {
        TestSupport.server();
        // Index 2 opens on the third tab.
        FragmentC fragment = FragmentC.newInstance(2);
        View v = host(fragment);
        ListView list = (ListView) v.findViewById(R.id.listview_fragment_b);
        TestSupport.waitFor("tab 3", () -> list.getAdapter().getCount() == 1);
        // performItemClick calls the list's item listener for position 0, which starts
        // ListenStoryActivity with the album as the "list" extra.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The fragment starts activities through its host, so the started intent is read from the
        // host activity's shadow.
        Intent story = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ListenStoryActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("睡前故事", ((ChildrenSongList) story.getSerializableExtra("list")).gettitle());
    }

    /**
     * BluzDeviceFactory caches its device in the static field "device". Setting that field to null
     * by reflection makes getDevice build a new device, and it throws NoSuchFieldException if the
     * field is renamed.
     */
    private static BluzDevice freshDevice() throws Exception {
        Field f = BluzDeviceFactory.class.getDeclaredField("device");
        f.setAccessible(true);
        f.set(null, null);
        return (BluzDevice) BluzDeviceFactory.getDevice(null);
    }

    @Test
    public void copyOfStoryMachineAsksForBluetoothThenScans() throws Exception {
        freshDevice();
        CopyOfStoryMachineFragment fragment = new CopyOfStoryMachineFragment();
        View v = host(fragment);
        v.findViewById(R.id.but_lianjie).performClick();
        // With Bluetooth off, the connect button only asks the system to enable it.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(fragment.getActivity()).getNextStartedActivity().getAction());
        // The shadow adapter is switched on so the second click takes the scanning path.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        v.findViewById(R.id.but_lianjie).performClick();
        // Once Bluetooth is on, no further activity starts, and the view stays in its
        // not-connected state.
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
        assertEquals(View.VISIBLE, v.findViewById(R.id.weilianjie).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.lianjiechenggong).getVisibility());
    }

    @Test
    public void upinstallputSendsItsCommandOnConnect() throws Exception {
        BluzDevice device = freshDevice();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // setUp is called before connecting so the object is listening when the device connects.
        new Upinstallput(a).setUp();
        device.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:1A:7D:DA:71:13"));
        // Idling the main looper for a second lets delayed connect callbacks run before the last
        // command is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The expected command is the key BluzManager.buildKey makes from the two codes, followed
        // by two arguments of 1.
        assertArrayEquals(new int[] {BluzManager.buildKey(0x04, 0xA4), 1, 1}, device.getLastCommand());
    }

    @Test
    public void timeControllerShowsTheRestMessage() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        new TimeControllerFragment().show(a);
        // The dialog's message view is added after show returns, so the test polls until it
        // exists.
        TestSupport.waitFor("message", () -> a.getWindow().getDecorView().findViewById(R.id.common_alert_message) != null);
        assertEquals("休息时间已到，休息一下吧", text(a.getWindow().getDecorView(), R.id.common_alert_message));
    }
}
