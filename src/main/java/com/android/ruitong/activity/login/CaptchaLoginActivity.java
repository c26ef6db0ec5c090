/*
 * Logs a user in with an 11-digit phone number and an SMS captcha. The code request and the login
 * each run on a background thread that calls the server and posts a result code to messageHandler.
 * On the main thread, messageHandler then starts the resend countdown, stores the logged-in user's
 * id and name in Constant and CacheUtils, or shows the server's or a network error. The countdown
 * runs on its own thread and updates the send button through mainHandler. Login also requires the
 * agreement box to be checked.
 */
package com.android.ruitong.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ruitong.R;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.AppLogin;
import com.android.ruitong.utils.CacheUtils;
import com.android.ruitong.utils.Constant;
import com.android.ruitong.utils.CustomDialog;
import com.dalbedor.base.BaseActivity;

import java.util.List;

/**
 * 立即登录页
 */
public class CaptchaLoginActivity extends BaseActivity implements View.OnClickListener{
	private Button registerButton;
	private Button sendCodeButton;
	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private EditText captchaEdit;
	private EditText inviteCodeEdit;
	private ImageView imageView;
	private CheckBox agreeCheckBox;
	private TextView policyText;
	CustomDialog loadingDialog;
	String phone = "";
	String password = "";
	String inviteCode = "";
	String nickname = "";
	String captchaCode = "";
	/**
	 * Seconds left before another code can be sent. The countdown thread decrements it and resets
	 * it to 60 when it finishes.
	 */
	int countdownSeconds = 60;
	/** True while a countdown thread is running. Read and written only on the main thread. */
	boolean countdownRunning = false;
	private Handler mainHandler = new Handler();
	protected static final int MSG_UNUSED = 1;
	protected static final int MSG_CODE_SENT = 0;
	String errorMessage = "";
	private List<AppLogin> appLoginList;
    /**
     * Dispatches results from the worker threads. MSG_CODE_SENT comes from requestCaptcha, 5 from
     * loginWithCaptcha on success, and 6 from either one on failure, with the text already stored
     * in errorMessage.
     */
    private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case MSG_CODE_SENT:
					// The flag stops a second tap during the countdown from starting another
					// thread that would decrement the same counter twice a second. The toast still
					// shows for every successful send.
					if (!countdownRunning) {
						countdownRunning = true;
						new Thread(new CaptchaCountdownTask()).start();
					}
					Toast.makeText(getApplicationContext(), "短信已发送", Toast.LENGTH_SHORT).show();
					break;
				case 5:
					loadingDialog.dismiss();
					// Only the first entry of the list that loginWithCaptcha parsed is used as the
					// logged-in user.
					Constant.ID = appLoginList.get(0).getuid();
					Constant.NAME = appLoginList.get(0).getname();
					Constant.ISLOGIN = true;
					CacheUtils.setBoolean(getApplicationContext(), "idLog", true);
					CacheUtils.setString(getApplicationContext(), "myicon", appLoginList.get(0).geticon(),"mynames", appLoginList.get(0).getname(), "serverlogin", appLoginList.get(0).getuid(),"yonghuming",appLoginList.get(0).getname());
				   // A user whose new-user value is "1" is sent on to enter baby info. In either
				   // case this screen then closes.
				   if(appLoginList.get(0).getNew_user().equals("1")){
					   startActivity(new Intent(CaptchaLoginActivity.this, SetBabyInfoActivity.class));
				   }
					finish();
					break;
				case 6:
					loadingDialog.dismiss();
					Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_captche_login);
		setTopTitle("登录");
		initViews();
	}
	
	private void initViews() {
		registerButton = (Button)findViewById(R.id.zhuece_qd);
		registerButton.setOnClickListener(this);
		policyText = (TextView) findViewById(R.id.zc_tl);
		policyText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Uri uri = Uri.parse("http://www.example/Html/shengming.html");
				Intent intent  = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		phoneEdit = (EditText) findViewById(R.id.zhuce_zh);
		sendCodeButton =(Button)findViewById(R.id.zhuece_yanzheng);
		sendCodeButton.setOnClickListener(this);
		passwordEdit =(EditText) findViewById(R.id.zhuce_pw);
		confirmPasswordEdit =(EditText) findViewById(R.id.zhuce_pw2);
		inviteCodeEdit = (EditText) findViewById(R.id.zhuce_pw3);
		captchaEdit =(EditText) findViewById(R.id.zhuce_yz);
		agreeCheckBox = (CheckBox) findViewById(R.id.zc_cb);
		agreeCheckBox.setEnabled(true);
		// The dialog is dismissed in both the success and failure branches of messageHandler.
		loadingDialog = new CustomDialog(this, "正在登录");
	}
	
	/**
	 * Ticks once a second from countdownSeconds down to zero and posts each value to the button
	 * through mainHandler. It then resets the counter and re-enables the button. Starting from 60,
	 * the first pass decrements to 59 and the button shows 59s, then 58s and so on down to 0s,
	 * about a minute in all.
	 */
	class CaptchaCountdownTask implements Runnable {
		public void run() {
			while (countdownSeconds > 0) {
				countdownSeconds--;
				mainHandler.post(new Runnable() {
					public void run() {
						sendCodeButton.setEnabled(false);
						sendCodeButton.setText(countdownSeconds + "s");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The reset happens on this thread before the final post, so the next countdown starts
			// from a full 60 seconds.
			countdownSeconds = 60;
			mainHandler.post(new Runnable() {
				public void run() {
					sendCodeButton.setEnabled(true);
					sendCodeButton.setText("重新发送");
					// The flag is cleared inside the posted runnable so that it changes on the
					// main thread together with the button.
					countdownRunning = false;
				}
			});
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuece_yanzheng:
			// A captcha is requested only when the text is exactly 11 characters; any other length
			// gets the toast instead.
			if(!phoneEdit.getText().toString().equals("") && phoneEdit.getText().toString().length() == 11) {
				requestCaptcha(phoneEdit.getText().toString());
			}else{
				Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.zhuece_qd:
			login();
			break;
		default:
			break;
		}
		
	}
/**
 * Checks that the trimmed phone is exactly 11 characters and the captcha is not empty, then
 * requires the agreement box before starting the login request. Only the phone and captcha are
 * passed on.
 */
private void login() {
		
	    String newPassword = confirmPasswordEdit.getText().toString().trim();
	    String oldPassword = passwordEdit.getText().toString().trim();
	    String phone =phoneEdit.getText().toString().trim();
	    String yanzheng =captchaEdit.getText().toString().trim();
	    String invitecode = inviteCodeEdit.getText().toString().trim();
	    if(phone.equals("") || phone.length() != 11 || yanzheng.equals("")){
	    	 Toast.makeText(getApplicationContext(), "请检查是否填写错误", Toast.LENGTH_SHORT).show();
	    }else{
	    	if(agreeCheckBox.isChecked()){
	    		loginWithCaptcha(phone, yanzheng);
	    		initTopBarListeners();
	    	}else{
	    		Toast.makeText(getApplicationContext(), "您还没有同意示例服务条例", Toast.LENGTH_SHORT).show();
	    	}
	    	
	    }
	}
	
	private void initTopBarListeners() {
		
		
	}
	
	/**
	 * Requests the SMS code off the main thread. Status 1 means the code was sent; any other
	 * status, or an exception, reports through code 6.
	 */
	private void requestCaptcha(final String phone) {
		Thread mThread = new Thread(
				new Runnable() {
					
					@Override
					public void run() {
						try {
							ServerFeedBack msg=ServerHelper.getInstance().getcodeEntry(phone,"");
							 if (msg.getStatus() == 1) {
			                	
			                	messageHandler.sendEmptyMessage(MSG_CODE_SENT);
			                }else{
			                	// errorMessage is set before the message is sent, so the handler
			                	// shows the text that matches this failure.
			                	errorMessage = msg.getMsg();
			        			messageHandler.sendEmptyMessage(6);
			        		}
							
						} catch (Exception e) {
							e.printStackTrace();
							errorMessage = "短信发送失败，请检查网络";
							messageHandler.sendEmptyMessage(6);
						}
					}
				});
		mThread.start();
		
		
		
	}
	/**
	 * Follows the same pattern as requestCaptcha. On status 1 the reply is parsed into
	 * appLoginList before code 5 is posted, so the handler reads the parsed list.
	 */
	private void loginWithCaptcha(final String phone,final String captcha) {
		Thread mThread = new Thread(
				new Runnable() {
					
					@Override
					public void run() {
						try {
							 ServerFeedBack msg=ServerHelper.getInstance().captchaLoginEntry(phone,captcha);
					            if (msg.getStatus() == 1) {
					            	appLoginList=FeedBackAnalyzeHelper.getInstance().getAppLogin(msg);
				                	messageHandler.sendEmptyMessage(5);
				                }else{
				                	errorMessage = msg.getMsg();
				        			messageHandler.sendEmptyMessage(6);
				        		}
							
						} catch (Exception e) {
							e.printStackTrace();
							errorMessage = "登录失败，请检查网络";
							messageHandler.sendEmptyMessage(6);
						}
					}
				});
		mThread.start();
		
		
		
	}

	@Override

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen here and does not pass the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
