/*
 * Acts as a fragment that forwards in-player ad calls to a plugin fragment held in the inherited
 * pluginFragment. The constructor attaches a Bundle of package, class and archive names, then
 * calls initPluginFragment. After that, each public method calls the same-named method on
 * pluginFragment through ReflectionUtils, passing the declared parameter types. When
 * pluginFragment is null, void calls do nothing and getters return null.
 */
package com.letv.ads.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.ads.bean.AdElementMime;
import com.letv.ads.bean.AdInfo;
import com.letv.ads.client.ADEventListener;
import com.letv.ads.client.ClientInPlayerFunction;
import com.letv.ads.client.ClientVideoEventListener;
import com.letv.ads.utils.ReflectionUtils;
import com.letv.plugin.pluginloader.fragment.ProxyFragment;

import java.util.HashMap;

public class InplayerADFragmentProxy extends ProxyFragment {
	private static final String TAG = "InplayerADFragmentProxy";

	public InplayerADFragmentProxy(Context context) {
		Bundle bundle = new Bundle();
		bundle.putString("extra.packagename", "com.letv.adsdk");
		bundle.putString("extra.class", "ui.fragment.ADPlayFragment");
		bundle.putString("extra.jarname", "Letv_Ads.apk");
		// The arguments are attached before initPluginFragment is called, so they are already in
		// place when it runs.
		setArguments(bundle);
		initPluginFragment(context);
	}

	/**
	 * These lifecycle overrides only delegate to ProxyFragment and add no behaviour.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void setClientFunction(final ClientInPlayerFunction clientFunction) {
		// The lookup uses the method name and the Class array on pluginFragment's runtime class.
		// Both must match the plugin's declared signature exactly, here a single
		// ClientInPlayerFunction parameter.
		if (pluginFragment != null) {
            ReflectionUtils.callADVoidMethod(pluginFragment,pluginFragment.getClass(), "setClientFunction",
					new Class[] { ClientInPlayerFunction.class }, clientFunction);
        }
	}

	/**
	 * 
	 * 暂停广告状态改变用的监听
	 * 
	 */
	public interface OnPauseADListener {

		/**
		 * 暂停广告显示状态
		 * 
		 * @param isDisplay
		 */
		void onPauseAdVisible(boolean isDisplay);
	}

	/**
	 * 
	 * 设置获取暂停广告显示时间监听
	 * 
	 * @param listener
	 */
	public void setPauseAdsListener(final OnPauseADListener listener) {
		if (pluginFragment != null) {
            // The declared parameter type is this class's nested OnPauseADListener interface, so
            // the plugin method must accept that exact type.
            ReflectionUtils.callADVoidMethod(pluginFragment,pluginFragment.getClass(), "setPauseAdsListener",
					new Class[] { OnPauseADListener.class }, listener);
        }
	}

	public void showPauseAD(AdElementMime pauseElement) {
		// Passes the element on unchanged; showing the pause ad is left entirely to the plugin
		// fragment.
		if (pluginFragment != null) {
            ReflectionUtils.callADVoidMethod(pluginFragment,pluginFragment.getClass(), "showPauseAD",
					new Class[] { AdElementMime.class }, pauseElement);
        }
	}

	/** 初始化广告后才可以调用以下的方法 ***/

	/**
	 * 只有广告初始化了以后才能调用
	 * 
	 * @return
	 */
	public synchronized AdInfo getAD(Context context,
			HashMap<String, String> mapifn) {
		// Because the method is synchronized, concurrent calls on the same proxy run one at a
		// time. The parameter types are declared as Context and HashMap, and the reflective result
		// is cast to AdInfo. A null is returned without any plugin call when pluginFragment is
		// null.
		if (pluginFragment != null)  {
            return (AdInfo) ReflectionUtils.callADObjectMethod(pluginFragment, pluginFragment.getClass(),
					"getAD",
					new Class[] { Context.class, HashMap.class }, context,
                    mapifn);
        }
        return null;

	}

	public ClientVideoEventListener getClientVideoEventListener() {
		if (pluginFragment != null) {
            // A null parameter-type array selects the plugin's no-argument
            // getClientVideoEventListener.
            return (ClientVideoEventListener) ReflectionUtils
                    .callADObjectMethod(pluginFragment, pluginFragment.getClass(),
                            "getClientVideoEventListener", null);
        }
        return null;
	}

	public ADEventListener getADEventListener() {
		if (pluginFragment != null) {
            // Like the call above, this looks up a no-argument method and casts its result, here
            // to ADEventListener.
            return (ADEventListener) ReflectionUtils.callADObjectMethod(pluginFragment, pluginFragment.getClass(),
					"getADEventListener", null);
        }
        return null;
	}

}
