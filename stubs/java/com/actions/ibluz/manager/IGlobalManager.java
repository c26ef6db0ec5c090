/*
 * Stand-in for the story machine SDK's global manager interface (com.actions.ibluz): custom
 * commands and release, as the app calls them.
 */
package com.actions.ibluz.manager;

public interface IGlobalManager {

	void sendCustomCommand(int key, int arg1, int arg2, byte[] data);

	void release();
}
