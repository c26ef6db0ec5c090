/*
 * Lazily creates a process-wide proxy that loads the "PatchAdInteract" class from the
 * "Letv_Ads.apk" plugin and gets its object through that class's static getInstance. The two
 * setters forward by reflection to that object and do nothing when it is null.
 */
package com.letv.ads;

import android.content.Context;

import com.letv.ads.client.ADClientFunction;
import com.letv.ads.utils.ReflectionUtils;
import com.letv.plugin.pluginloader.loader.JarLoader;

import java.util.HashMap;

public class PatchAdInteractProxy {
	private static final String TAG = "PatchAdInteractProxy";

	private static PatchAdInteractProxy instance;
	private static Object realObject;

	/**
	 * Synchronized so only one caller creates the instance; once it is set, a null realClass is
	 * never retried and the proxy stays inert.
	 */
	public synchronized static PatchAdInteractProxy getInstance(Context context) {
		if (instance == null) {
			instance = new PatchAdInteractProxy();
			Class<?> realClass = JarLoader.loadClass(context,
					"Letv_Ads.apk", "", "PatchAdInteract");
			if (realClass != null) {
				realObject = ReflectionUtils
						.callADObjectMethod(null, realClass, "getInstance",
								new Class[] { Context.class }, context);
			}
		}
		return instance;
	}

	public void setADClientFunction(
			ADClientFunction adClientFunction) {
		if (realObject != null) {
			ReflectionUtils.callADVoidMethod(realObject, realObject.getClass(),
					"setADClientFunction", new Class[] {
							ADClientFunction.class },
					adClientFunction);
		}
	}

	public void setAdParameter(Context context,
			HashMap<String, String> paramMap) {
		if (realObject != null) {
			ReflectionUtils.callADVoidMethod(realObject, realObject.getClass(),
					"setAdParameter", new Class[] { Context.class, HashMap.class },
					context, paramMap);
		}
	}

}
