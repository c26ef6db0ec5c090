/*
 * Robolectric tests that drive the login, registration and password-reset screens by typing into
 * fields and clicking buttons, then check what StubServer received, what Constant and CacheUtils
 * hold afterwards, which toast was shown and which activity was started next. Each test gets its
 * server from TestSupport.server() and waits for asynchronous results with waitFor, since the
 * screens answer through requests. The first test also follows a new user through the baby-info
 * wheels and the recommendation list into playback.
 */
package com.android.ruitong;

import static com.android.ruitong.TestSupport.open;
import static com.android.ruitong.TestSupport.type;
import static com.android.ruitong.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import com.android.ruitong.activity.login.CaptchaLoginActivity;
import com.android.ruitong.activity.login.FoeGetPassWordActivity;
import com.android.ruitong.activity.login.HotRecommendActivity;
import com.android.ruitong.activity.login.LogInActivity;
import com.android.ruitong.activity.login.RegisterActivity;
import com.android.ruitong.activity.login.SetBabyInfoActivity;
import com.android.ruitong.musicplayer.MusicPlayerActivity;
import com.android.ruitong.server.Store;
import com.android.ruitong.server.StubServer;
import com.android.ruitong.utils.CacheUtils;
import com.android.ruitong.utils.Constant;
import com.dalbedor.utils.DateTimeUtils;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SMS-code login with the new-user steps, password login, register, reset. */
@RunWith(AppTestRunner.class)
public class AccountsTest {
    /**
     * Used as the phone in every flow; registerResetAndLogIn expects it back from the cache after
     * logging in.
     */
    private static final String PHONE = "13800138000";

    /** From the me tab: code login of a new user, baby info on the wheels, then a recommended item plays. */
    @Test
    public void codeLoginNewUser() throws Exception {
        StubServer server = TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the me tab and tapping the baby info while logged out is what leads to
        // CaptchaLoginActivity below.
        main.findViewById(R.id.rl_mefor).performClick();
        waitFor("me tab", () -> main.findViewById(R.id.me_baby_info) != null);
        main.findViewById(R.id.me_baby_info).performClick();
        CaptchaLoginActivity login = open(main, CaptchaLoginActivity.class);
        type(login, R.id.zhuce_zh, PHONE);
        login.findViewById(R.id.zhuece_yanzheng).performClick();
        Button sendCode = login.findViewById(R.id.zhuece_yanzheng);
        // A disabled button whose label ends in s is the running countdown, the sign that the code
        // request went out.
        waitFor("countdown", () -> !sendCode.isEnabled() && sendCode.getText().toString().endsWith("s"));
        // The code the server generated for this phone is typed back, so the login succeeds.
        type(login, R.id.zhuce_yz, server.lastCode(PHONE));
        login.findViewById(R.id.zhuece_qd).performClick();
        waitFor("login", login::isFinishing);
        // The store is expected to hold only the user this login created, so its first entry is
        // that user.
        Store.User user = server.store.users.values().iterator().next();
        assertTrue(Constant.ISLOGIN);
        assertEquals(user.uid, Constant.ID);
        assertTrue(CacheUtils.getBoolean(login, "idLog"));
        assertEquals(user.uid, CacheUtils.getString(login, "serverlogin"));
        assertEquals(user.name, CacheUtils.getString(login, "mynames"));

        // A newly created user is sent on to the baby-info screen.
        SetBabyInfoActivity baby = open(login, SetBabyInfoActivity.class);
        baby.findViewById(R.id.setbaby_girl).performClick();
        View years = baby.findViewById(R.id.spinnerwheel_year);
        waitFor("wheels laid out", () -> years.getHeight() > 0);
        tap(years, years.getHeight() / 6); // the row above the middle: one year back, the day turns to the 1st
        // Lets the main looper's clock run two seconds so work the tap posted with a delay has run
        // before Next is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        baby.findViewById(R.id.setbaby_next).performClick();
        waitFor("baby info sent", () -> baby.isFinishing());
        // Tapping setbaby_girl sends sex as 1.
        assertEquals("1", server.last("setBabyInfo").params.get("sex"));
        // Expected birth: last year, this month padded to two digits (month 3 gives 03), day 01.
        assertEquals(String.format("%d-%02d-01", DateTimeUtils.getCurrentYear() - 1, DateTimeUtils.getCurrentMouth()),
                user.birth);

        HotRecommendActivity hot = open(baby, HotRecommendActivity.class);
        AdapterView<?> list = hot.findViewById(R.id.hot_recommend_listview);
        waitFor("recommendations", () -> list.getCount() == 4);
        // The second of the four recommendations; the player must receive index 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent play = shadowOf(hot).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("index", -1));
        assertEquals("http://media.example/media/story.wav", play.getStringExtra("VDurl"));
        // Playback is checked on the application's music service, not on the started screen.
        waitFor("playing", () -> MyApplication.getmService().isPlay());
    }

    /** A wrong code is refused with the server's word; a known user's right code logs in without the new-user steps. */
    @Test
    public void wrongCodeThenKnownUser() throws Exception {
        StubServer server = TestSupport.server();
        // babySet marks the user as past the new-user steps, so a successful login finishes
        // without opening SetBabyInfoActivity.
        server.store.addUser(PHONE, null).babySet = true;
        CaptchaLoginActivity login = Robolectric.buildActivity(CaptchaLoginActivity.class).setup().get();
        type(login, R.id.zhuce_zh, PHONE);
        login.findViewById(R.id.zhuece_yanzheng).performClick();
        waitFor("code", () -> server.lastCode(PHONE) != null);
        String code = server.lastCode(PHONE);
        // Chooses a code that differs from the real one whatever it is: 111111 if the real code is
        // 000000, else 000000.
        type(login, R.id.zhuce_yz, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.zhuece_qd).performClick();
        // The refusal must show the server's message, and the screen stays open with ISLOGIN still
        // false.
        waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Constant.ISLOGIN);
        assertFalse(login.isFinishing());

        type(login, R.id.zhuce_yz, code);
        login.findViewById(R.id.zhuece_qd).performClick();
        waitFor("login", login::isFinishing);
        assertTrue(Constant.ISLOGIN);
        // No further activity was started: a known user skips the baby-info step.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Register from the login screen, reset the password, log in with the new one. */
    @Test
    public void registerResetAndLogIn() throws Exception {
        StubServer server = TestSupport.server();
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = open(login, RegisterActivity.class);
        type(register, R.id.zhuce_zh, PHONE);
        register.findViewById(R.id.zhuece_yanzheng).performClick();
        Button sendCode = register.findViewById(R.id.zhuece_yanzheng);
        waitFor("countdown", () -> !sendCode.isEnabled() && sendCode.getText().toString().endsWith("s"));
        // Registration asks for its code with an empty checkuser; the reset flow below expects 55.
        assertEquals("", server.last("generatecode").params.get("checkuser"));
        type(register, R.id.zhuce_yz, server.lastCode(PHONE));
        type(register, R.id.zhuce_pw3, "小明");
        type(register, R.id.zhuce_pw, "abc123");
        type(register, R.id.zhuce_pw2, "abc123");
        register.findViewById(R.id.zhuece_qd).performClick();
        waitFor("registered", register::isFinishing);
        // zhuce_pw3 carries the nickname, which the server stores as the user's name.
        assertEquals("小明", server.store.users.values().iterator().next().name);

        // Back on the still-open LogInActivity, the forgot-password link opens the reset screen.
        login.findViewById(R.id.login_wjmm).performClick();
        FoeGetPassWordActivity reset = open(login, FoeGetPassWordActivity.class);
        type(reset, R.id.zhuce_zh, PHONE);
        reset.findViewById(R.id.zhuece_yanzheng).performClick();
        // Waiting on checkuser rather than the countdown confirms the code request came from the
        // reset screen.
        waitFor("code", () -> server.last("generatecode").params.get("checkuser").equals("55"));
        type(reset, R.id.zhuce_yz, server.lastCode(PHONE));
        type(reset, R.id.zhuce_pw, "xyz789");
        type(reset, R.id.zhuce_pw2, "xyz789");
        reset.findViewById(R.id.zhuece_qd).performClick();
        waitFor("reset", reset::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_haoma, PHONE);
        type(login, R.id.login_mima, "abc123");
        login.findViewById(R.id.dl).performClick();
        // The registration password must now be refused, proving the reset changed it.
        waitFor("old password refused", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.login_mima, "xyz789");
        login.findViewById(R.id.dl).performClick();
        waitFor("login", login::isFinishing);
        // Password login goes on to MainActivity, whereas the code login above just finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Constant.ISLOGIN);
        assertEquals("小明", CacheUtils.getString(login, "mynames"));
        assertEquals(PHONE, CacheUtils.getString(login, "yonghuming"));
        // The phone is cached under yonghuming while the password entry is left empty.
        assertEquals("", CacheUtils.getString(login, "password"));
    }

    /** An empty phone number, an empty password or mismatched passwords never reach the server. */
    @Test
    public void incompleteInputIsRefused() throws Exception {
        TestSupport.server();
        CaptchaLoginActivity code = Robolectric.buildActivity(CaptchaLoginActivity.class).setup().get();
        // With the phone field empty, asking for a code shows this toast.
        code.findViewById(R.id.zhuece_yanzheng).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(code, R.id.zhuce_yz, "123456");
        // A code without a phone number is refused at the confirm button too.
        code.findViewById(R.id.zhuece_qd).performClick();
        assertEquals("请检查是否填写错误", ShadowToast.getTextOfLatestToast());

        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(login, R.id.login_haoma, PHONE);
        type(login, R.id.login_mima, "");
        login.findViewById(R.id.dl).performClick();
        assertNull(ShadowDialog.getLatestDialog()); // no "正在登录" wait: nothing was sent

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.zhuce_zh, PHONE);
        type(register, R.id.zhuce_yz, "123456");
        type(register, R.id.zhuce_pw3, "小明");
        type(register, R.id.zhuce_pw, "abc123");
        type(register, R.id.zhuce_pw2, "abc124");
        register.findViewById(R.id.zhuece_qd).performClick();
        // abc123 against abc124: mismatched passwords are refused on registration and, below, on
        // reset alike.
        assertEquals("密码填写有误", ShadowToast.getTextOfLatestToast());

        FoeGetPassWordActivity reset = Robolectric.buildActivity(FoeGetPassWordActivity.class).setup().get();
        type(reset, R.id.zhuce_zh, PHONE);
        type(reset, R.id.zhuce_yz, "123456");
        type(reset, R.id.zhuce_pw, "abc123");
        type(reset, R.id.zhuce_pw2, "abc124");
        reset.findViewById(R.id.zhuece_qd).performClick();
        assertEquals("密码填写有误", ShadowToast.getTextOfLatestToast());

    }

    /**
     * A tap at height y, centred horizontally: DOWN and UP at the same point 50 ms apart,
     * dispatched directly to the view.
     */
    private static void tap(View view, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, y, 0));
    }
}
