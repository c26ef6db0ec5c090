/*
 * Lets the signed-in user replace the phone number on their account in two steps. Pressing gg_hq
 * checks the typed number, posts it to ConstantUtils.zhuce_yanzheng so a verification code is
 * texted, and starts a ClassCut thread that counts the button down through mHandler. Pressing
 * genggai_qd posts the cached user id, the typed code and the number to ConstantUtils.xg_bd. On
 * the reply msg "修改成功" it saves the number under "mobile" in the "user" SharedPreferences and
 * opens BabyInfoActivity.
 */
package com.ixnolia.bruinkidmusic.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ruitong.R;
import com.android.ruitong.utils.CacheUtils;
import com.android.ruitong.activity.BabyInfoActivity;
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

import java.lang.reflect.Type;
import java.util.Map;

//更改手机号
public class Change_cell_phone extends Activity {

	Context context;
	String id;
	String mobile;
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * runnables that ClassCut posts here run on the UI thread, where the views may be touched.
	 */
	private Handler mHandler = new Handler();
	int i = 60;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.genggaishouji);
		// initview runs ViewUtils.inject, which fills the @ViewInject fields and binds click;
		// those fields stay null until it has run.
		initview();
		user();
	}

	private void user() {
		id=CacheUtils.getString(this, "serverlogin");
		System.out.println("id"+id);
	}

	private void initview() {
		ViewUtils.inject(this);
		context = this;
	}

	@OnClick({ R.id.gg_fh,R.id.gg_hq,R.id.genggai_qd })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.gg_fh:
			Change_cell_phone.this.finish();
			break;
		case R.id.gg_hq:
			huoqu();
			break;
		case R.id.genggai_qd:
			queding();
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Sends the code and number as typed, without the emptiness and length checks that huoqu
	 * applies.
	 */
	private void queding() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",id);
		params.addBodyParameter("code",gg_yz.getText().toString());
		params.addBodyParameter("mobile", gg_sj.getText().toString());
		HttpUtils Utils = new HttpUtils();//http客户端
		Utils.send(HttpRequest.HttpMethod.POST,ConstantUtils.xg_bd,
					params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Gson gson = new Gson();
							Type type = new TypeToken<Map<String, Object>>() {
							}.getType();
							//转换Json格式数据
							Map<String, Object> data = gson.fromJson(responseInfo.result, type);
							System.out.println("111"+data);
							// Success is an exact match on msg; any other text is shown as the
							// error.
							if("修改成功".equals(data.get("msg").toString())){
								Toast.makeText(context, data.get("msg").toString(), 0).show();
								SharedPreferences sp=getSharedPreferences("user", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor=sp.edit();
								editor.remove("mobile");
								// The number is read from gg_sj when the reply arrives, so an edit
								// made during the request is what gets stored; commit writes
								// synchronously.
								editor.putString("mobile", gg_sj.getText().toString());
								editor.commit();
								Intent intent=new Intent(Change_cell_phone.this,BabyInfoActivity.class);
								startActivity(intent);
								
							}else{
								Toast.makeText(context, data.get("msg").toString(), 0).show();
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(context, "网络连接失败，请稍后重试", 0).show();
						}
					});
	}

	//获取验证码
	@ViewInject(R.id.gg_sj)
	private EditText gg_sj;
	@ViewInject(R.id.gg_hq)
	private Button gg_hq;
	@ViewInject(R.id.gg_wz)
	private TextView gg_wz;
	@ViewInject(R.id.gg_fh)
	private ImageView gg_fh;
	@ViewInject(R.id.gg_yz)
	private EditText gg_yz;
	@ViewInject(R.id.genggai_qd)
	private Button genggai_qd;
	private void huoqu() {
		if("".equals(gg_sj.getText().toString().trim())){
			Toast.makeText(context, "请输入正确的手机号", 0).show();
		}else if(11!=gg_sj.getText().toString().length()){
			System.out.println("1111 "+gg_sj.getText().toString().length());
			Toast.makeText(context, "请输入正确的手机号", 0).show();
		}else{
			gg_hq.setEnabled(false);
			// The countdown starts before, and independently of, the code request, so it runs even
			// when onFailure fires.
			new Thread(new ClassCut()).start();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", gg_sj.getText().toString());
			HttpUtils Utils = new HttpUtils();// http客户端
			Utils.send(HttpRequest.HttpMethod.POST,
					ConstantUtils.zhuce_yanzheng, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Gson gson = new Gson();
							Type type = new TypeToken<Map<String, Object>>() {
							}.getType();
							//转换Json格式数据
							Map<String, Object> data = gson.fromJson(responseInfo.result, type);
							System.out.println("111"+data);
							Toast.makeText(context, data.get("msg").toString(), 0).show();
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(context, "验证码发送失败，请稍后重试", 0).show();
						}
					});
		}
	}
	// 倒计时，期间按钮不可用
	class ClassCut implements Runnable {
		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			// With i at 60 the loop runs 60 times: each pass lowers i, posts a label update and
			// sleeps one second, so the button shows 59s down to 0s over about a minute.
			while (i > 0) {			
				i--;
				// The runnable reads i when it runs on the UI thread, not when it is posted.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						gg_hq.setEnabled(false); // 按钮不可用
						gg_hq.setText(new StringBuilder(String.valueOf(i)).append("s")
								.toString());
						gg_wz.setText("已发送短信验证码到+"+ gg_sj.getText().toString());
						gg_hq.setBackgroundResource(R.drawable.yanzhengma1);
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// 下面是重新赋值
			mHandler.post(new Runnable() {					
				@Override
				public void run() {
					gg_hq.setEnabled(true);
					gg_hq.setText("重新发送");
					gg_hq.setBackgroundResource(R.drawable.chazhaodi2x);
				}
			});
			// Set back only after the loop, so the next tap on gg_hq starts a full 60-second
			// count.
			i = 60;
		}
	}

}
