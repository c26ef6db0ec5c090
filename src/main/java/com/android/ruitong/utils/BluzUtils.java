package com.android.ruitong.utils;

import android.content.Context;

import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;

/*
 * 故事机管理: one BluzManager for the story machine connector, shared by MainActivity and
 * BluetoothHelper.
 */
public class BluzUtils {
	/** 故事机已连接并就绪 (set when the manager reports ready, i.e. once the device is connected) */
	public static boolean equals = false;
	private static BluzUtils instance;
	private static BluzManager bluzManager;

	// Only the first caller's context and device are used.
	public static BluzUtils getInstance(Context context, IBluzDevice device) {
		if (instance == null) {
			instance = new BluzUtils();
			bluzManager = new BluzManager(context, device, new BluzManagerData.OnManagerReadyListener() {
				@Override
				public void onReady() {
					equals = true;
				}
			});
		}
		return instance;
	}

	public static BluzManager getBluzManagers() {
		return bluzManager;
	}
}
