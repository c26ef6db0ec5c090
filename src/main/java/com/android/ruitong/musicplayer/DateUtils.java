package com.android.ruitong.musicplayer;

import java.util.Locale;

/**
 * 时间格式
 */
public class DateUtils {

	/** Seconds as "mm:ss" (minutes keep counting past 59). */
	public static String changSecondsToTime(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
