/*
 * Feedback screen. On creation it reads the stored user id from the "user" preferences. On confirm
 * it posts the feedback text and that id to ConstantUtils.jy through HttpUtils, without blocking.
 * On success it toasts the server's "msg" field and closes; on failure it shows a network-error
 * toast and stays open.
 */
package com.ixnolia.bruinkidmusic.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.android.ruitong.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixnolia.bruinkidmusic.utils.ConstantUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/** 意见反馈*/
public class Yijian extends Activity {
	
	/** 输入反馈内容*/
	@ViewInject(R.id.jy_EditText)
	private EditText jy_EditText;
	/**
	 * Set in initview so the request callbacks, which are anonymous classes, can build toasts.
	 */
	Context context;
	/** 得到用户id*/
	String id;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yijian);
		initview();
		// If no id has been saved, getString returns the "" default, and the feedback is sent with
		// an empty userid.
		user();
	}
  /** 得到userid*/
	private void user() {
		SharedPreferences shared = getSharedPreferences("user", MODE_PRIVATE);
		id = shared.getString("id", "");
		System.out.println("-----"+id);
	}
    /**初始化*/
	private void initview() {
		ViewUtils.inject(this);
		context = this;
	}
   /** 点击事件*/
	@OnClick({R.id.yj_fh,R.id.yj_qd})
	public void click (View V){
		switch (V.getId()) {
		/** 返回*/
		case R.id.yj_fh:
		
			finish();
			break;
		  /** 确定*/
		case R.id.yj_qd:
			yj_qd();
			break;

		default:
			break;
		}
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void yj_qd() {
		// Whitespace-only input is rejected, but when accepted the text is sent untrimmed.
		if ("".equals(jy_EditText.getText().toString().trim())) {
			Toast.makeText(this, "亲，请说点什么吧", Toast.LENGTH_SHORT).show();			
		}
		else {
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("feedback", jy_EditText.getText().toString());
			params.addBodyParameter("userid", id);
			/** 发送反馈*/
			System.out.println("----"+jy_EditText.getText().toString());
			HttpUtils Utils = new HttpUtils();
			// send returns at once; one of the two callbacks below runs later, when the request
			// finishes.
			Utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.jy, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					
					Gson gson = new Gson();
					// Expects a JSON object whose "msg" field is present, since toString is called
					// on it directly.
					Map<String,Object> data  = gson.fromJson(responseInfo.result, new TypeToken<Map<String,Object>>(){}.getType());
					Toast.makeText(context, data.get("msg").toString(), Toast.LENGTH_SHORT).show();
					// The screen closes only after a successful reply, so after a failure the
					// typed text stays for another try.
					finish();
					System.out.println(data);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
					
				}
			});
			
		}
	}
}
