/*
 * Stand-in for the story machine SDK's device factory (com.actions.ibluz): there is one story
 * machine in range, so every caller gets the same BluzDevice.
 */
package com.actions.ibluz.factory;

import android.content.Context;

public class BluzDeviceFactory {
	private static BluzDevice device;

	public static synchronized IBluzDevice getDevice(Context context) {
		if (device == null) {
			device = new BluzDevice();
		}
		return device;
	}
}
