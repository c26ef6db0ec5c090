/*
 * Drives the story machine screens through Robolectric. Each test clears the static connection
 * state, opens the story machine screen from the Me tab, and connects by tapping the device
 * picture; discovery and connection then finish as the main looper's clock is moved on. The tests
 * check the page the connected screen loads, the command the sleep-timer dialog sends, which
 * player the play button opens with and without a connection, and the request to turn Bluetooth on
 * when it is off. Each helper builds the next screen from the intent the previous screen issued,
 * so the steps must run in the order written.
 */
package com.android.ruitong;

import static com.android.ruitong.TestSupport.later;
import static com.android.ruitong.TestSupport.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.actions.ibluz.factory.BluzDevice;
import com.actions.ibluz.factory.BluzDeviceFactory;
import com.actions.ibluz.manager.BluzManager;
import com.android.ruitong.activity.StoryMachineActivity;
import com.android.ruitong.musicplayer.MusicPlayerActivity;
import com.android.ruitong.play.BluetoothHelpers;
import com.android.ruitong.play.MusicPlayActivity;
import com.android.ruitong.utils.BluzUtils;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Bluetooth story machine (the device stand-in in stubs/java/com/actions). */
@RunWith(AppTestRunner.class)
public class StoryMachineTest {

    @Before
    public void setUp() throws Exception {
        // Besides resetting the server, this registers the playable media, clears the app's static
        // login and preference state and binds the music service, before the device fields below
        // are cleared.
        TestSupport.server();
        // The device, its manager and the "ready" flag are static: start each test unconnected.
        Field device = BluzDeviceFactory.class.getDeclaredField("device");
        device.setAccessible(true);
        // Setting a static field passes null as the target object. A device left connected by an
        // earlier test would make the disconnected-layout asserts in storyMachineFromMeTab fail.
        device.set(null, null);
        Field utils = BluzUtils.class.getDeclaredField("instance");
        utils.setAccessible(true);
        utils.set(null, null);
        BluzUtils.equals = false;
    }

    @Test
    public void storyMachineConnectsAndSendsSleepTimer() throws Exception {
        // With the adapter already enabled, the tap on the device picture goes straight to
        // discovery; bluetoothOffAsksToTurnItOnThenConnects covers the disabled case.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity machine = connectFromMeTab();
        WebView web = machine.findViewById(R.id.webview);
        assertEquals("https://api.vendor.example/Html/gushiji/gushiji.html", shadowOf(web).getLastLoadedUrl());

        machine.findViewById(R.id.button1).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView options = dialog.findViewById(R.id.lv_dialog);
        assertEquals(4, options.getCount());
        // Passing a null view still selects position 2, the third of the four choices. The assert
        // below ties that choice to a command made of the key BluzManager.buildKey(0x04, 0xA4)
        // followed by 1 and 15, compared element by element.
        options.performItemClick(null, 2, 2);
        dialog.findViewById(R.id.positiveButton).performClick();
        int[] command = ((BluzDevice) BluzDeviceFactory.getDevice(machine)).getLastCommand();
        assertArrayEquals(new int[] {BluzManager.buildKey(0x04, 0xA4), 1, 15}, command);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void playButtonWithStoryMachineOpensDevicePlayer() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // MainActivity is built after the connection, so its play button opens the device player
        // rather than the online player that playButtonWithoutStoryMachinePlaysOnline expects.
        connectFromMeTab();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_yin).performClick();
        // This lets posted work run before started() polls. started() can also wait up to ten
        // seconds for HTTP answers that arrive from other threads.
        later(300);
        MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class,
                started(main, MusicPlayActivity.class)).setup().get();
        TextView name = player.findViewById(R.id.tv_name);
        // The track name is filled in later, so the looper is idled until it is non-empty instead
        // of being asserted at once.
        TestSupport.waitFor("track name", () -> name.getText().length() > 0);
        assertEquals("小红帽", name.getText().toString());
        assertEquals("03:05", ((TextView) player.findViewById(R.id.tv_stoptime)).getText().toString());

        player.findViewById(R.id.iv_list).performClick();
        // The track list opens in a popup window, not a dialog, so it is found through the
        // application shadow's latest popup.
        ListView tracks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_musiclist);
        assertEquals(4, tracks.getCount());
        // Position 2 picks the third track. Its name and its length of 03:28 replace those of the
        // first track.
        tracks.performItemClick(null, 2, 2);
        TestSupport.waitFor("selected track", () -> name.getText().toString().equals("龟兔赛跑"));
        assertEquals("03:28", ((TextView) player.findViewById(R.id.tv_stoptime)).getText().toString());
        // 5500 ms of looper time shows whole seconds only, so the elapsed label reads 00:05, not
        // 00:06.
        later(5500);
        TextView time = player.findViewById(R.id.tv_starttime);
        assertEquals("00:05", time.getText().toString());

        // The play button pauses the device, and (the mended slip) plays it again.
        ImageView play = player.findViewById(R.id.iv_play);
        BluzDevice device = (BluzDevice) BluzDeviceFactory.getDevice(player);
        play.performClick();
        // A further 5000 ms with the device paused leaves the label at 00:05, which shows the
        // clock stopped along with the device.
        later(5000);
        assertFalse(device.isPlaying());
        assertEquals(R.drawable.bofang, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals("00:05", time.getText().toString());
        play.performClick();
        // Playing again resumes from 00:05: one more second gives 00:06, and the icon goes back to
        // zanding.
        later(1000);
        assertTrue(device.isPlaying());
        assertEquals(R.drawable.zanding, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals("00:06", time.getText().toString());
    }

    @Test
    public void bluetoothOffAsksToTurnItOnThenConnects() throws Exception {
        // Bluetooth is left disabled here, so the tap on the device picture starts the system's
        // request to enable it instead of discovery.
        Activity machine = storyMachineFromMeTab();
        machine.findViewById(R.id.weilianjies).performClick();
        Intent ask = shadowOf(machine).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The test sends ACTION_STATE_CHANGED with STATE_ON itself, as the system would once the
        // user agreed. The screen connects in response, and two seconds of looper time let the
        // connection finish.
        machine.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        later(2000);
        assertEquals(View.VISIBLE, machine.findViewById(R.id.lianjiechenggong).getVisibility());
    }

    @Test
    public void playButtonWithoutStoryMachinePlaysOnline() throws Exception {
        // No connectFromMeTab call here, so the device stays unconnected from setUp, and started()
        // asserts that the online MusicPlayerActivity opens.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_yin).performClick();
        later(300);
        started(main, MusicPlayerActivity.class);
    }

    @Test
    public void sleepTimerBeforeConnectingIsIgnored() throws Exception {
        // There is no assertion: the test passes as long as setTime returns without throwing.
        BluetoothHelpers.getInstance(storyMachineFromMeTab()).setTime(1); // no manager yet: nothing to send to
    }

    /** Me tab -> story machine screen, its disconnected layout showing. */
    private Activity storyMachineFromMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_mefor).performClick();
        // Idling lets the Me tab finish showing before its story machine entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_gushiji).performClick();
        // The screen is built from the very intent MainActivity issued, so it receives whatever
        // extras that intent carries.
        Activity machine = Robolectric.buildActivity(StoryMachineActivity.class,
                started(main, StoryMachineActivity.class)).setup().get();
        assertEquals(View.VISIBLE, machine.findViewById(R.id.weilianjie).getVisibility());
        assertEquals(View.GONE, machine.findViewById(R.id.lianjiechenggong).getVisibility());
        return machine;
    }

    /** Taps the device picture: discovery finds the story machine and connects it. */
    private Activity connectFromMeTab() {
        Activity machine = storyMachineFromMeTab();
        machine.findViewById(R.id.weilianjies).performClick();
        // Two seconds of looper time cover discovery and connection. Both layouts are checked, so
        // a screen that has only half switched still fails.
        later(2000);
        assertEquals(View.VISIBLE, machine.findViewById(R.id.lianjiechenggong).getVisibility());
        assertEquals(View.GONE, machine.findViewById(R.id.weilianjie).getVisibility());
        return machine;
    }
}
