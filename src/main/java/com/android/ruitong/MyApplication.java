package com.android.ruitong;

import android.app.Application;
import android.content.Context;

import com.actions.ibluz.factory.BluzDeviceFactory;
import com.actions.ibluz.factory.IBluzDevice;
import com.android.ruitong.musicplayers.MusicPlayService;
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

	public static Context mContext;
	// 微信支付用的接口
	public static IWXAPI msgApi;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(Constants.WECHAT_APPID);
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
