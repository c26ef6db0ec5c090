/*
 * Resets a password after SMS verification. Clicks go through onClick: the send button checks the
 * phone and calls requestCode, whose worker thread sends message 0 on status 1, and messageHandler
 * then starts one PasswordCountdownTask. The submit button runs submitReset, which starts
 * resetPassword's thread and then shows loadingDialog. Success sends message 5, which dismisses
 * the dialog and closes the screen; failure goes through postResetFailed, which dismisses it and
 * shows a toast. countdownSeconds and countdownRunning are shared between the main thread and the
 * countdown thread.
 */
package com.android.ruitong.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ruitong.R;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.utils.CustomDialog;

/**
 * 忘记密码页
 */
public class FoeGetPassWordActivity extends Activity implements View.OnClickListener{
	private Button registerButton;
	private Button sendCodeButton;
	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private EditText captchaEdit;
	private ImageView backButton;
	private TextView titleText;
	CustomDialog loadingDialog;
	String phone = "";
	String password = "";
	String confirmPassword = "";
	String captchaCode = "";
	/**
	 * The countdown thread decrements this and then resets it to 60; posted runnables read it when
	 * they run.
	 */
	int countdownSeconds = 60;
	/**
	 * Volatile because the main thread sets it true and the countdown thread sets it false, so
	 * each thread sees the other's write.
	 */
	volatile boolean countdownRunning = false;
	private Handler mainHandler = new Handler();
	protected static final int MSG_UNUSED = 1;
	protected static final int MSG_CODE_SENT = 0;

    /**
     * Main-thread handler. Message 0 starts the resend countdown, and 5 reports success, dismisses
     * the dialog and closes the screen.
     */
    private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case MSG_CODE_SENT:
				// A second send during a countdown only shows the toast, so there is never a
				// second thread decrementing the same count.
				if (!countdownRunning) {
					countdownRunning = true;
					new Thread(new PasswordCountdownTask()).start();
				}
				Toast.makeText(getApplicationContext(), "短信已发送", Toast.LENGTH_SHORT).show();
				break;
			case 5:
					Toast.makeText(getApplicationContext(), "修改密码成功", Toast.LENGTH_SHORT).show();
					loadingDialog.dismiss();
					finish();
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foe_get_pass_word);
		initViews();
		
	}	
	private void initViews() {
		registerButton = (Button)findViewById(R.id.zhuece_qd);
		registerButton.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.zhuce_zh);
		sendCodeButton =(Button)findViewById(R.id.zhuece_yanzheng);
		sendCodeButton.setOnClickListener(this);
		passwordEdit =(EditText) findViewById(R.id.zhuce_pw);
		confirmPasswordEdit =(EditText) findViewById(R.id.zhuce_pw2);
		backButton = (ImageView)findViewById(R.id.zhuce_fh);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		captchaEdit =(EditText) findViewById(R.id.zhuce_yz);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.zhuece_yanzheng:
			Log.e("TAG", "+++++++++++++++++++++++++++++++++++++");
			// Only the length is checked and the text is not trimmed, so 11 characters of any kind
			// pass, while a ten-character entry shows the toast.
			if(!phoneEdit.getText().toString().equals("") && phoneEdit.getText().toString().length() == 11) { 
				requestCode(phoneEdit.getText().toString());
			}else {
				Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.zhuece_qd:
			submitReset();
			break;
		default:
			break;
		}
		
	}
/**
 * Needs an 11-character phone, a non-empty code, and both password fields of at least six
 * characters and equal.
 */
private void submitReset(){
	    String newPassword = confirmPasswordEdit.getText().toString().trim();
	    String oldPassword = passwordEdit.getText().toString().trim();
	    String phone =phoneEdit.getText().toString().trim();
	    String yanzheng =captchaEdit.getText().toString().trim();
	    if(phone.equals("") || phone.length() != 11 || yanzheng.equals("")){
	    	 Toast.makeText(getApplicationContext(), "请检查是否填写错误", Toast.LENGTH_SHORT).show();
	    }else{
	    	// Example: "abc123" twice passes. "abc123" then "abc124" shows 密码填写有误. A first field
	    	// under six characters shows 密码长度小于六位.
	    	if(oldPassword.length() >=6 && newPassword.length() >=6 && newPassword.equals(oldPassword)) {
	    		// Both fields go to the server even though they are equal at this point.
	    		resetPassword(phone, oldPassword, newPassword , yanzheng);
	    		// Message 5 is handled on the main thread, so it cannot run before this returns
	    		// and the dialog exists.
	    		showLoadingDialog();
	    	}else if(oldPassword.length() >=6){
	    		 // Reached when the first field has six or more characters but the second is
	    		 // shorter or differs.
	    		 Toast.makeText(getApplicationContext(), "密码填写有误", Toast.LENGTH_SHORT).show();
	    	}else{
	    		Toast.makeText(getApplicationContext(), "密码长度小于六位", Toast.LENGTH_SHORT).show();
	    	}
	    	
	    }
	}
	private void showLoadingDialog(){
		// Each submit creates a new dialog, and the success and failure paths dismiss whichever
		// one this field holds when they run.
		loadingDialog = new CustomDialog(this, "正在登录");
		loadingDialog.show();
	}

	
	private void requestCode(final String phone) {
		Thread mThread = new Thread(
				new Runnable() {
					
					@Override
					public void run() {
						try {
							ServerFeedBack msg=ServerHelper.getInstance().generatecodeEntry(phone,"55");
							 // Only status 1 posts a message. Other statuses leave the screen as
							 // it is; an exception shows a toast.
							 if (msg.getStatus() == 1) {
			                	
			                	messageHandler.sendEmptyMessage(MSG_CODE_SENT);
			                }
							
						} catch (Exception e) {
							// The toast is posted to the main thread because this plain worker
							// thread has no Looper to show it.
							mainHandler.post(new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(), "验证码发送失败", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				});
		mThread.start();
	}
	
	private void resetPassword(final String phone,final String password,final String confirmPassword,final String captchaCode) {
		Thread mThread = new Thread(
				new Runnable() {
					
					@Override
					public void run() {
						try {
							 ServerFeedBack msg=ServerHelper.getInstance().resetpwdEntry(phone,password,confirmPassword,captchaCode);
					            // Only status 1 posts message 5.
					            if (msg.getStatus() == 1) {
				                	messageHandler.sendEmptyMessage(5);
				                } else {
				                	// Any status other than 1 ends the same way as an exception.
				                	postResetFailed();
				                }
							
						} catch (Exception e) {
							postResetFailed();
						}
					}
				});
		mThread.start();
		
		
		
	}
	
	private void postResetFailed() {
		// The post runs on the main thread after submitReset has returned, so loadingDialog is
		// already assigned when it is dismissed.
		mainHandler.post(new Runnable() {
			public void run() {
				loadingDialog.dismiss();
				Toast.makeText(getApplicationContext(), "修改密码失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * One tick a second off the main thread, with button updates posted through mainHandler. The
	 * count is set back to 60 when it reaches zero.
	 */
	class PasswordCountdownTask implements Runnable {
		public void run() {
			// Starting from 60, the loop runs 60 times and shows 59s down to 0s, one a second,
			// before re-enabling the button.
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
			// This runnable does not read countdownSeconds, so resetting the count after posting
			// it leaves the label unaffected.
			mainHandler.post(new Runnable() {
				public void run() {
					sendCodeButton.setEnabled(true);
					sendCodeButton.setText("重新发送");
				}
			});
			countdownSeconds = 60;
			// Cleared on this worker thread rather than in the posted runnable, so a send that
			// comes before the button is re-enabled can already start a new countdown.
			countdownRunning = false;
			
		}
	}

}
