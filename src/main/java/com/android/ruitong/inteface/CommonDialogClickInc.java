/*
 * A single-method callback whose implementers put the action to run in onCommit, which takes no
 * arguments and returns nothing.
 */
package com.android.ruitong.inteface;

public interface CommonDialogClickInc {
	public void onCommit();
}
