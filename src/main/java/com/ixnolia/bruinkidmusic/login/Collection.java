/*
 * On creation it posts the cached user id to ConstantUtils.sc and shows the raw response body in a
 * toast; sc_fh finishes the screen. The MobclickAgent calls in onResume and onPause report the
 * screen's sessions.
 */
package com.ixnolia.bruinkidmusic.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.ruitong.R;
import com.android.ruitong.utils.CacheUtils;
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

public class Collection extends Activity {
	Context context;
/**
 * Filled in initview from the "serverlogin" cache and sent as userid.
 */
String id;
	@ViewInject(R.id.sc_fh)
	private ImageView sc_fh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection);
		initview();
		// Must follow initview, which sets the context and id that the request and its toast use.
		collection();
		
	}
	@OnClick({ R.id.sc_fh })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.sc_fh:
			Collection.this.finish();
			break;
		}
	}
	private void initview() {
		context = this;
		// Binds sc_fh and the @OnClick click method.
		ViewUtils.inject(this);
		id=CacheUtils.getString(this, "serverlogin");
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

	private void collection() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", id);		
		HttpUtils Utils = new HttpUtils();// http客户端
		Utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.sc,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body is shown unparsed, with Toast duration 0 (LENGTH_SHORT).
						Toast.makeText(context, responseInfo.result, 0).show();
						System.out.println("======" + responseInfo.result);
					}
					
					// Left empty, so a failed request shows nothing to the user.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	
	
}
}
