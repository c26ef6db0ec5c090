package com.android.ruitong.utils;

import android.content.Context;

/**
 * 设备信息
 */
public class GetDeviceInfo {

	/** Screen width in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
