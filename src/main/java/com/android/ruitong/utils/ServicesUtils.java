/*
 * Starts MusicPlayService and binds to it, sharing one lazily created instance. The service
 * reference is filled in asynchronously by onServiceConnected, so getmService returns null until
 * the binding completes.
 */
package com.android.ruitong.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.ruitong.musicplayers.MusicPlayService;

public class ServicesUtils {
	private static ServicesUtils instance;
	private Context context = null;
	MusicPlayService mService;
	public ServicesUtils(Context context) {
		this.context = context;
		Intent mIntent = new Intent(context, MusicPlayService.class);
		context.startService(mIntent);
		context.bindService(mIntent, connection,
				Context.BIND_AUTO_CREATE);
	}
	public static ServicesUtils getInstance(Context context) {
		// Only the first caller's Context is kept; later calls return the existing instance and
		// ignore their argument.
		if (instance == null) {
			instance = new ServicesUtils(context);
		}
		return instance;
	}
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((MusicPlayService.LocalBinder) service).getService();
			System.out.println("1null?" + (mService == null));
			// Passes the stored context to the service as soon as it connects.
			mService.setContext(context);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	
	public MusicPlayService getmService() {
		return mService;
	}
	public void setmService(MusicPlayService mService) {
		this.mService = mService;
	}
}
