package com.android.ruitong.play;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.actions.ibluz.factory.BluzDeviceFactory;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IGlobalManager;

public class BluetoothHelpers {
	private static BluetoothHelpers instance;// 实例
	private static Activity activity = null;
	private static IBluzDevice device = null;// 设备
	private static IGlobalManager globalManager = null;// 全局设置


	/**
	 * Only the first caller's activity is stored; it is later passed to the BluzManager on
	 * connect.
	 */
	public static BluetoothHelpers getInstance(Activity act) {

		if (instance == null) {
			instance = new BluetoothHelpers();
			activity = act;

			initData(activity);
		}

		return instance;

	}

	// 初始化数据
	public static void initData(Activity activity) {

		setUp(activity);

	}



	
	// 初始化设备
	public static void setUp(Activity activity) {
		device = BluzDeviceFactory.getDevice(activity);

		device.setOnConnectionListener(mOnConnectionListener);

	}

	// 拿到设备
	public static IBluzDevice.OnConnectionListener mOnConnectionListener = new IBluzDevice.OnConnectionListener() {

		@Override
		public void onDisconnected(BluetoothDevice device) {

		}

		@Override
		public void onConnected(BluetoothDevice device) {

			// globalManager exists only after a connection is reported; until then setTime sends
			// nothing.
			globalManager = new BluzManager(activity, BluetoothHelpers.device,
					new BluzManagerData.OnManagerReadyListener() {

						@Override
						public void onReady() {

						}
					});

		}
	};

	/**
	 * 定时
	 */
	public void setTime(int time) {

		// Code 0 sends arguments 0 and 0. Codes 1, 2 and 3 send 1 with 15, 30 or 45. Any other
		// value, or any value before a device has connected, sends nothing.
		if (globalManager == null) {
			return;
		}
		if (time == 0) {
			globalManager.sendCustomCommand(BluzManager.buildKey(4, 0xa4), 0,
					0, null);
		} else if (time == 1) {
			globalManager.sendCustomCommand(BluzManager.buildKey(4, 0xa4), 1,
					15, null);
		} else if (time == 2) {
			globalManager.sendCustomCommand(BluzManager.buildKey(4, 0xa4), 1,
					30, null);
		} else if (time == 3) {

			globalManager.sendCustomCommand(BluzManager.buildKey(4, 0xa4), 1,
					45, null);
		}
	}

}
