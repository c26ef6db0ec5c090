/*
 * Forwards an ad SDK API to an implementation loaded at runtime from the "Letv_Ads.apk" plugin.
 * The first getInstance call initializes the plugin jars, loads the implementation class and
 * obtains its object through that class's static getInstance, keeping it in the static
 * realSubject. Every other method invokes the method of the same name and parameter types on
 * realSubject by reflection. While realSubject is null they do nothing, or return null or false,
 * so getInstance must run before any of them has an effect.
 */
package com.letv.ads;

import android.content.Context;

import com.letv.ads.bean.AdElementMime;
import com.letv.ads.bean.AdInfo;
import com.letv.ads.client.ADClickListener;
import com.letv.ads.client.ADEventListener;
import com.letv.ads.client.IAdServiceListener;
import com.letv.ads.utils.LogInfo;
import com.letv.ads.utils.ReflectionUtils;
import com.letv.plugin.pluginloader.loader.JarLoader;
import com.letv.plugin.pluginloader.loader.JarResources;
import com.letv.plugin.pluginloader.util.JarUtil;

import java.util.HashMap;
import java.util.Map;

public class AdSDKManagerProxy {

	private static final String TAG = "AdSDKManagerProxy";

	/**
	 * Set at the start of loading, so later getInstance calls skip the loading block whether or
	 * not realSubject was obtained.
	 */
	private static boolean hasInitJar = false;
	/**
	 * Plugin-side implementation object shared through the singleton; stays null until getInstance
	 * loads it, or if loading yields nothing.
	 */
	private static Object realSubject;

	public static AdSDKManagerProxy getInstance(Context context) {
		LogInfo.log(TAG, " getInstance hasInitJar=" + hasInitJar);
		// INSTANCE is created by the holder's static initializer, so this check always passes and
		// the proxy exists even when the plugin is unavailable.
		if (SingletonHolder.INSTANCE != null) {
			if (hasInitJar) {

			} else {
				hasInitJar = true;

				LogInfo.log(TAG, "before initJars");
				JarUtil.initJars(context, "");
				LogInfo.log(TAG, "after initJars");

				// 从插件中加载实现类
				Class<?> realClass = JarLoader.loadClass(context,
						"Letv_Ads.apk", "", "");

				// 调用实现类的getInstance方法
				realSubject = ReflectionUtils.callADObjectMethod(null,
						realClass, "getInstance", new Class[] { Context.class },
						context);

				// The resource object for the plugin's class loader is fetched here; within this
				// method it is only written to the log.
				JarResources jres = JarResources.getResourceByCl(JarLoader.getJarClassLoader(
						context, "Letv_Ads.apk", ""),context);
				LogInfo.log(TAG, "getInstance realClass=" + realClass
						+ "  realSubject=" + realSubject + "  jres=" + jres);
			}
		}
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Holder idiom: INSTANCE is built when SingletonHolder is first touched, which happens in
	 * getInstance.
	 */
	private static class SingletonHolder {

		private static final AdSDKManagerProxy INSTANCE = new AdSDKManagerProxy();

	};
	
	/**
	 * 广告初始化函数
	 * 
	 * @param context
	 * @param patms
	 */
	public void initAd(Context context, HashMap<String, String> patms) {
		if (realSubject != null) {
			// The Class array gives the parameter types used, together with the name, to find the
			// plugin method.
			ReflectionUtils.callADVoidMethod(realSubject, realSubject.getClass(), "initAd",
					new Class[] { Context.class, HashMap.class }, context, patms);
		}
	}

	/**
	 * 获取广告数据
	 * 
	 * @param context
	 * @param patms
	 * 
	 * @return AdInfo 广告数据对象，未加载插件时为null
	 * 
	 */
	public synchronized AdInfo getAD(Context context, HashMap<String, String> patms) {
		// getAD and playStartAndGetData share the instance lock, so these two data requests never
		// run at the same time through this proxy; the other forwarders take no lock.
		AdInfo adInfo = null;
		if (realSubject != null) {
			adInfo = (AdInfo) ReflectionUtils.callADObjectMethod(
					realSubject, realSubject.getClass(), "getAD", new Class[] {Context.class, HashMap.class}, context, patms);
		}
		return adInfo;
	}

	/**
	 * 
	 * @return true 设置为需要显示vip广告，false 设置为不需要显示vip广告
	 */
	public boolean isShowAd() {
		LogInfo.log(TAG, "");
		// Defaults to false when the plugin is not loaded.
		Boolean result = false;
		if (realSubject != null) {
			// isShowAd takes no arguments, so null is passed for the parameter types.
			result = (Boolean) ReflectionUtils.callADObjectMethod(
					realSubject, realSubject.getClass(), "isShowAd", null);
		}
		return result;
	}

	/**
	 * @param showAd
	 *            true 设置为需要显示vip广告，false 设置为不需要显示vip广告
	 * 
	 */
	public void setShowAd(boolean showAd) {
		LogInfo.log(TAG, "setShowAd showAd=" + showAd);
		if (realSubject != null) {
			// boolean.class names the primitive parameter, while showAd itself is autoboxed
			// through the varargs call.
			ReflectionUtils.callADVoidMethod(realSubject, realSubject.getClass(), "setShowAd",
					new Class[] { boolean.class }, showAd);
		}
	}

	public void setIsVip(boolean isVip) {
		LogInfo.log(TAG, "setIsVip isVip=" + isVip);
		if (realSubject != null) {
			ReflectionUtils.callADVoidMethod(realSubject, realSubject.getClass(), "setIsVip",
					new Class[] { boolean.class }, isVip);
		}
	}

	/**
	 * 是否播放离线广告
	 * 
	 * @param showOfflineAd
	 * 
	 */
	public void setShowOfflineAd(boolean showOfflineAd) {
		LogInfo.log(TAG, "setShowOfflineAd showOfflineAd=" + showOfflineAd);
		if (realSubject != null) {
			ReflectionUtils.callADVoidMethod(realSubject, realSubject.getClass(), "setShowOfflineAd",
					new Class[] { boolean.class }, showOfflineAd);
		}
	}

	/**
	 * @param adClickListener
	 * @see com.letv.ads.client.ADClickListener
	 */
	public void setADClickListener(ADClickListener adClickListener) {
		LogInfo.log(TAG, "setADClickListener adClickListener=" + adClickListener);
		if (realSubject != null) {
			ReflectionUtils.callADVoidMethod(realSubject, realSubject.getClass(), "setADClickListener",
					new Class[] { ADClickListener.class }, adClickListener);
		}
	}

	/**
	 * 下载离线广告物料
	 * 
	 * @param context
	 * @param params
	 * 
	 */
	public void downLoadOfflineAdMaterial(Context context,
			HashMap<String, String> params) {
		LogInfo.log(TAG, "getOfflineCachedVideoAd ");
		if (realSubject != null) {
			ReflectionUtils.callADVoidMethod(realSubject, realSubject.getClass(), "downLoadOfflineAdMaterial",
					new Class[] { Context.class, HashMap.class }, context, params);
		}
	}

	public void setAdTipsMessage(Map<String, String> adTipsMessage, Map<String, String> message) {
		LogInfo.log(TAG, "setAdTipsMessage ");
		if (realSubject != null) {
			ReflectionUtils.callADVoidMethod(realSubject, realSubject.getClass(), "setAdTipsMessage",
					new Class[] { Map.class, Map.class }, adTipsMessage, message);
		}
	}

	public ADEventListener getAdEventListener() {
		LogInfo.log(TAG, "getAdEventListener ");
		Object adEventListener = null;
		if (realSubject != null) {
			adEventListener = ReflectionUtils.callADObjectMethod(
					realSubject, realSubject.getClass(), "getAdEventListener", null);
		}
		// The plugin's result is cast to the host's ADEventListener interface; null when the
		// plugin is not loaded.
		return (ADEventListener) adEventListener;
	}

	/**
	 * @param listener
	 * @see com.letv.ads.client.IAdServiceListener
	 */
	public void setIAdServiceListener(IAdServiceListener listener) {
		LogInfo.log(TAG, "setIAdServiceListener ");
		if (realSubject != null) {
			ReflectionUtils.callADVoidMethod(realSubject, realSubject.getClass(), "setIAdServiceListener",
					new Class[] { IAdServiceListener.class }, listener);
		}
	}
	
	/**
	 * 开始播放并获取广告数据
	 * 
	 * @param patms
	 * @return AdInfo 广告数据对象，未加载插件时为null
	 */
	public synchronized AdInfo playStartAndGetData(HashMap<String, String> patms) {
		AdInfo adInfo = null;
		if (realSubject != null) {
			adInfo = (AdInfo) ReflectionUtils.callADObjectMethod(
					realSubject, realSubject.getClass(), "playStartAndGetData",
					new Class[] { HashMap.class }, patms);

		}
		return adInfo;

	}

	/**
	 * 播放过程中的消息通知
	 * 
	 * @param msgType
	 * @param msg
	 */
	public void msgNotification(int msgType, String msg) {
		LogInfo.log(TAG, "msgNotification type:" + msgType + ",value:" + msg);
		if (realSubject != null) {
			// int.class names the primitive parameter; msgType is autoboxed in the varargs call.
			ReflectionUtils.callADVoidMethod(realSubject, realSubject.getClass(), "msgNotification",
					new Class[] { int.class, String.class }, msgType, msg);
		}
	}
	
	/**
	 * Returns null without the plugin, otherwise the string the plugin builds for the given
	 * element.
	 */
	public String getClickThroughCombine(AdElementMime adElementMime) {

		String clickThroughCombine = null;
		if (realSubject != null) {
			clickThroughCombine = (String) ReflectionUtils.callADObjectMethod(
					realSubject, realSubject.getClass(), "getClickThroughCombine",
					new Class[] { AdElementMime.class }, adElementMime);
		}
		return clickThroughCombine;

	}

	public static final String P1 = "0";
	public static final String P2 = "00";
	public static final String P3 = "01";

}
