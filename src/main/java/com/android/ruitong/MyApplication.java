/*
 * Sets up process-wide services when the application starts and hands them out through static
 * accessors: the image loader, the WeChat API registered with the app id, the music service
 * binding through ServicesUtils and the Bluz device connection. Lifecycle callbacks track the
 * resumed activity. This lets a rest reminder, posted on a main-thread handler, show
 * TimeControllerFragment over whatever screen is in front when the delay runs out.
 */
package com.android.ruitong;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.actions.ibluz.factory.BluzDeviceFactory;
import com.actions.ibluz.factory.IBluzDevice;
import com.android.ruitong.fragment.TimeControllerFragment;
import com.android.ruitong.musicplayers.MusicPlayService;
import com.android.ruitong.utils.CacheUtils;
import com.android.ruitong.utils.ServicesUtils;
import com.dalbedor.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 应用：图片加载、微信接口、音乐播放服务和故事机连接都在这里取。
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate; getmService reads it, so it is usable only after the application has been
	 * created.
	 */
	public static Context mContext;
	// 微信支付用的接口
	public static IWXAPI msgApi;
	// 休息提醒：前台的界面和到时显示提醒
	private static Activity frontActivity;
	private static final Handler restHandler = new Handler(Looper.getMainLooper());
	private static final Runnable restReminder = new Runnable() {
		@Override
		public void run() {
			// If no activity is resumed when the timer fires, the reminder is dropped, not queued.
			if (frontActivity != null) {
				new TimeControllerFragment().show(frontActivity);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(Constants.WECHAT_APPID);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override public void onActivityResumed(Activity activity) { frontActivity = activity; }
			// Clears only when the paused activity is the one being tracked, so a pause of any
			// other activity leaves the tracked one in place.
			@Override public void onActivityPaused(Activity activity) { if (frontActivity == activity) frontActivity = null; }
			@Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
			@Override public void onActivityStarted(Activity activity) {}
			@Override public void onActivityStopped(Activity activity) {}
			@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			@Override public void onActivityDestroyed(Activity activity) {}
		});
		scheduleRest(this);
	}

	/**
	 * 休息提醒：开着"btnRelax"时，"releaseTime"分钟后在前台界面显示提醒（应用启动和保存设置时重新计时）
	 */
	public static void scheduleRest(Context context) {
		// Removing first makes each call restart the countdown instead of stacking reminders; with
		// btnRelax off, this call only cancels a pending reminder.
		restHandler.removeCallbacks(restReminder);
		if (CacheUtils.getBoolean(context, "btnRelax")) {
			// Minutes become milliseconds as a long: releaseTime 30 gives 1,800,000 ms.
			restHandler.postDelayed(restReminder, CacheUtils.getInt(context, "releaseTime") * 60000L);
		}
	}

	/**
	 * 启动并绑定音乐播放服务（只做一次）
	 */
	public static void init(Context context) {
		ServicesUtils.getInstance(context);
	}

	/**
	 * 绑定完成前为null
	 */
	public static MusicPlayService getmService() {
		return ServicesUtils.getInstance(mContext).getmService();
	}

	/**
	 * 故事机的蓝牙连接
	 */
	public static IBluzDevice getBluzConnector(Context context) {
		return BluzDeviceFactory.getDevice(context);
	}
}
