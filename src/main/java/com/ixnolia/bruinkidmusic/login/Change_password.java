/*
 * Changes the account password. queding checks the three fields in order and, if they pass, posts
 * the cached user id, the old password, the new password and its repeat to ConstantUtils.xg_mm. A
 * reply msg of "修改成功" shows a toast asking the user to log in again and opens LogInActivity; any
 * other reply or a network failure only shows a toast.
 */
package com.ixnolia.bruinkidmusic.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.android.ruitong.R;
import com.android.ruitong.utils.CacheUtils;
import com.android.ruitong.activity.login.LogInActivity;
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

public class Change_password extends Activity {
	@ViewInject(R.id.gm_ymm)
	private EditText gm_ymm;
	@ViewInject(R.id.gm_xmm)
	private EditText gm_xmm;
	/**
	 * gm_ymm, gm_xmm and xm are sent as oldpassword, password and repassword; xm must equal gm_xmm
	 * before anything is sent.
	 */
	@ViewInject(R.id.xm)
	private EditText xm;
	Context context;
	/**
	 * Read from the "serverlogin" cache in user() and sent as userid.
	 */
	String id;

	@Override
public void onCreate(Bundle savedInstanceState){
super.onCreate(savedInstanceState);
requestWindowFeature(Window.FEATURE_NO_TITLE);
setContentView(R.layout.genggaimima);
initview();
user();

}

private void initview() {
	ViewUtils.inject(this);
	context = this;	
}
@OnClick({R.id.gm_fh,	R.id.gm_qd})
public void click(View v){
	switch (v.getId()) {
	case R.id.gm_fh:
		Change_password.this.finish();
		break;
	case R.id.gm_qd:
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
private void user() {
	id=CacheUtils.getString(this, "serverlogin");
	System.out.println("id"+id);
	
}
/**
 * The first failing check shows its toast and stops. Emptiness is tested on trimmed text, but the
 * equality check and the request use untrimmed text, so "abc " and "abc" count as different.
 */
private void queding() {
	if("".equals(gm_ymm.getText().toString().trim())){
		Toast.makeText(context, "请输入正确的密码", 0).show();
	}else if("".equals(gm_xmm.getText().toString().trim())){
		Toast.makeText(context, "请输入新密码", 0).show();
	}else if("".equals(xm.getText().toString().trim())){
		Toast.makeText(context, "请重复输入新密码", 0).show();
	}else if(!gm_xmm.getText().toString().equals(xm.getText().toString())){
		Toast.makeText(context, "两次密码输入不一致", 0).show();
	}else{
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",id);		
		params.addBodyParameter("oldpassword", gm_ymm.getText().toString());
		params.addBodyParameter("password", gm_xmm.getText().toString());
		params.addBodyParameter("repassword", xm.getText().toString());
		HttpUtils Utils = new HttpUtils();//http客户端
		Utils.send(HttpRequest.HttpMethod.POST,ConstantUtils.xg_mm,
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
							// data is null when the body is empty, and msg is null when the key is
							// missing; both reach the "修改失败" toast instead of throwing.
							Object msg = data == null ? null : data.get("msg");
							// equals on the literal is false for any non-String msg, so such a
							// reply counts as failure.
							if ("修改成功".equals(msg)) {
								Toast.makeText(context, "修改成功，请重新登录", 0).show();
								// This screen is not finished, so it remains on the back stack
								// under LogInActivity.
								Intent intent=new Intent(Change_password.this,LogInActivity.class);
								startActivity(intent);
							}else{
								Toast.makeText(context, msg == null ? "修改失败" : msg.toString(), 0).show();
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(context, "修改失败，请检查网络", 0).show();
							
						}
					});
	}
}
}
