/*
 * Creates an account from a phone number, a password typed twice, an SMS verification code and a
 * nickname. The send-code button checks that the phone is 11 characters and asks the server, on a
 * background thread, to send a code. Success posts MSG_CODE_SENT, whose handling starts a
 * 60-second countdown on the button. The register button validates the fields in a fixed order:
 * phone and code, then passwords, then the agreement checkbox, then nickname length. Only then
 * does it send everything to the server on another thread. Results return through handler: 5
 * closes the screen and 6 toasts the text in message. handler2 carries the countdown's button
 * updates to the main thread.
 */
package com.android.ruitong.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ruitong.R;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.utils.CustomDialog;

/**
 * 注册界面
 *
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

    private Button registerButton;
    private Button sendCodeButton;
    private EditText phoneInput,passwordInput,passwordConfirmInput,codeInput,nicknameInput;
    private ImageView backButton;
    private CheckBox agreeCheck;
    private TextView agreementLink;
    CustomDialog loadingDialog;
    /**
     * What-codes for handler. Registration success and every failure are posted as the literals 5
     * and 6 instead.
     */
    protected static final int MSG_CODE_SENT      = 0;
    protected static final int MSG_REGISTER_OK     = 1;

    String errorMessage = "";
    String phone = "";
    String password = "";
    String password2 = "";
    String code = "";
    /**
     * Seconds left on the button. CountdownTask counts it down from 60 to 0, then resets it to 60
     * for the next countdown.
     */
    int count = 60;
    /** True while a countdown thread is running. Read and written only on the main thread. */
    boolean countdownRunning = false;
    /**
     * Created during activity construction, so it posts to the main thread. CountdownTask uses it
     * to touch sendCodeButton.
     */
    private Handler handler2 = new Handler();
    /**
     * Failure text set by the worker threads before they post 6; handler case 6 toasts it.
     */
    String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
    }

    /*
     * 初始化布局
	 */
    private void initViews() {
         registerButton = (Button) findViewById(R.id.zhuece_qd);
        registerButton.setOnClickListener(this);
        agreementLink = (TextView) findViewById(R.id.zc_tl);
        agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri=Uri.parse("http://audio-app.example/Html/shengming.html");
                // Hands the fixed page address to whatever app handles ACTION_VIEW for that URI.
                Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        phoneInput =  (EditText) findViewById(R.id.zhuce_zh);
        sendCodeButton = (Button) findViewById(R.id.zhuece_yanzheng);
        sendCodeButton.setOnClickListener(this);
        passwordInput = (EditText) findViewById(R.id.zhuce_pw);
        passwordConfirmInput = (EditText) findViewById(R.id.zhuce_pw2);
        nicknameInput = (EditText) findViewById(R.id.zhuce_pw3);
        codeInput = (EditText) findViewById(R.id.zhuce_yz);
        agreeCheck = (CheckBox) findViewById(R.id.zc_cb);
        agreeCheck.setEnabled(true);
        backButton = (ImageView) findViewById(R.id.zhuce_fh);
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RegisterActivity.this.finish();
                    }
                }
        );
        // Created once and reused. Handler cases 5 and 6 call dismiss on it.
        loadingDialog = new CustomDialog(this, "正在登录");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhuece_yanzheng:
                // The length test alone already rejects empty input. The phone is not trimmed
                // here, unlike in doRegister, so spaces count toward the 11 characters.
                if (phoneInput.getText().toString().equals("") || (phoneInput.getText().toString().length()) != 11) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号",
                            Toast.LENGTH_SHORT).show();
                } else {

                    sendVerifyCode(
                            phoneInput.getText().toString());

                }

                break;
            case R.id.zhuece_qd:

                this.doRegister();

                break;

        }
    }

    private void doRegister() { //获取输入的数字，姓名，密码了

        String phone = "";
        String password = "";
        String password2 = "";
        String code = "";
        String nickName = nicknameInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        password2 = passwordConfirmInput.getText().toString().trim();
        phone = phoneInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();

        // For example, a 10-digit phone or an empty code stops here, and no password check runs.
        if (phone.equals("") || (phone.length() != 11) || code.equals("")) { //数字位数必须是11位，短信必须输入
            Toast.makeText(getApplicationContext(), "请检查是否填写错误",
                    Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6 || password2.length() < 6|| (!(password2.equals(password)))) { //两次输入的密码必须至少6位并且相同
            // Reaching this branch with a password of 6 or more means the confirmation is short or
            // different. For example, "abcdef" against "abcdeg" gives the first message. A
            // password under 6 always gets the length message, whatever the confirmation is.
            if (password.length() >= 6) {
                Toast.makeText(getApplicationContext(), "密码填写有误",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "密码长度小于六位",
                        Toast.LENGTH_SHORT).show();
            }

        } else {
            if (agreeCheck.isChecked()) {
                // Length counts chars, so a two-character nickname passes, while a one-character
                // or seven-character one is rejected.
                if (nickName.length() < 2 || nickName.length() > 6) {//昵称长度必须在2到6位之间
                    Toast.makeText(getApplicationContext(), "用户名长度错误",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // registerAccount only starts a thread and returns at once. The server's
                    // answer arrives later at handler as 5 or 6.
                    registerAccount(phone, nickName, password, password2, code);
                    onRegisterSuccess();
                }

            } else {
                Toast.makeText(getApplicationContext(),
                        "您还没有同意乐听服务条例", Toast.LENGTH_SHORT).show();
            }

        }

    }

    private void onRegisterSuccess() {
    }

    /**
     * Status 1 posts MSG_CODE_SENT. A server refusal stores the server's text, and an exception
     * stores a fixed network text; both then post 6. The second argument to generatecodeEntry is
     * always empty here.
     */
    private void sendVerifyCode(String userPhone) {  //点击验证码 向输入的手机号发送验证码信息

        final String phoneNumber = userPhone;
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    final ServerFeedBack codeFeedback = ServerHelper.getInstance().generatecodeEntry(phoneNumber, "");
                    if (codeFeedback.getStatus() == 1) {   //验证码发送成功
                        handler.sendEmptyMessage(MSG_CODE_SENT);
                    } else {
                        //服务器返回失败
                        message = codeFeedback.getMsg();
                    handler.sendEmptyMessage(6);

                    }

                } catch (Exception ex) {
                    message = "网络错误，请稍后再试";
                    handler.sendEmptyMessage(6);
                }
            }
        }).start();



    }

    private void registerAccount(String number, String name, String pass, String pass2, String code) {  //点击注册后将输入的所有值全部发给服务器

        // The parameters are copied into final locals so the anonymous Runnable can read them.
        final String number2 = number;
        final String nickname2 = name;
        final String password2 = pass;
        final String password3 = pass2;
        final String code2 = code;
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    ServerFeedBack receiveappregister = ServerHelper.getInstance().appregisterEntry(number2, nickname2, password2, password3, code2);
                    if (receiveappregister.getStatus() == 1) {   //服务器返回注册成功
                        handler.sendEmptyMessage(5);
                    } else {

                        message = receiveappregister.getMsg();  //服务器返回注册失败  输出原因
                        handler.sendEmptyMessage(6);

                    }
                } catch (Exception ex) {
                    message = "网络错误，请稍后再试";
                    handler.sendEmptyMessage(6);
                }
            }
        }).start();


    }

    /**
     * 更新UI
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_SENT:
                    // The flag stops a second code-sent message from starting another thread that
                    // would count down the same count field in parallel.
                    if (!countdownRunning) {
                        countdownRunning = true;
                        new Thread(new CountdownTask()).start();
                    }
                    Toast.makeText(getApplicationContext(), "短信已发送",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    loadingDialog.dismiss();
                    finish();  //注册成功，终结当前页面
                    break;
                // Code 6 is shared by verification-code and registration failures; message already
                // holds the matching text.
                case 6:
                    loadingDialog.dismiss();
                    Toast.makeText(getApplicationContext(), message,
                            Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * 60秒倒计时任务
     */
    class CountdownTask implements Runnable {

        @Override
        public void run() {
            // Each pass decrements first, so the button shows 59s, 58s and so on down to 0s, about
            // one second apart. Each posted Runnable reads count when it runs on the main thread,
            // not when it was posted.
            while (count > 0) {
                count--;
                handler2.post(new Runnable() {
                    @Override
                    public void run() {
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setText(count + "s");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // count is reset before the button is re-enabled. countdownRunning is cleared inside
            // the posted Runnable, on the main thread, so the next MSG_CODE_SENT can start a fresh
            // countdown.
            count = 60;
            handler2.post(new Runnable() {
                @Override
                public void run() {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText("重新发送");
                    countdownRunning = false;
                }
            });
        }
    }
}
