/*
 * Covers daily sign-in, the month calendar of signed days, the coin log, and the exchange records.
 * Before each test, setUp starts the stub server, opens the "me" tab, and logs in; the fields hold
 * what that produced. Each test then opens SignActivity through openSign and compares what the
 * screens show with the user record in the stub store, which it may fill first.
 */
package com.android.ruitong;

import static com.android.ruitong.TestSupport.count;
import static com.android.ruitong.TestSupport.open;
import static com.android.ruitong.TestSupport.text;
import static com.android.ruitong.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import com.android.ruitong.activity.login.CoinDetailActivity;
import com.android.ruitong.activity.sign.DuihuanjiluActivity;
import com.android.ruitong.activity.sign.MineSignActivity;
import com.android.ruitong.activity.sign.SignActivity;
import com.android.ruitong.server.Store;
import com.android.ruitong.server.StubServer;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.time.Duration;
import java.time.LocalDate;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Daily sign-in, the month calendar, the coin log and the exchange records. */
@RunWith(AppTestRunner.class)
public class SignTest {
    /**
     * JUnit makes a new instance for every test, so these fields are never shared between tests.
     */
    StubServer server;
    Store.User user;
    MainActivity me;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        ActivityController<MainActivity> main = MeTest.meTab();
        me = main.get();
        // Logs in through the "me" tab, using the same view that openSign later clicks, and keeps
        // the store's user record for direct checks.
        user = MeTest.logIn(server, main, R.id.rootview_img);
    }

    /**
     * Returns only after the "sign" request is recorded and the coin label has text, so callers
     * read loaded values.
     */
    SignActivity openSign() {
        me.findViewById(R.id.rootview_img).performClick();
        SignActivity sign = open(me, SignActivity.class);
        waitFor("sign info", () -> server.last("sign") != null && !text(sign, R.id.sign_activity_coin_can_get).isEmpty());
        return sign;
    }

    @Test
    public void signingTwiceOnOneDayAddsCoinsOnce() {
        SignActivity sign = openSign();
        assertEquals("今日签到可领 10 金币", text(sign, R.id.sign_activity_coin_can_get));
        assertEquals("0", text(sign, R.id.sign_activity_coin_number));
        // two quick taps before the answer: both reach the server, which takes one
        sign.findViewById(R.id.activity_sign_btn).performClick();
        sign.findViewById(R.id.activity_sign_btn).performClick();
        // Each poll advances the main looper by 200 ms so that delayed UI updates run. The wait
        // ends once the button reads as signed, the coin total is 10, and the already-signed toast
        // has been shown for the second tap.
        waitFor("signed", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "已签到".equals(text(sign, R.id.activity_sign_btn)) && "10".equals(text(sign, R.id.sign_activity_coin_number))
                    && ShadowToast.showedToast("今天已经签到过了");
        });
        // Both taps reached the server, yet the user was credited only once: 10 coins, not 20.
        assertEquals(2, count(server, "dosign"));
        assertEquals(10, user.coins);
        assertEquals("明日签到可领 10 金币", text(sign, R.id.sign_activity_coin_can_get));
        // once signed, the button sends nothing
        sign.findViewById(R.id.activity_sign_btn).performClick();
        assertEquals(2, count(server, "dosign"));
    }

    @Test
    public void monthCalendarMarksSignedDays() {
        LocalDate today = LocalDate.now();
        // Marks today and yesterday as signed, which gives a two-day streak.
        user.signed.add(today);
        user.signed.add(today.minusDays(1));
        SignActivity sign = openSign();
        sign.findViewById(R.id.activity_sign_my_sign).performClick();
        MineSignActivity month = open(sign, MineSignActivity.class);
        assertEquals("2天", text(month, R.id.activity_sign_long));
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text(month, R.id.activity_sign_month));
        AdapterView<?> grid = month.findViewById(R.id.calendar_gridview);
        // Keeps only this month's days, newest first; on the 15th the expected string is "15,14".
        // On the 1st, yesterday falls in the previous month, so it is just "1".
        String expected = user.signed.descendingSet().stream().filter(d -> d.getMonth() == today.getMonth())
                .map(d -> String.valueOf(d.getDayOfMonth())).collect(Collectors.joining(","));
        waitFor("marks", () -> marked(grid).equals(expected));
    }

    /** The days of the grid's month that show the signed mark, latest first. */
    static String marked(AdapterView<?> grid) {
        StringBuilder days = new StringBuilder();
        for (int i = grid.getAdapter().getCount() - 1; i >= 0; i--) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (cell.findViewById(R.id.activity_sign_bg).getVisibility() == View.VISIBLE) {
                days.append(days.length() > 0 ? "," : "").append(text(cell, R.id.calendar_item_tv_day));
            }
        }
        return days.toString();
    }

    @Test
    public void coinLogAndExchangeRecordsOpen() {
        // Coin log times are epoch seconds stored as strings: one entry from a day ago and one
        // from now.
        long now = System.currentTimeMillis() / 1000;
        for (long time : new long[] {now - 86400, now}) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "签到");
            entry.addProperty("value", "10");
            entry.addProperty("time", String.valueOf(time));
            user.coinLog.add(entry);
        }
        SignActivity sign = openSign();
        sign.findViewById(R.id.activity_sign_mingxi).performClick();
        CoinDetailActivity log = open(sign, CoinDetailActivity.class);
        AdapterView<?> list = ((PullToRefreshListView) log.findViewById(R.id.activity_coin_detail_listview)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter; unwrapping it
        // leaves the plain rows, without header positions.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor("coin log", () -> rows.getCount() == 2);
        // The entries were added oldest first, yet the rows are expected newest first, as "today"
        // and then "yesterday".
        String[] days = {"今天", "昨天"};
        for (int i = 0; i < 2; i++) {
            View row = rows.getView(i, null, list);
            assertEquals(days[i], text(row, R.id.item_activity_coin_detail_timeday));
            assertEquals("金币记录: +10", text(row, R.id.item_activity_coin_detail_number));
            assertEquals("金币来源: 签到", text(row, R.id.item_activity_coin_detail_from));
        }
        sign.findViewById(R.id.activity_sign_duihuanjilv).performClick();
        // The exchange records screen is only checked to open from the sign screen.
        open(sign, DuihuanjiluActivity.class);
    }
}
