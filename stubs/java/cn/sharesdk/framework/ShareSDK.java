/*
 * Stand-in for ShareSDK's entry point (cn.sharesdk.framework): there are no share platforms here,
 * so initialising does nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
