package com.android.ruitong;

import android.app.Activity;

import com.android.ruitong.utils.GetDeviceInfo;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

	/** Width in pixels of the activity's display. */
	public static int getScreenWidth(Activity activity) {
		return GetDeviceInfo.getScreenWidth(activity);
	}
}
