package com.android.ruitong;

/**
 * Implemented by a FlowTagLayout adapter that knows which tags start out selected.
 */
public interface OnInitSelectedPosition {
	boolean isSelectedPosition(int position);
}
