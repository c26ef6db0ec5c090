/*
 * Sizes a video container to the full screen width, with the height scaled by the video's aspect
 * ratio, and centers it in its RelativeLayout parent.
 */
package com.android.ruitong.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class VideoLayoutParams {
	public static RelativeLayout.LayoutParams computeContainerSize(Context context,
			int videoWidth, int videoHeight) {
		int widthHeight = GetDeviceInfo.getScreenWidth(context);
		// Integer division: a 1080-pixel screen and a 1920x1080 video give 1080*1080/1920 = 607. A
		// videoWidth of zero throws.
		int heightWidth = (widthHeight * videoHeight) / videoWidth;
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		p.width = widthHeight;
		p.height = heightWidth;

		p.addRule(RelativeLayout.CENTER_IN_PARENT);
		return p;
	}
}
