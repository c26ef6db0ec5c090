/*
 * A null-safe emptiness check for any CharSequence.
 */
package com.dalbedor.utils;

public class StringUtils {

	/**
	 * @return str为null或长度为0时返回true
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
