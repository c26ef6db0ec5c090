package com.android.ruitong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.android.ruitong.activity.ChargeDetailsForVedioActivity;
import com.android.ruitong.activity.PayActivity;
import com.android.ruitong.activity.login.CaptchaLoginActivity;
import com.android.ruitong.details.MedialistActivity;
import com.android.ruitong.play.PlayActivity;
import com.android.ruitong.server.StubServer;
import com.android.ruitong.server.Store;
import com.android.ruitong.utils.Constant;
import com.android.ruitong.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class PurchaseTest {
    private static final String MOBILE = "13800000006";

    private static void logIn(StubServer server) {
        CaptchaLoginActivity login = Robolectric.buildActivity(CaptchaLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.zhuce_zh)).setText(MOBILE);
        login.findViewById(R.id.zhuece_yanzheng).performClick();
        TestSupport.waitFor("sms code", () -> server.lastCode(MOBILE) != null);
        ((EditText) login.findViewById(R.id.zhuce_yz)).setText(server.lastCode(MOBILE));
        ((CheckBox) login.findViewById(R.id.zc_cb)).setChecked(true);
        login.findViewById(R.id.zhuece_qd).performClick();
        TestSupport.waitFor("login", () -> Constant.ISLOGIN);
    }

    /** The first view under root showing this text. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From the paid song 小兔子乖乖 in the album 动物儿歌 to the charge screen. */
    private static ChargeDetailsForVedioActivity chargeScreen() {
        Intent intent = new Intent().putExtra("index", "2").putExtra("type", "1").putExtra("title", "动物儿歌");
        MedialistActivity album = Robolectric.buildActivity(MedialistActivity.class,
                intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), MedialistActivity.class)).setup().get();
        View root = album.getWindow().getDecorView();
        TestSupport.waitFor("album", () -> withText(root, "小兔子乖乖") != null);
        View cell = (View) withText(root, "小兔子乖乖").getParent();
        cell.findViewById(R.id.imageView1).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.common_alert_submit).performClick();
        return next(album, ChargeDetailsForVedioActivity.class);
    }

    @Test
    public void orderPlacedAndFoundUnpaid() throws Exception {
        StubServer server = TestSupport.server();
        logIn(server);
        ChargeDetailsForVedioActivity charge = chargeScreen();
        assertEquals("共1项", text(charge, R.id.activity_pay_bottom_total_num));
        assertEquals("￥2.0", text(charge, R.id.activity_pay_bottom_price));
        charge.findViewById(R.id.activity_pay_bottom_submit).performClick();
        PayActivity pay = next(charge, PayActivity.class);
        assertEquals("共1项", text(pay, R.id.activity_pay_bottom_total_num));
        pay.findViewById(R.id.activity_pay_bottom_submit).performClick();
        TestSupport.waitFor("alipay answer", () -> "支付宝不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("105", server.last("alipay").params.get("ids"));
        Store.Order order = server.store.orders.values().iterator().next();
        assertFalse(order.paid);
    }

    @Test
    public void boughtItemPlaysAfterTheOrderIsPaid() throws Exception {
        StubServer server = TestSupport.server();
        logIn(server);
        ChargeDetailsForVedioActivity charge = chargeScreen();
        charge.findViewById(R.id.activity_pay_bottom_submit).performClick();
        PayActivity pay = next(charge, PayActivity.class);
        pay.findViewById(R.id.linearLayout_wx).performClick();
        pay.findViewById(R.id.activity_pay_bottom_submit).performClick();
        TestSupport.waitFor("wechat order", () -> payInfo(pay) != null);
        assertEquals("105", server.last("wxpay").params.get("ids"));
        server.store.orders.values().iterator().next().paid = true;

        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        wx.onResp(resp);
        assertTrue(wx.isFinishing());
        TestSupport.waitFor("result", () -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付成功") != null);
        assertEquals(server.store.orders.keySet().iterator().next(), server.last("checkorder").params.get("out_trade_no"));
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_submit).performClick();
        assertTrue(charge.isFinishing() && pay.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        android.widget.AdapterView<?> hot = (android.widget.AdapterView<?>) main.findViewById(R.id.lv_grroup);
        TestSupport.waitFor("home page", () -> hot.getCount() == 4 && hot.getChildCount() == 4);
        System.out.println("HOMEPAGE " + server.last("homepage").params + " " + withText(home, "小兔子乖乖"));
        dump(home, "");
        TestSupport.waitFor("home", () -> withText(home, "已购买") != null);
        ((View) withText(home, "小兔子乖乖").getParent()).findViewById(R.id.iv_item).performClick();
        TestSupport.waitFor("checkpay", () -> server.last("checkpay") != null);
        Intent[] play = new Intent[1];
        TestSupport.waitFor("player", () -> (play[0] = shadowOf(main).getNextStartedActivity()) != null
                && play[0].getComponent().getClassName().equals(PlayActivity.class.getName()));
        assertEquals("vu105", play[0].getBundleExtra("data").getString("vuid"));
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v instanceof TextView ? ((TextView) v).getText() : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    private static Object payInfo(PayActivity pay) {
        try {
            java.lang.reflect.Field f = PayActivity.class.getDeclaredField("payInfo");
            f.setAccessible(true);
            return f.get(pay);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
