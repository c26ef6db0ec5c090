/*
 * Robolectric tests that start the older package's screens (album details, the boutique and
 * picture grids, password and phone changes, favourites) with the intent extras they read. Each
 * test runs against the server from TestSupport.server(). Tests that need a logged-in user first
 * call user(), which registers the user on that server and stores its uid under the "serverlogin"
 * cache key before the screen is built. Results are checked through widget text, the latest toast,
 * the next started activity and the requests the server recorded. assertPlays holds the
 * PlayActivity launch contract that both grid tests share.
 */
package com.android.ruitong;

import static com.android.ruitong.TestSupport.started;
import static com.android.ruitong.TestSupport.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;
import com.android.ruitong.activity.BabyInfoActivity;
import com.android.ruitong.activity.login.LogInActivity;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.play.PlayActivity;
import com.android.ruitong.server.StubServer;
import com.android.ruitong.utils.CacheUtils;
import com.ixnolia.bruinkidmusic.BoutiqueMusicDeils;
import com.ixnolia.bruinkidmusic.DynamicPictureDeils;
import com.ixnolia.bruinkidmusic.bean.HomeMusic;
import com.ixnolia.bruinkidmusic.login.Change_cell_phone;
import com.ixnolia.bruinkidmusic.login.Change_password;
import com.ixnolia.bruinkidmusic.login.Collection;
import com.ixnolia.bruinkidmusic.musicdetails.MusicDetails;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older version's built screens, started with their extras against the old API. */
@RunWith(AppTestRunner.class)
public class OldVersionTest {

    /** A user of the stand-in server, logged in where the app's login stores the user id. */
    private static String user(StubServer server, String mobile) {
        // Every user gets the password old123, which the password-change test types as the correct
        // old password.
        String uid = server.store.addUser(mobile, "old123").uid;
        // The uid must be stored under "serverlogin" before the activity is built, because the
        // tests treat this key as the logged-in user.
        CacheUtils.setString(RuntimeEnvironment.getApplication(), "serverlogin", uid);
        return uid;
    }

    /**
     * Checks the intent a screen fires to play an item. It must target PlayActivity and carry a
     * Bundle "data" holding vuid, index and the whole list in mData. The last assertion ties these
     * together, so the item at index really has that vuid; for example, vu302 must sit at index 1
     * of a 2-item list.
     */
    private static void assertPlays(Intent play, String vuid, int index, int size) {
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        Bundle data = play.getBundleExtra("data");
        assertEquals(vuid, data.getString("vuid"));
        assertEquals(index, data.getInt("index"));
        // The list travels as a Serializable, so this cast is unchecked and the element type only
        // fails on use.
        List<Hotdata2> list = (List<Hotdata2>) data.getSerializable("mData");
        assertEquals(size, list.size());
        // Only the item's first video is compared.
        assertEquals(vuid, list.get(index).getVideo().get(0).getvideo_unique());
    }

    @Test
    public void musicDetailsShowsTheAlbumAndPlaysATappedSong() throws Exception {
        StubServer server = TestSupport.server();
        // The name and jianjie extras fill the title and intro views, and id goes to the server's
        // erge_list request; page and img are supplied as well.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicDetails.class).putExtra("name", "经典儿歌")
                .putExtra("jianjie", "宝宝最爱").putExtra("id", "1").putExtra("page", "3")
                .putExtra("img", "http://media.example/media/red.png");
        MusicDetails a = Robolectric.buildActivity(MusicDetails.class, intent).setup().get();
        assertEquals("经典儿歌", ((TextView) a.findViewById(R.id.tv_getback)).getText().toString());
        assertEquals("宝宝最爱", ((TextView) a.findViewById(R.id.tv_jianjie)).getText().toString());
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_music);
        // The pager adapter appearing is taken as the sign that the song list has arrived, so the
        // request can be checked afterwards.
        TestSupport.waitFor("songs", () -> pager.getAdapter() != null);
        assertEquals("1", server.last("erge_list").params.get("id"));
        GridView tabs = (GridView) a.findViewById(R.id.gv_detalis);
        // One tab and three songs are what the server returns for album 1.
        assertEquals(1, tabs.getAdapter().getCount());
        GridView songs = (GridView) pager.getChildAt(0);
        assertEquals(3, songs.getAdapter().getCount());
        // Position 1 is the second song, so the play intent must point at vu102, index 1, in a
        // 3-song list.
        songs.performItemClick(null, 1, 0);
        assertPlays(shadowOf(a).getNextStartedActivity(), "vu102", 1, 3);
    }

    @Test
    public void boutiqueAndPictureGridsPlayTheTappedItem() throws Exception {
        TestSupport.server();
        // HomeMusic.Data is an inner class, so each item is built through the outer instance m.
        HomeMusic m = new HomeMusic();
        ArrayList<HomeMusic.Data> next = new ArrayList<HomeMusic.Data>(Arrays.asList(
                m.new Data("1", "", "301", "http://media.example/media/red.png", "字母歌", "", "vu301", "9301"),
                m.new Data("1", "", "302", "http://media.example/media/blue.png", "数字歌", "", "vu302", "9302")));
        // Both screens take the same NEXT extra and follow the same play contract; only their grid
        // ids differ.
        for (Class<? extends Activity> screen : Arrays.asList(BoutiqueMusicDeils.class, DynamicPictureDeils.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("NEXT", next);
            Activity a = Robolectric.buildActivity(screen, intent).setup().get();
            GridView grid = (GridView) a.findViewById(screen == BoutiqueMusicDeils.class ? R.id.gv_hot_play : R.id.gv_hot_playm);
            assertEquals(2, grid.getAdapter().getCount());
            // Position 1 is 数字歌 (vu302), so the intent must carry that vuid, index 1, both items,
            // and the title as NAME.
            grid.performItemClick(null, 1, 0);
            Intent play = shadowOf(a).getNextStartedActivity();
            assertPlays(play, "vu302", 1, 2);
            assertEquals("数字歌", play.getStringExtra("NAME"));
        }
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        StubServer server = TestSupport.server();
        user(server, "13800000001");
        Change_password a = Robolectric.buildActivity(Change_password.class).setup().get();
        // The new password and its confirmation differ (new456 against new457), so the first
        // submit is refused with a toast.
        type(a, R.id.gm_ymm, "wrong1");
        type(a, R.id.gm_xmm, "new456");
        type(a, R.id.xm, "new457");
        a.findViewById(R.id.gm_qd).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // Now the confirmation matches, but the old password wrong1 is refused by the server; that
        // toast arrives asynchronously, hence the wait.
        type(a, R.id.xm, "new456");
        a.findViewById(R.id.gm_qd).performClick();
        TestSupport.waitFor("refused", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // With the correct old password the change goes through and the screen moves on to login.
        type(a, R.id.gm_ymm, "old123");
        a.findViewById(R.id.gm_qd).performClick();
        started(a, LogInActivity.class);
        // Logging in with new456 through ServerHelper shows the server stored the new password;
        // status 1 is the value expected for success.
        assertEquals(1, ServerHelper.getInstance().apploginEntry("13800000001", "new456").getStatus());
    }

    @Test
    public void changeCellPhoneRebindsWithTheSmsCode() throws Exception {
        StubServer server = TestSupport.server();
        String uid = user(server, "13800000001");
        Change_cell_phone a = Robolectric.buildActivity(Change_cell_phone.class).setup().get();
        type(a, R.id.gg_sj, "13900000002");
        a.findViewById(R.id.gg_hq).performClick();
        // The code is read back from the server's record for the new number, and it only appears
        // once the request has gone out.
        TestSupport.waitFor("sms", () -> server.lastCode("13900000002") != null);
        // The send button stays disabled while the resend countdown runs.
        TestSupport.waitFor("countdown", () -> !a.findViewById(R.id.gg_hq).isEnabled());
        type(a, R.id.gg_yz, server.lastCode("13900000002"));
        a.findViewById(R.id.genggai_qd).performClick();
        started(a, BabyInfoActivity.class);
        // The new number must appear both in the server's user record and in the app's "user"
        // preferences.
        assertEquals("13900000002", server.store.users.get(uid).mobile);
        assertEquals("13900000002", a.getSharedPreferences("user", Context.MODE_PRIVATE).getString("mobile", ""));
    }

    @Test
    public void collectionShowsTheUsersFavourites() throws Exception {
        StubServer server = TestSupport.server();
        String uid = user(server, "13800000001");
        // Media ids 102 and 201 become the user's favourites, and the LinkedHashSet keeps their
        // order.
        server.store.favorites.put(uid, new LinkedHashSet<String>(Arrays.asList("102", "201")));
        Robolectric.buildActivity(Collection.class).setup();
        // The screen reports the favourites through a toast, so the test waits for any toast and
        // then checks that both titles are in it.
        TestSupport.waitFor("favourites", () -> ShadowToast.getTextOfLatestToast() != null);
        String shown = ShadowToast.getTextOfLatestToast();
        assertTrue(shown, shown.contains("小红帽") && shown.contains("两只老虎"));
        // The favourites request must name the user by the uid stored at login.
        assertEquals(uid, server.last("favorite_list").params.get("userid"));
    }
}
