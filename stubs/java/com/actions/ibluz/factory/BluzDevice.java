/*
 * Stand-in for the story machine that the Bluetooth SDK (com.actions.ibluz) drives: discovery
 * finds one device named "xionghaizi_S1", connect links it, and it then plays a short track list
 * (current track, duration, position advancing while playing, pause/play/select) and keeps the
 * custom commands it is sent (getLastCommand, for tests). Every callback is posted to the main
 * looper, so it arrives after the call that caused it has returned.
 */
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.actions.ibluz.manager.BluzManagerData;

import java.util.ArrayList;
import java.util.List;

public class BluzDevice implements IBluzDevice {
	private static final String NAME = "xionghaizi_S1";
	private static final String ADDRESS = "00:1A:7D:DA:71:13";
	/** Reported to OnDiscoveryListener.onConnectionStateChanged once connected. */
	private static final int STATE_CONNECTED = 14;
	/** Play states reported to OnMusicUIChangedListener.onStateChanged. */
	public static final int PLAYING = 1, PAUSED = 2;

	private static final String[] TRACKS = { "小红帽", "三只小猪", "龟兔赛跑", "丑小鸭" };
	private static final int[] DURATIONS = { 185000, 242000, 208000, 316000 };

	private OnConnectionListener connectionListener;
	private OnDiscoveryListener discoveryListener;
	private BluetoothDevice connected;
	private final List<Runnable> whenConnected = new ArrayList<Runnable>();

	private int current = 0;
	private boolean playing = false;
	private int position = 0; // ms played when `since` was taken
	private long since;
	private final Runnable trackEnd = new Runnable() {
		public void run() {
			select((current + 1) % TRACKS.length + 1);
		}
	};
	public final List<BluzManagerData.OnMusicEntryChangedListener> entryListeners = new ArrayList<BluzManagerData.OnMusicEntryChangedListener>();
	public final List<BluzManagerData.OnMusicUIChangedListener> uiListeners = new ArrayList<BluzManagerData.OnMusicUIChangedListener>();
	private int[] lastCommand;

	private final Handler main = new Handler(Looper.getMainLooper());

	private void post(Runnable r, long delay) {
		main.postDelayed(r, delay);
	}

	private static BluetoothAdapter adapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}

	/** The story machine as the radio sees it. Under Robolectric its name lives in the shadow. */
	private static BluetoothDevice storyMachine() {
		BluetoothDevice d = adapter().getRemoteDevice(ADDRESS);
		try {
			Object shadow = Class.forName("org.robolectric.shadow.api.Shadow")
					.getMethod("extract", Object.class).invoke(null, d);
			shadow.getClass().getMethod("setName", String.class).invoke(shadow, NAME);
		} catch (Exception e) {
			// not under Robolectric: the name comes from the radio
		}
		return d;
	}

	public void setOnConnectionListener(OnConnectionListener listener) {
		connectionListener = listener;
	}

	public void setOnDiscoveryListener(OnDiscoveryListener listener) {
		discoveryListener = listener;
	}

	public void startDiscovery() {
		post(new Runnable() {
			public void run() {
				if (discoveryListener != null) discoveryListener.onDiscoveryStarted();
			}
		}, 0);
		if (isEnabled()) {
			post(new Runnable() {
				public void run() {
					if (discoveryListener != null) discoveryListener.onFound(storyMachine());
				}
			}, 600);
		}
		post(new Runnable() {
			public void run() {
				if (discoveryListener != null) discoveryListener.onDiscoveryFinished();
			}
		}, 1500);
	}

	public void connect(final BluetoothDevice device) {
		if (device == null || !ADDRESS.equals(device.getAddress()) || !isEnabled()) return;
		post(new Runnable() {
			public void run() {
				if (connected != null) return;
				connected = device;
				start(0);
				if (discoveryListener != null) discoveryListener.onConnectionStateChanged(device, STATE_CONNECTED);
				if (connectionListener != null) connectionListener.onConnected(device);
				for (Runnable r : whenConnected) post(r, 0);
				whenConnected.clear();
			}
		}, 400);
	}

	public boolean isEnabled() {
		return adapter() != null && adapter().isEnabled();
	}

	public BluetoothDevice getConnectedDevice() {
		return connected;
	}

	public BluetoothDevice getConnectedA2dpDevice() {
		return connected;
	}

	/** Runs r on the main looper once the device is connected (at once, posted, if it is). */
	public void whenConnected(Runnable r) {
		if (connected != null) post(r, 0);
		else whenConnected.add(r);
	}

	// ---- music ----

	public int getPListSize() {
		return TRACKS.length;
	}

	public List<BluzManagerData.PListEntry> getPList(int start, int count) {
		List<BluzManagerData.PListEntry> list = new ArrayList<BluzManagerData.PListEntry>();
		for (int i = Math.max(start, 0); i < TRACKS.length && i < start + count; i++) {
			list.add(new BluzManagerData.PListEntry(TRACKS[i], i + 1));
		}
		return list;
	}

	public BluzManagerData.MusicEntry getEntry() {
		return new BluzManagerData.MusicEntry(TRACKS[current]);
	}

	public boolean isPlaying() {
		return playing;
	}

	public int getDuration() {
		return DURATIONS[current];
	}

	public int getCurrentPosition() {
		if (!playing) return position;
		return (int) Math.min(position + SystemClock.uptimeMillis() - since, getDuration());
	}

	public void play() {
		if (!playing && connected != null) {
			start(position);
			notifyState();
		}
	}

	public void pause() {
		if (playing) {
			position = getCurrentPosition();
			playing = false;
			main.removeCallbacks(trackEnd);
			notifyState();
		}
	}

	/** index is the entry's device index, 1 to getPListSize(); others are ignored. */
	public void select(int index) {
		if (index < 1 || index > TRACKS.length || connected == null) return;
		current = index - 1;
		start(0);
		notifyEntry();
		notifyState();
	}

	private void start(int from) {
		main.removeCallbacks(trackEnd);
		position = from;
		since = SystemClock.uptimeMillis();
		playing = true;
		main.postDelayed(trackEnd, getDuration() - from);
	}

	private void notifyEntry() {
		final BluzManagerData.MusicEntry entry = getEntry();
		post(new Runnable() {
			public void run() {
				for (BluzManagerData.OnMusicEntryChangedListener l : new ArrayList<BluzManagerData.OnMusicEntryChangedListener>(entryListeners))
					l.onChanged(entry);
			}
		}, 0);
	}

	private void notifyState() {
		final int state = playing ? PLAYING : PAUSED;
		post(new Runnable() {
			public void run() {
				for (BluzManagerData.OnMusicUIChangedListener l : new ArrayList<BluzManagerData.OnMusicUIChangedListener>(uiListeners))
					l.onStateChanged(state);
			}
		}, 0);
	}

	// ---- custom commands ----

	/** A command reaches the device only while it is connected. */
	public void receive(int key, int arg1, int arg2, byte[] data) {
		if (connected != null) lastCommand = new int[] { key, arg1, arg2 };
	}

	/** {key, arg1, arg2} of the last custom command sent, or null. */
	public int[] getLastCommand() {
		return lastCommand;
	}
}
