package com.ixnolia.bruinkidmusic.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 封装SharedPreferences的工具类
 * 
 */
public class CacheUtils {

	private static SharedPreferences sp;

	/**
	 * 得到缓存的状态
	 * 
	 * @param contex
	 * @param key
	 * @return
	 */
	public static boolean getBoolean(Context contex, String key) {
		if (sp == null) {
			sp = contex.getSharedPreferences("config",
					contex.MODE_PRIVATE);
		}

		return sp.getBoolean(key, false);
	}

	/**
	 * 设置缓存的状态
	 * 
	 * @param contex
	 * @param key
	 * @param values
	 */
	public static void setBoolean(Context contex, String key, boolean values) {
		if (sp == null) {
			sp = contex.getSharedPreferences("config",
					contex
							.MODE_PRIVATE);
		}

		sp.edit().putBoolean(key, values)
				.commit();
	}
	/**
	 * 设置String缓存的状态
	 * 
	 * @param contex
	 * @param key
	 * @param values
	 */
	public static void setString(Context contex, String key, String values) {
		if (sp == null) {
			sp = contex.getSharedPreferences("config",
					contex
							.MODE_PRIVATE);
		}

		sp.edit().putString(key, values)
				.commit();
	}
	
	/**
	 * 得到String缓存的状态
	 * 
	 * @param contex
	 * @param key
	 */
	public static String getString(Context contex, String key) {
		if (sp == null) {
			sp = contex.getSharedPreferences("config",
					contex
							.MODE_PRIVATE);
		}

		return sp.getString(key, "");
	}
	
	
}
