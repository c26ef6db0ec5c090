/*
 * Lazily created singleton that holds a stack of activities, so the newest one, or every open
 * activity of one class, can be finished together.
 */
package com.android.ruitong.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录打开的Activity，以便一起关闭（例如支付完成后关闭购买页和支付页）
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 关闭最后加入的Activity
	 */
	public void finishActivity() {
		if (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}

	/**
	 * 关闭该类的所有Activity
	 */
	public void finishActivity(Class<?> cls) {
		// Walks from the top down so that removing entry i does not shift the entries still to be
		// checked; it matches the exact class, not subclasses.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).getClass().equals(cls)) {
				activityStack.remove(i).finish();
			}
		}
	}
}
