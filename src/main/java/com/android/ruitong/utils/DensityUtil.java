package com.android.ruitong.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtil {

	/** dp to the nearest whole pixel of this screen. */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
