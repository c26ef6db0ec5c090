/*
 * Lets the user send feedback text and an optional contact through the top bar's right button. The
 * button handler rejects blank text and otherwise calls submitFeedback, which posts a form to the
 * ConstantUtils.jy address with HttpUtils. Only a successful reply closes the screen, and a
 * failure leaves it open with the typed text.
 */
package com.android.ruitong.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.ruitong.R;
import com.android.ruitong.utils.CacheUtils;
import com.dalbedor.base.BaseActivity;
import com.dalbedor.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnolia.bruinkidmusic.utils.ConstantUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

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
		// initViews must run before the top bar listener can be tapped, since its handler reads
		// feedbackEt.
		initViews();
		initTopBar();
		
	}
	
	/**
	 * Binds the input fields and the image. This must run after setContentView.
	 */
	private void initViews(){
		feedbackEt = (EditText) findViewById(R.id.activity_feedback_ed);    //输入内容
		contactEt = (EditText) findViewById(R.id.activity_feed_lianxifangsi);   //输入联系方式
		qrImage = (ImageView)findViewById(R.id.activity_feed_erweima);  //二维码图片id
		
	}
	
	private void initTopBar(){
		setTopTitle("问题反馈");
		setRightText("提交");
		setRightClickListener(new ITopBarRightClick(){

			@Override
			public void onClick() {
				// Content made only of whitespace counts as empty and blocks submission.
				if (TextUtils.isEmpty(feedbackEt.getText().toString().trim())) {
					ToastUtils.show(FeedbackActivity.this, "请输入内容");
					return;
				} else {
					submitFeedback();
				}
			}
			
		});
	}

	private void  submitFeedback(){
		String content = feedbackEt.getText().toString().trim();
		// The contact is sent as typed, even when empty, because only the content is checked.
		String contact = contactEt.getText().toString().trim();
		// 发送反馈：内容、联系方式和登录时存下的用户id，提示服务器的回复后关闭
		RequestParams params = new RequestParams();
		params.addBodyParameter("feedback", content);
		params.addBodyParameter("contact", contact);
		params.addBodyParameter("userid", CacheUtils.getString(this, "serverlogin"));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, ConstantUtils.jy, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply is read as a loose string-to-object map, so only its "msg" entry
				// matters, and it is shown as text.
				Map<String, Object> data = new Gson().fromJson(responseInfo.result, new TypeToken<Map<String, Object>>(){}.getType());
				ToastUtils.show(FeedbackActivity.this, data.get("msg").toString());
				finish();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The request error is not shown, and the user can tap submit again with the same
				// text.
				ToastUtils.show(FeedbackActivity.this, "提交失败，请稍后重试");
			}
		});
	}

}
