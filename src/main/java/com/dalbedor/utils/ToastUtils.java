/*
 * Shows a short-duration Toast with the given text in one call.
 */
package com.dalbedor.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * 显示短时提示
	 */
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
