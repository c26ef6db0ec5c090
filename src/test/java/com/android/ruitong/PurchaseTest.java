/*
 * Robolectric tests of buying media. Each purchase goes from an album or story list to a charge
 * screen, then to PayActivity, then to the Alipay or WeChat answer and the server's order check.
 * Every activity is built through open(), which records its controller so closeScreens can tear
 * all of them down after each test. open() also clears the launches pending on the application, so
 * next() reads only the launch that follows. Login goes through the captcha screen with the code
 * read from the server. WeChat's side is simulated by building WXPayEntryActivity and handing it a
 * PayResp, and each result is read from the latest dialog.
 */
package com.android.ruitong;

import static com.android.ruitong.TestSupport.started;
import static com.android.ruitong.TestSupport.text;
import static com.android.ruitong.TestSupport.withText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.android.ruitong.activity.ChargeDetailsForMusicActivity;
import com.android.ruitong.activity.ChargeDetailsForVedioActivity;
import com.android.ruitong.activity.ListenStoryActivity;
import com.android.ruitong.activity.PayActivity;
import com.android.ruitong.activity.login.CaptchaLoginActivity;
import com.android.ruitong.details.MedialistActivity;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.play.PlayActivity;
import com.android.ruitong.server.StubServer;
import com.android.ruitong.utils.Constant;
import com.android.ruitong.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class PurchaseTest {
    /**
     * The number logIn signs in with; its SMS code is looked up on the server under this number.
     */
    private static final String MOBILE = "13800000006";
    /**
     * Holds the controllers of every screen open() built during the current test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Pay screens listen on the app-wide EventBus: screens of an earlier test must not answer. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            // The calls follow the lifecycle order: pause, then stop, then destroy.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void orderPlacedAndFoundUnpaid() throws Exception {
        StubServer server = TestSupport.server();
        logIn(server);
        ChargeDetailsForVedioActivity charge = chargeScreen();
        // The one item is selected at a price of 2.00.
        assertEquals("共1项", text(charge, R.id.activity_pay_bottom_total_num));
        assertEquals("￥2.00", text(charge, R.id.activity_pay_bottom_price));
        charge.findViewById(R.id.activity_pay_bottom_submit).performClick();
        PayActivity pay = next(charge, PayActivity.class);
        assertEquals("共1项", text(pay, R.id.activity_pay_bottom_total_num));
        assertEquals("￥2.00", text(pay, R.id.activity_pay_bottom_price));
        pay.findViewById(R.id.activity_pay_bottom_submit).performClick();
        // Alipay is not available here, so order 105 stays unpaid and no checkorder request is
        // made.
        TestSupport.waitFor("alipay answer", () -> "支付宝不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("105", server.last("alipay").params.get("ids"));
        assertFalse(server.store.orders.values().iterator().next().paid);
        assertNull(server.last("checkorder"));
    }

    @Test
    public void boughtItemPlaysAfterTheOrderIsPaid() throws Exception {
        StubServer server = TestSupport.server();
        logIn(server);
        ChargeDetailsForVedioActivity charge = chargeScreen();
        charge.findViewById(R.id.activity_pay_bottom_submit).performClick();
        PayActivity pay = weChatOrder(next(charge, PayActivity.class));
        assertEquals("105", server.last("wxpay").params.get("ids"));
        // The order is marked paid on the server first, so the checkorder request made after
        // WeChat's errCode 0 confirms the payment.
        server.store.orders.values().iterator().next().paid = true;

        assertEquals("支付成功", weChatAnswers(0));
        assertEquals(server.store.orders.keySet().iterator().next(), server.last("checkorder").params.get("out_trade_no"));
        // Confirming the result dialog finishes both the charge screen and the pay screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_submit).performClick();
        assertTrue(charge.isFinishing() && pay.isFinishing());

        MainActivity main = open(MainActivity.class, null);
        View home = main.getWindow().getDecorView();
        // The home screen marks the item as bought, and tapping it plays after a checkpay request
        // for 105.
        waitShown("bought", home, "已购买");
        ((View) withText(home, "小兔子乖乖").getParent()).findViewById(R.id.iv_item).performClick();
        Intent play = started(main, PlayActivity.class);
        assertEquals("105", server.last("checkpay").params.get("id"));
        assertEquals("vu105", play.getBundleExtra("data").getString("vuid"));
    }

    /** Only unbought stories can be picked; WeChat's word is checked with the server; the result closes the screens. */
    @Test
    public void storyPurchasePicksUnboughtItemsAndChecksWeChatsWord() throws Exception {
        StubServer server = TestSupport.server();
        logIn(server);
        // An order for story 203 is placed through ServerHelper and marked paid, so that story
        // shows as bought.
        ServerHelper.getInstance().getAliOrderInfo(RuntimeEnvironment.getApplication(), "203");
        server.store.orders.values().iterator().next().paid = true;

        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rl_me).performClick();
        // Idling the main looper lets the tab switch finish before the inner tab is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.top_tab_2).performClick();
        View tab = main.getWindow().getDecorView();
        waitShown("story albums", tab, "寓言故事");
        View album = (View) withText(tab, "寓言故事").getParent();
        ((ListView) album.getParent()).performItemClick(album, ((ListView) album.getParent()).getPositionForView(album), 0);
        ListenStoryActivity stories = next(main, ListenStoryActivity.class);
        ListView list = (ListView) stories.findViewById(R.id.activity_listen_story_listview);
        TestSupport.waitFor("stories", () -> list.getChildCount() == 3);
        list.getChildAt(0).performClick();
        // Tapping an unbought story asks first; confirming opens its charge screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_submit).performClick();
        ChargeDetailsForMusicActivity charge = next(stories, ChargeDetailsForMusicActivity.class);

        ListView items = (ListView) charge.findViewById(R.id.lv_pay_activity);
        TestSupport.waitFor("items", () -> items.getChildCount() == 2);
        // The bought story shows 已购买 instead of a checkbox, so only the other story counts toward
        // the total of 1.50.
        assertEquals("已购买", text(items.getChildAt(0), R.id.item_pay_music_price));
        assertEquals(View.GONE, items.getChildAt(0).findViewById(R.id.item_pay_music_check).getVisibility());
        assertEquals("共1项", text(charge, R.id.activity_pay_bottom_total_num));
        assertEquals("￥1.50", text(charge, R.id.activity_pay_bottom_price));
        // The right button toggles the selection. Deselecting everything leaves 0 items at 0.00,
        // and submitting then only toasts.
        charge.findViewById(R.id.tv_right_pay).performClick();
        assertEquals("全选", text(charge, R.id.tv_right_pay));
        assertEquals("共0项", text(charge, R.id.activity_pay_bottom_total_num));
        assertEquals("￥0.00", text(charge, R.id.activity_pay_bottom_price));
        charge.findViewById(R.id.activity_pay_bottom_submit).performClick();
        assertEquals("请先选择要购买的视频！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(charge).getNextStartedActivity());
        // Selecting the second row brings the count back to 1.
        items.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("共1项", text(charge, R.id.activity_pay_bottom_total_num));
        charge.findViewById(R.id.activity_pay_bottom_submit).performClick();
        PayActivity pay = weChatOrder(next(charge, PayActivity.class));
        assertEquals("204", server.last("wxpay").params.get("ids"));

        // errCode 0 with an unpaid order fails when checked with the server.
        assertEquals("支付失败", weChatAnswers(0));
        assertNotNull(server.last("checkorder"));
        // Clearing the recorded requests lets the next assertion show that a cancel (errCode -2)
        // makes no server check.
        server.received.clear();
        assertEquals("取消支付", weChatAnswers(-2));
        assertNull(server.last("checkorder"));
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_submit).performClick();
        assertTrue(charge.isFinishing() && pay.isFinishing());
    }

    @Test
    public void payingLoggedOutAsksToLogIn() throws Exception {
        StubServer server = TestSupport.server();
        ChargeDetailsForVedioActivity charge = chargeScreen();
        charge.findViewById(R.id.activity_pay_bottom_submit).performClick();
        PayActivity pay = next(charge, PayActivity.class);
        pay.findViewById(R.id.activity_pay_bottom_submit).performClick();
        // Paying with Alipay while logged out opens a dialog offering to log in. WeChat only
        // toasts, and no order is created either way.
        TestSupport.waitFor("login prompt", () -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即去登录") != null);
        pay.findViewById(R.id.checkbox_wechat).performClick();
        pay.findViewById(R.id.activity_pay_bottom_submit).performClick();
        TestSupport.waitFor("wechat answer", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.orders.isEmpty());
    }

    // ---- helpers

    private void logIn(StubServer server) {
        CaptchaLoginActivity login = open(CaptchaLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.zhuce_zh)).setText(MOBILE);
        // Asks for an SMS code, reads it back from the server, ticks the agreement box and
        // submits. The login is complete once Constant.ISLOGIN is set.
        login.findViewById(R.id.zhuece_yanzheng).performClick();
        TestSupport.waitFor("sms code", () -> server.lastCode(MOBILE) != null);
        ((EditText) login.findViewById(R.id.zhuce_yz)).setText(server.lastCode(MOBILE));
        ((CheckBox) login.findViewById(R.id.zc_cb)).setChecked(true);
        login.findViewById(R.id.zhuece_qd).performClick();
        TestSupport.waitFor("login", () -> Constant.ISLOGIN);
    }

    /** From the paid song 小兔子乖乖 in the album 动物儿歌 (as a folder row opens it) to its charge screen. */
    private ChargeDetailsForVedioActivity chargeScreen() {
        // The album screen reads index, type and title from these extras.
        MedialistActivity album = open(MedialistActivity.class, new Intent().putExtra("index", "2")
                .putExtra("type", "1").putExtra("title", "动物儿歌"));
        View root = album.getWindow().getDecorView();
        TestSupport.waitFor("album", () -> withText(root, "小兔子乖乖") != null);
        ((View) withText(root, "小兔子乖乖").getParent()).findViewById(R.id.imageView1).performClick();
        // Confirms the purchase prompt that tapping a paid song opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_submit).performClick();
        return next(album, ChargeDetailsForVedioActivity.class);
    }

    /** Pays with WeChat and waits until the app holds the order WeChat would be asked to pay. */
    private static PayActivity weChatOrder(PayActivity pay) {
        // Selects WeChat before submitting, so the order request goes to wxpay.
        pay.findViewById(R.id.linearLayout_wx).performClick();
        pay.findViewById(R.id.activity_pay_bottom_submit).performClick();
        TestSupport.waitFor("wechat order", () -> {
            try {
                // payInfo is private to PayActivity, so it is read by reflection; the test treats
                // it as set once the order reply has arrived.
                java.lang.reflect.Field info = PayActivity.class.getDeclaredField("payInfo");
                info.setAccessible(true);
                return info.get(pay) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        return pay;
    }

    /** WeChat hands its pay response to the app's callback screen; returns the result dialog's text. */
    private String weChatAnswers(int errCode) {
        // The previous dialog is kept so that the new result dialog can be told apart from it.
        Dialog before = ShadowDialog.getLatestDialog();
        WXPayEntryActivity wx = open(WXPayEntryActivity.class, null);
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // onResp is called directly, as WeChat would call it, and the callback screen finishes
        // itself.
        wx.onResp(resp);
        assertTrue(wx.isFinishing());
        TestSupport.waitFor("result", () -> ShadowDialog.getLatestDialog() != before);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_message)).getText().toString();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type,
                intent == null ? null : intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
        // Launches made by the new screen's own setup are dropped, so later checks of started
        // activities see only what the test's taps cause.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        opened.add(c);
        return c.get();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // started() reads the intent the previous screen fired, and that same intent builds the
        // new screen.
        return open(type, started(from, type));
    }

    /** Waits for the text, letting the main looper's clock run on (lists are shown after a delay). */
    private static void waitShown(String what, View root, String text) {
        TestSupport.waitFor(what, () -> {
            // Each round advances the main looper by half a second, so lists that are shown after
            // a delay can appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return withText(root, text) != null;
        });
    }
}
