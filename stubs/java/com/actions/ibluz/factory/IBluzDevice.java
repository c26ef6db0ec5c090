/*
 * Stand-in for the connector interface of the Bluetooth story machine SDK (com.actions.ibluz),
 * members the app calls only. The device behind it is BluzDevice.
 */
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothDevice;

public interface IBluzDevice {

	void setOnConnectionListener(OnConnectionListener listener);

	void setOnDiscoveryListener(OnDiscoveryListener listener);

	void startDiscovery();

	void connect(BluetoothDevice device);

	boolean isEnabled();

	BluetoothDevice getConnectedDevice();

	BluetoothDevice getConnectedA2dpDevice();

	interface OnConnectionListener {
		void onConnected(BluetoothDevice device);

		void onDisconnected(BluetoothDevice device);
	}

	interface OnDiscoveryListener {
		void onConnectionStateChanged(BluetoothDevice device, int state);

		void onDiscoveryStarted();

		void onDiscoveryFinished();

		void onFound(BluetoothDevice device);
	}
}
