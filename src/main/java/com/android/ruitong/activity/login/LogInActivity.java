/*
 * Signs a user in with an account and password. On success it records the logged-in user globally
 * and in CacheUtils, then opens MainActivity. initViews prefills both inputs from the cache and
 * wires the buttons. The login button trims both inputs, and only when neither is empty does it
 * show a loading dialog and run login on a background thread. That thread stores either the parsed
 * results in loginResults or a text in errorMessage, and posts 1 or 2 to handler. On the main
 * thread, handler either saves the user data and leaves, or toasts the text; both paths dismiss
 * the current dialog.
 */
package com.android.ruitong.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ruitong.MainActivity;
import com.android.ruitong.R;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.AppLogin;
import com.android.ruitong.utils.CacheUtils;
import com.android.ruitong.utils.Constant;
import com.android.ruitong.utils.CustomDialog;
import com.dalbedor.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面
 *
 */
public class LogInActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Written by the login thread just before it posts message 2, and toasted by handler case 2.
     */
    String errorMessage = "";
    private TextView registerLink,forgetPasswordLink;
    private EditText accountInput, passwordInput;
    private Button loginButton;
    private ImageView backButton;
    /**
     * Captured from the inputs in onClick before login starts, so the thread reads the trimmed
     * values.
     */
    private String account = "", password = "";
    CustomDialog loadingDialog;

    /**
     * Replaced by the parsed list on success. Only element 0 is read, for the uid, name and icon.
     */
    private List<AppLogin> loginResults = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        initViews();
    }

    private void initViews() {
        registerLink = (TextView) findViewById(R.id.tv_register);
        registerLink.setOnClickListener(this);
        accountInput = (EditText) findViewById(R.id.login_haoma);
        passwordInput =(EditText) findViewById(R.id.login_mima);
        loginButton = (Button) findViewById(R.id.dl);
        loginButton.setOnClickListener(this);
        forgetPasswordLink = (TextView) findViewById(R.id.login_wjmm);
        forgetPasswordLink.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.login_fh);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInActivity.this.finish();
            }
        });
        // A successful login stores an empty password, so after one only the account name is
        // restored. Any exception from the cache reads is ignored and leaves the fields as they
        // were.
        try {
            accountInput.setText(CacheUtils.getString(getApplicationContext(),
                    "yonghuming"));
            passwordInput.setText(CacheUtils.getString(getApplicationContext(),
                    "password"));
        } catch (Exception e) {

        }
    }

    private void login() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Status 1 means the server accepted the credentials. Any other status carries
                    // a server message, which is shown as is.
                    ServerFeedBack apploginFeedback = ServerHelper.getInstance().apploginEntry(account, password);
                    if (apploginFeedback.getStatus() == 1) {
                        loginResults = FeedBackAnalyzeHelper.getInstance().getAppLogin(apploginFeedback);
                        handler.sendEmptyMessage(1);
                    } else {
                        errorMessage = apploginFeedback.getMsg();
                        handler.sendEmptyMessage(2);
                    }

                } catch (Exception ex) {
                    // Network or parsing failures are all reported with one fixed text.
                    errorMessage = "登录失败";
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    // Constant is filled before MainActivity starts, so it can read the uid, name
                    // and login flag at once.
                    Constant.ID = loginResults.get(0).getuid();
                    Constant.NAME = loginResults.get(0).getname();
                    Constant.ISLOGIN = true;
                    CacheUtils.setString(getApplicationContext(), "password", ""); // 密码不存本地
                    // The account name is kept so initViews can prefill it next time. The uid,
                    // name and icon from the first result are cached alongside the login flag.
                    CacheUtils.setString(getApplicationContext(), "yonghuming", account);
                    CacheUtils.setBoolean(getApplicationContext(), "idLog", true);
                    CacheUtils.setString(getApplicationContext(), "serverlogin", loginResults.get(0).getuid());
                    CacheUtils.setString(getApplicationContext(), "mynames",  loginResults.get(0).getname());
                    CacheUtils.setString(getApplicationContext(), "myicon",  loginResults.get(0).geticon());
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    // Finishing here keeps back navigation from MainActivity from returning to the
                    // login form.
                    LogInActivity.this.finish();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), errorMessage,
                            Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_register:
                startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
                break;
            case R.id.login_wjmm:
                startActivity(new Intent(getApplicationContext(),
                        FoeGetPassWordActivity.class));
                break;
            case R.id.dl:
                account = accountInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                // If either field is empty after trimming, the tap does nothing and shows no
                // message.
                if (!account.equals("") && !password.equals("")) { //先判断账号密码是否为空

                    showLoadingDialog();
                    login();
                }
                break;
        }
    }

    /**
     * Any earlier dialog is dismissed before a new one is made. Repeated taps therefore leave one
     * visible dialog, and it is the one the handler later dismisses.
     */
    private void showLoadingDialog() {  //提示登录，等待界面的动态效果
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new CustomDialog(LogInActivity.this, "正在登录");
        loadingDialog.show();
    }

}
