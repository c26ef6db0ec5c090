/*
 * Callback with one method that receives a switch's new on or off state.
 */
package com.ixnolia.bruinkidmusic.login;

public interface OnSwitchListener{
	public void onSwitched(boolean isSwitchOn);//public 可以不写
}
