package com.android.ruitong.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.ruitong.R;
import com.dalbedor.base.BaseActivity;
import com.dalbedor.utils.ToastUtils;

/**
 * 问题反馈界面
 */

public class FeedbackActivity extends BaseActivity{

	EditText feedbackEt;
	EditText contactEt;
	ImageView qrImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_feedback);
		createMessageHandler();
		initTopBar();
		
	}
	
	/**
	 * Binds the input fields and the image. This must run after setContentView.
	 */
	private void createMessageHandler(){
		feedbackEt = (EditText) findViewById(R.id.activity_feedback_ed);    //输入内容
		contactEt = (EditText) findViewById(R.id.activity_feed_lianxifangsi);   //输入联系方式
		qrImage = (ImageView)findViewById(R.id.activity_feed_erweima);  //二维码图片id
		
	}
	
	private void initTopBar(){
		setTopTitle("问题反馈");
		setRightClickListener(new ITopBarRightClick(){

			@Override
			public void onClick() {
				// Content made only of whitespace counts as empty and blocks submission.
				if (TextUtils.isEmpty(feedbackEt.getText().toString().trim())) {
					ToastUtils.show(FeedbackActivity.this, "请输入内容");
					return;
				} else {
					initTopBarListeners();
				}
			}
			
		});
	}

	private void  initTopBarListeners(){
		String content = feedbackEt.getText().toString().trim();
		String contact = contactEt.getText().toString().trim();
		ToastUtils.show(this, "这里需要提交");
	}

}
