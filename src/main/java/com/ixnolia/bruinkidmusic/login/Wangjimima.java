/*
 * Forgotten-password screen: the user enters an 11-character phone number, asks for an SMS code,
 * then submits the code and a new password typed twice. Clicks go through click to sendPos or
 * sendPost, which check the fields on the UI thread. If the checks pass, they run a blocking HTTP
 * form POST on a new thread and pass the server's "msg" string back to handler on the main thread.
 * handler opens the login screen only when that string equals one fixed success text, and
 * otherwise shows it as a toast. Requesting a code also starts a ClassCut countdown that shares
 * the volatile counter i and keeps the code button disabled for about 60 seconds.
 */
package com.ixnolia.bruinkidmusic.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ruitong.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Wangjimima extends Activity {
	/** 获取验证码*/
	@ViewInject(R.id.wj_ma)
	private Button wj_ma;
	/** 输入账号*/
	@ViewInject(R.id.wj_sj)
	private EditText wj_sj;
	/** 输入验证码*/
	@ViewInject(R.id.wj_yz)
	private EditText wj_yz;
	/** 输入新密码*/
	@ViewInject(R.id.wj_xin)
	private EditText wj_xin;
	/** 再次输入密码*/
	@ViewInject(R.id.wj_zai)
	private EditText wj_zai;
	/** 确定*/
	@ViewInject(R.id.wj_qd)
	private Button wj_qd;
	/** 取消*/
	@ViewInject(R.id.wjmm_qx)
	private TextView wjmm_qx;
	/**
	 * Set in initview and used by every toast, including those raised from handler after a
	 * background request.
	 */
	Context context;
	RequestParams params = new RequestParams("utf-8");
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wangjimima);
		initview();
	}

	private void initview() {
		// Must run after setContentView, because it resolves the @ViewInject fields and binds the
		// @OnClick method against the inflated layout.
		ViewUtils.inject(this);
		context = this;
	}
    /** 设置三个按钮的点击事件*/
	@OnClick({R.id.wjmm_qx,R.id.wj_ma,R.id.wj_qd})
	public void click(View v){
		switch (v.getId()) {
		/** 取消*/
		case R.id.wjmm_qx:
			finish();
			break;
			/**发送验证码*/
		case R.id.wj_ma:
		{
			sendPos(v);
		}
		break;
		/**确定,发送服务器*/
		case R.id.wj_qd:
		{
			sendPost(v);
		}
		break;

		default:
			break;
		}
	}
    /**发送验证码*/
	public void sendPos(View V){
		// The empty test trims the text, but the length test below does not, so spaces count
		// toward the 11 characters; for example, ten digits plus a trailing space passes.
		if("".equals(wj_sj.getText().toString().trim())){
			Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}
		else if (11 != wj_sj.getText().toString().length()) {
			System.out.println("1111 "+wj_sj.getText().toString().length());
			Toast.makeText(context, "请输入正确的手机号11", Toast.LENGTH_SHORT).show();
		}
		else {
			// The button is disabled before the threads start, so a second tap cannot start a
			// second countdown on the shared counter.
			wj_ma.setEnabled(false);
			i=60;
			// The countdown runs independently of the request, so the button stays locked for the
			// full period even when sending fails.
			new Thread(new ClassCut()).start();
			new Thread(){
				@Override
				public void run() {
					// pos blocks on network I/O, which Android does not allow on the main thread.
					String data = pos();
					Bundle bundle = new Bundle();
					bundle.putString("data", data);
					Message message = Message.obtain();
					message.setData(bundle);
					// The result is handed to handler so the toast and any navigation run on the
					// main thread.
					handler.sendMessage(message);
				}
			}.start();		
		}
	}
	/**
	 * Created during construction on the main thread with no explicit looper, so its messages are
	 * processed there. It receives results from both pos and post.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {

			String data = msg.getData().getString("data");
			System.out.println("1111"+data);	
			// Only an exact match with the success text leads to the login screen; any other
			// message, including every code-sending reply, is just toasted and the user stays
			// here.
			if ("修改成功".equals(data)) {
				Toast.makeText(context,"修改成功，请登录",Toast.LENGTH_SHORT).show();
				Intent in=new Intent(Wangjimima.this,login.class);
				startActivity(in);
				finish();
			}
			else {
				Toast.makeText(context,data,Toast.LENGTH_SHORT).show();
			}
		}
	};
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**确定*/
	public void sendPost(View V){

		if("".equals(wj_sj.getText().toString().trim())){
			Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}
		else if (11 != wj_sj.getText().toString().length()) {
			System.out.println("1111 "+wj_sj.getText().toString().length());
			Toast.makeText(context, "请输入正确的手机号11", Toast.LENGTH_SHORT).show();
		}
		else if("".equals(wj_yz.getText().toString().trim())
				){
			Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();

		}
		else if("".equals(wj_xin.getText().toString().trim())
				){
			Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();

		}
		else if (6 > wj_xin.getText().toString().trim().length() ) {
			Toast.makeText(context, "密码长度不得少于六位", Toast.LENGTH_SHORT).show();

		}
		else if("".equals(wj_zai.getText().toString().trim())
				){
			Toast.makeText(context, "请再次输入密码", Toast.LENGTH_SHORT).show();

		}
		else if(!wj_zai.getText().toString().equals(wj_xin.getText().toString())){
			Toast.makeText(context, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
		}

		else {
			new Thread(){
				public void run() {
					String data = post();
					Bundle bundle = new Bundle();
					bundle.putString("data", data);
					Message message = Message.obtain();
					message.setData(bundle);
					handler.sendMessage(message);
				}

			}.start();	
		}
	};

	/** 提交手机号获取验证码*/
	public String pos(){
		String httpUrl = "http://app-server.example/rtapp/api/sendsms";
		HttpPost httpPost = null;
		HttpClient client = null;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		NameValuePair value = new BasicNameValuePair("mobile", wj_sj.getText().toString());
		list.add(value);
		HttpEntity entity = null;
		try {
			// Encoding with the fixed "UTF-8" charset; if this failed, entity would stay null and
			// the request would go out without a body.
			entity = new UrlEncodedFormEntity(list,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpPost = new HttpPost(httpUrl);
		httpPost.setEntity(entity);
		client = new DefaultHttpClient();
		HttpResponse res = null;
		try {
			res = client.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 请求失败时没有响应
		if (res == null) {
			client.getConnectionManager().shutdown();
			return "网络连接失败，请稍后重试";
		}
		HttpEntity m = res.getEntity();
		String result = "";
		try {
			Gson gson = new Gson();
			// The body is read as a JSON object and only its "msg" field is used. If one of the
			// caught exceptions fires, result keeps its initial empty string.
			Map<String,Object> data = gson.fromJson(EntityUtils.toString(m,"utf-8"), new TypeToken<Map<String,Object>>(){}.getType());
			System.out.println(data);
			result = data == null ? "" : (String) data.get("msg");
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("result= "+result);
		// Each call creates its own client and shuts it down here to release its connections.
		client.getConnectionManager().shutdown();
		return result;
	}
	/** 提交修改*/
	public String post(){
		String httpUrl = "http://app-server.example/rtapp/api/forgetpwd";
		HttpPost httpPost = null;
		HttpClient client = null;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The phone number and code are sent exactly as typed, while both passwords are trimmed
		// first.
		NameValuePair value = new BasicNameValuePair("mobile", wj_sj.getText().toString());
		NameValuePair value1 = new BasicNameValuePair("code",wj_yz.getText().toString());
		NameValuePair value2 = new BasicNameValuePair("password", wj_xin.getText().toString().trim());
		NameValuePair value3 = new BasicNameValuePair("repassword",wj_zai.getText().toString().trim());
		list.add(value);
		list.add(value1);
		list.add(value2);
		list.add(value3);
		HttpEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(list,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpPost = new HttpPost(httpUrl);
		httpPost.setEntity(entity);
		client = new DefaultHttpClient();
		HttpResponse res = null;
		try {
			res = client.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 请求失败时没有响应
		if (res == null) {
			client.getConnectionManager().shutdown();
			return "网络连接失败，请稍后重试";
		}
		HttpEntity m = res.getEntity();
		String result = "";
		try {
			Gson gson = new Gson();
			Map<String,Object> data = gson.fromJson(EntityUtils.toString(m,"utf-8"), new TypeToken<Map<String,Object>>(){}.getType());
			System.out.println(data);
			result = data == null ? "" : (String) data.get("msg");
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("result= "+result);
		client.getConnectionManager().shutdown();
		return result;
	}
	/** 设置获取验证码倒计时*/
	volatile int i=60;
	Handler handler1 = new Handler(){
		public void handleMessage(android.os.Message msg) {

			String data = msg.getData().getString("data");
			System.out.println("1111"+data);	
			Toast.makeText(context,data,Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Created on the main thread, so runnables posted from ClassCut can safely change the button
	 * there.
	 */
	private Handler mHandler = new Handler();
	class ClassCut implements Runnable{

		@Override
		public void run() {

			// Starting from 60, each pass decrements first: the labels run from "59s" down to
			// "0s", with a one-second sleep after each, which gives about 60 seconds in total.
			while (i > 0) {
				i--;
				final int left = i;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						wj_ma.setEnabled(false);
						wj_ma.setText(left+"s");

					}
				});

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// After the loop ends, the button is re-enabled with a resend label on the main
			// thread.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					wj_ma.setEnabled(true);
					wj_ma.setText("重新发送");
				}
			});
			// Resetting the counter leaves it ready for the next request, although sendPos also
			// sets it before starting.
			i=60;
		}
	}
}
