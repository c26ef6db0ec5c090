/*
 * Stand-in for the story machine SDK's music manager interface (com.actions.ibluz), members the
 * app calls only. Listeners are called back on the main looper, after the call returns.
 */
package com.actions.ibluz.manager;

public interface IMusicManager {

	/** Answers entries start .. start+count-1 that exist (possibly none) through listener. */
	void getPList(int start, int count, BluzManagerData.OnPListEntryReadyListener listener);

	int getPListSize();

	void setOnMusicUIChangedListener(BluzManagerData.OnMusicUIChangedListener listener);

	void setOnMusicEntryChangedListener(BluzManagerData.OnMusicEntryChangedListener listener);

	/** ms */
	int getDuration();

	/** ms */
	int getCurrentPosition();

	void play();

	void pause();

	/** index: PListEntry.index */
	void select(int index);
}
