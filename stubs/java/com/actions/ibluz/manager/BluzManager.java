/*
 * Stand-in for the story machine SDK's manager (com.actions.ibluz), members the app calls only:
 * it reports ready once the device is connected, passes custom commands to the device and hands
 * out a music manager for the device's track list. Callbacks are posted to the main looper.
 */
package com.actions.ibluz.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.actions.ibluz.factory.BluzDevice;
import com.actions.ibluz.factory.IBluzDevice;

import java.util.List;

public class BluzManager implements IGlobalManager {
	private final BluzDevice device;
	private final Handler main = new Handler(Looper.getMainLooper());
	private Music music;
	private boolean released;

	public BluzManager(Context context, IBluzDevice device, final BluzManagerData.OnManagerReadyListener listener) {
		this.device = (BluzDevice) device;
		whenReady(listener);
	}

	/** One command key from a command type and a command code. */
	public static int buildKey(int type, int code) {
		return (type << 8) | (code & 0xff);
	}

	private void whenReady(final BluzManagerData.OnManagerReadyListener listener) {
		if (listener == null) return;
		device.whenConnected(new Runnable() {
			public void run() {
				if (!released) listener.onReady();
			}
		});
	}

	public void sendCustomCommand(int key, int arg1, int arg2, byte[] data) {
		if (!released) device.receive(key, arg1, arg2, data);
	}

	public void release() {
		released = true;
		if (music != null) {
			device.entryListeners.remove(music.entryListener);
			device.uiListeners.remove(music.uiListener);
		}
	}

	public IMusicManager getMusicManager(BluzManagerData.OnManagerReadyListener listener) {
		if (music == null) music = new Music();
		whenReady(listener);
		return music;
	}

	private class Music implements IMusicManager {
		BluzManagerData.OnMusicEntryChangedListener entryListener;
		BluzManagerData.OnMusicUIChangedListener uiListener;

		public void getPList(int start, int count, final BluzManagerData.OnPListEntryReadyListener listener) {
			final List<BluzManagerData.PListEntry> list = device.getPList(start, count);
			main.post(new Runnable() {
				public void run() {
					listener.onReady(list);
				}
			});
		}

		public int getPListSize() {
			return device.getPListSize();
		}

		public void setOnMusicUIChangedListener(final BluzManagerData.OnMusicUIChangedListener listener) {
			device.uiListeners.remove(uiListener);
			uiListener = listener;
			if (listener == null || released) return;
			device.uiListeners.add(listener);
			if (device.getConnectedDevice() != null) {
				main.post(new Runnable() {
					public void run() {
						listener.onStateChanged(device.isPlaying() ? BluzDevice.PLAYING : BluzDevice.PAUSED);
					}
				});
			}
		}

		public void setOnMusicEntryChangedListener(final BluzManagerData.OnMusicEntryChangedListener listener) {
			device.entryListeners.remove(entryListener);
			entryListener = listener;
			if (listener == null || released) return;
			device.entryListeners.add(listener);
			if (device.getConnectedDevice() != null) {
				main.post(new Runnable() {
					public void run() {
						listener.onChanged(device.getEntry());
					}
				});
			}
		}

		public int getDuration() {
			return device.getDuration();
		}

		public int getCurrentPosition() {
			return device.getCurrentPosition();
		}

		public void play() {
			device.play();
		}

		public void pause() {
			device.pause();
		}

		public void select(int index) {
			device.select(index);
		}
	}
}
