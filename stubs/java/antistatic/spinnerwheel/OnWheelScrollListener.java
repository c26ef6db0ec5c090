/*
 * Stand-in for android-spinnerwheel's scroll listener (antistatic.spinnerwheel): told when a
 * touch scroll of the wheel starts and when it has settled on an item.
 */
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {

	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);
}
