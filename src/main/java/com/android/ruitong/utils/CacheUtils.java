/*
 * Wraps one SharedPreferences file named config behind static getters and setters for boolean,
 * String and int values. The static sp is filled lazily from whichever Context reaches it first,
 * and every later call shares it and ignores its own Context. Missing keys read as false, an empty
 * string or 0, and each setter writes with commit, which blocks until the change is stored.
 */
package com.android.ruitong.utils;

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
	 * 设置String缓存的状态：键值成对给出（key1, value1, key2, value2...）
	 * 
	 * @param contex
	 * @param keyValues
	 */
	public static void setString(Context contex, String... keyValues) {
		if (sp == null) {
			sp = contex.getSharedPreferences("config",
					contex
							.MODE_PRIVATE);
		}

		SharedPreferences.Editor editor = sp.edit();
		// Takes keys and values in alternating order, and a trailing key without a value is
		// dropped: for (a, 1, b) the length is 3, i=0 passes 1 < 3 and stores a=1, then i=2 fails
		// 3 < 3, so b is never written.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			editor.putString(keyValues[i], keyValues[i + 1]);
		}
		editor.commit();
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
	
	
	/**
	 * 得到int缓存的状态，未设置时为0
	 */
	public static int getInt(Context contex, String key) {
		if (sp == null) {
			sp = contex.getSharedPreferences("config",
					contex.MODE_PRIVATE);
		}

		return sp.getInt(key, 0);
	}

	/**
	 * 设置int缓存的状态
	 */
	public static void setInt(Context contex, String key, int values) {
		if (sp == null) {
			sp = contex.getSharedPreferences("config",
					contex.MODE_PRIVATE);
		}

		sp.edit().putInt(key, values).commit();
	}
}
