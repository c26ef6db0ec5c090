package com.android.ruitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.android.ruitong.musicplayers.MusicPlayService;
import com.android.ruitong.server.StubServer;
import com.android.ruitong.utils.CacheUtils;
import com.android.ruitong.utils.Constant;
import com.android.ruitong.utils.ServicesUtils;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the tests share: the stand-in server, waiting on the main looper, the host's media, screen helpers. */
final class TestSupport {
    private TestSupport() {}

    /** The stand-in server on port 80 of the address the hosts file names (once per JVM), reset. */
    static StubServer server() throws Exception {
        StubServer server = StubServer.start(80);
        server.reset();
        registerMedia();
        resetApp();
        return server;
    }

    /**
     * The app keeps its service connection and preferences in static fields, which outlive a test's
     * Application under Robolectric: forget them (and the login), and let bindService hand over
     * the real binder.
     */
    private static void resetApp() throws Exception {
        for (Class<?> type : new Class<?>[] {ServicesUtils.class, CacheUtils.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Constant.ISLOGIN = false;
        Constant.ISMYAMIN = false;
        Constant.ID = "";
        Constant.NAME = "";
        Constant.playData = new ArrayList<>();
        Constant.storyIndex = 0;
        Application app = RuntimeEnvironment.getApplication();
        MusicPlayService service = Robolectric.setupService(MusicPlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayService.class),
                service.onBind(new Intent(app, MusicPlayService.class)));
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Robolectric's MediaPlayer plays only sources it was told of: the catalogue's audio and video. */
    private static void registerMedia() {
        String[] sources = {"http://media.example/media/song.wav", "http://media.example/media/story.wav"};
        for (String source : sources) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        for (String vu : new String[] {"vu101", "vu102", "vu103", "vu104", "vu105", "vu106", "vu201", "vu202", "vu203",
                "vu204", "vu301", "vu302"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://vod.lecloud.example/vod/" + vu + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
    }

    /** Lets the main looper's clock run on by ms. */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The screen from started, once it has (HTTP answers may come first), checked. */
    static Intent started(Activity from, Class<?> screen) {
        Intent[] next = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            later(200);
            return (next[0] = shadowOf(from).getNextStartedActivity()) != null;
        });
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The next screen the activity started, checked and built. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The first view under root showing this text. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** How many requests for this action the stand-in server has had. */
    static long count(StubServer server, String action) {
        return Arrays.stream(server.received.toArray(new StubServer.Call[0])).filter(c -> c.action.equals(action)).count();
    }
}
