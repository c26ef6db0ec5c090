/*
 * Shows, hides, toggles and queries the soft keyboard through InputMethodManager. Every method
 * fetches the manager from the given Context; the static field only keeps the last one fetched.
 */
package com.dalbedor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {

	private static InputMethodManager inputMethodManager;

	public static void show(Context context, View view) {
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the keyboard even without an explicit user request; view should be the
		// one taking input.
		inputMethodManager.showSoftInput(view,
				InputMethodManager.SHOW_FORCED);
	}

	public static void hide(Context context) {
		// Context must be an Activity or the cast throws ClassCastException. Nothing happens while
		// the window has no decor view or no window token.
		View decorView = ((Activity) context).getWindow()
				.peekDecorView();
		if ((decorView != null) && (decorView.getWindowToken() != null)) {
			inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					decorView.getWindowToken(), 0);
		}
	}

	public static void toggle(Context context) {
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flips the keyboard state; HIDE_NOT_ALWAYS keeps it open if it was shown with
		// SHOW_FORCED.
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static boolean isShow(Context context, View view) {
		// isActive(view) tells whether view is the input method's current target, which is not the
		// same as the keyboard being visible.
		return ((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive(view);

	}

}
