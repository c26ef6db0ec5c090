/*
 * Stand-in for the story machine SDK's data and listener types (com.actions.ibluz), members the
 * app uses only.
 */
package com.actions.ibluz.manager;

import java.util.List;

public class BluzManagerData {

	public static class FolderEntry {
	}

	/** The track the device is on. */
	public static class MusicEntry {
		public String name;

		public MusicEntry(String name) {
			this.name = name;
		}
	}

	/** A play list row; index is the device's own number for it (from 1), what select takes. */
	public static class PListEntry {
		public String name;
		public int index;

		public PListEntry(String name, int index) {
			this.name = name;
			this.index = index;
		}
	}

	public interface OnManagerReadyListener {
		void onReady();
	}

	public interface OnMusicEntryChangedListener {
		void onChanged(MusicEntry entry);
	}

	/** state 1 is playing, 2 paused. */
	public interface OnMusicUIChangedListener {
		void onStateChanged(int state);

		void onLoopChanged(int loopMode);
	}

	public interface OnPListEntryReadyListener {
		void onReady(List<PListEntry> list);
	}
}
