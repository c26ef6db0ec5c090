/*
 * Manages a Bluetooth connection screen. The connect button checks for Bluetooth hardware, asks
 * the user to enable Bluetooth if needed, then starts device discovery. bindViews finds the views
 * and calls initBluetooth, which takes the connector from MyApplication and registers the
 * connection and discovery listeners. A manager object exists only between onConnected and
 * onDisconnected, and onDestroy unregisters both listeners and releases any manager still held.
 */
package com.android.ruitong.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IGlobalManager;
import com.android.ruitong.MyApplication;
import com.android.ruitong.R;
import com.dalbedor.base.BaseFragment;

@SuppressLint("InflateParams")
public class CopyOfStoryMachineFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Cached so the layout is inflated and bound only once; onCreateView detaches it from any old
	 * parent before returning it.
	 */
	View rootView = null;
	
	private FrameLayout frameLayout;
	private LinearLayout linearLayout;
	private RelativeLayout disconnectedLayout;
	private RelativeLayout connectedLayout;
	private ImageView progressView;
	private ImageView connectButton;
	Button actionButton;
	
	private BluetoothAdapter bluetoothAdapter;
	private IBluzDevice bluzDevice = null;
	private ViewGroup.LayoutParams layoutParams;
	/**
	 * Non-null only while a device is connected; created in onConnected and released in
	 * onDisconnected or onDestroy.
	 */
	private IGlobalManager globalManager = null;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Clearing the listeners keeps the connector from calling back into this fragment after it
		// is destroyed.
		if (bluzDevice != null) {
			bluzDevice.setOnConnectionListener(null);
			bluzDevice.setOnDiscoveryListener(null);
		}
		if (globalManager != null) {
			globalManager.release();
			globalManager = null;
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			if (rootView == null) {
				rootView = inflater.inflate(R.layout.main_tab3_fragment, null);
				try {
					bindViews(rootView);
				} catch (Exception e) {}
			} 
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;

	}

	private void bindViews(View view) {
		connectButton = (ImageView) view.findViewById(R.id.but_lianjie);
		disconnectedLayout = (RelativeLayout) view.findViewById(R.id.weilianjie);
		connectedLayout = (RelativeLayout) view.findViewById(R.id.lianjiechenggong);
		actionButton = (Button) view.findViewById(R.id.button1);
		actionButton.setOnClickListener(this);
		connectButton.setOnClickListener(this);
		
		progressView = (ImageView) view.findViewById(R.id.progssss);
		initBluetooth();
	}
	
	private void initBluetooth() {
		// getDefaultAdapter returns null on a device without Bluetooth, and onClick checks for
		// that before using the adapter.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		// The listeners are set here, so connection events reach this fragment as soon as its
		// views are bound.
		bluzDevice = MyApplication.getBluzConnector(getActivity());
		bluzDevice.setOnConnectionListener(connectionListener);
		bluzDevice.setOnDiscoveryListener(discoveryListener);
	}

	// Creates the manager once a device connects and releases it on disconnect
	private IBluzDevice.OnConnectionListener connectionListener = new IBluzDevice.OnConnectionListener() {
		@Override
		public void onConnected(BluetoothDevice device) {
			// The manager is built around the connected connector; its ready callback is empty, so
			// nothing here waits on it.
			globalManager = new BluzManager(getActivity(), bluzDevice,
					new BluzManagerData.OnManagerReadyListener() {
						@Override
						public void onReady() {
						}
					});
		}

		@Override
		public void onDisconnected(BluetoothDevice device) {
			globalManager.release();
			globalManager = null;
		}
	};

	private IBluzDevice.OnDiscoveryListener discoveryListener = new IBluzDevice.OnDiscoveryListener() {
		@Override
		public void onConnectionStateChanged(BluetoothDevice device, int state) {}

		@Override
		public void onFound(BluetoothDevice device) {}

		@Override
		public void onDiscoveryStarted() {}

		@Override
		public void onDiscoveryFinished() {}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_lianjie:
			// Acts only when no device is connected. Without hardware it shows a toast; with
			// Bluetooth off it asks the system to enable it and returns without scanning.
			if (bluzDevice.getConnectedDevice() == null) {
				if (bluetoothAdapter == null) {
					Toast.makeText(getActivity(), "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
				} else {
					if (!bluetoothAdapter.isEnabled()) {
						requestEnable();
						break;
					}
					// Shows the not-connected panel and hides the connected one while discovery
					// runs.
					connectedLayout.setVisibility(View.GONE);
					disconnectedLayout.setVisibility(View.VISIBLE);
					startScan();
				}

			}
			
			break;
		default:
			break;
		}
	}

	private void startScan() {
		bluzDevice.startDiscovery();
	}
	
	private void requestEnable() {
		Intent intent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// Opens the system prompt to turn Bluetooth on; the result comes back with request code 1.
		startActivityForResult(intent, 1);
	}
	
	

}
