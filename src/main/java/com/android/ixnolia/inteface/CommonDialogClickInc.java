package com.android.ixnolia.inteface;

public interface CommonDialogClickInc {
	public void onCommit();
}
