/*
 * Splash screen that fetches startup images on a worker thread when it is created and routes the
 * outcome through handler. A non-empty list (message 0) shows the first image and moves on four
 * seconds later. A failed request, a status other than 1, an empty list or an exception sends
 * message 1 at once. Message 1 opens MainActivity when the IS_START_MAIN flag is cached as true,
 * otherwise GuideActivity, and then finishes the splash.
 */
package com.android.ruitong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.StartUp;
import com.android.ruitong.utils.CacheUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StartUpActivity extends Activity {

	/**
	 * Cache key whose boolean chooses between the main screen and the guide screen.
	 */
	public static final String IS_START_MAIN = "is_start_main";
	// 开屏广告
	private ImageView splashView;

	/**
	 * Replaced by the worker thread before message 0 is sent, so the handler reads the filled
	 * list.
	 */
	List<StartUp> startUpList = new ArrayList<StartUp>();

	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_up);

		splashView = (ImageView) findViewById(R.id.start_image);
		fetchStartUp();
	}

	/**
	 * 获取启动图
	 */
	private void fetchStartUp() {
		Thread fetchThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					Log.e("LANYA", "...............");
					ServerFeedBack serverFeedBack = ServerHelper.getInstance()
							.startupEntry();
					if (serverFeedBack.getStatus() == 1) {
						startUpList = FeedBackAnalyzeHelper.getInstance()
								.getStartUp(serverFeedBack);
						// An empty list counts as failure, so case 0 can read element 0 without a
						// bounds error.
						handler.sendEmptyMessage(startUpList.isEmpty() ? 1 : 0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
				}
			}
		});
		fetchThread.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				ImageLoader.getInstance().displayImage(
						startUpList.get(0).getIcon(), splashView, imageOptions);

				// Posts message 1 after 4 * 1000 = 4000 ms, which leaves the image on screen for
				// four seconds before the next screen opens.
				handler.sendEmptyMessageDelayed(1, 4 * 1000);
				break;
			case 1:

				if (CacheUtils.getBoolean(StartUpActivity.this, IS_START_MAIN)) {
					startActivity(new Intent(getApplicationContext(),
							MainActivity.class));
				} else {
					startActivity(new Intent(getApplicationContext(),
							GuideActivity.class));
				}

				finish();
				break;

			}
		};
	};

}
