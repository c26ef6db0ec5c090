/*
 * Reads the current year, month and day from Calendar, formats dates with SimpleDateFormat, and
 * tests whether a date falls on today or yesterday through a midnight-to-midnight window in the
 * default time zone.
 */
package com.dalbedor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {

	private static final String DEFAULT_FORMAT = "yyyy-MM-dd";

	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二",
			"星期三", "星期四", "星期五", "星期六" };

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * @return 当前月份，1到12
	 */
	public static int getCurrentMouth() {
		// Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getCurrentDayOfMonth() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 按yyyy-MM-dd格式化
	 */
	public static String getFormatDate(Date date) {
		return getFormatDate(date, DEFAULT_FORMAT);
	}

	public static String getFormatDate(Date date, String format) {
		// A new formatter on each call, so no formatter is shared between threads.
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * @return date是否在今天
	 */
	public static boolean IsToday(Date date) throws ParseException {
		return isDaysAgo(date, 0);
	}

	/**
	 * @return date是否在昨天
	 */
	public static boolean IsYesterday(Date date) throws ParseException {
		return isDaysAgo(date, 1);
	}

	/**
	 * date是否落在days天前的那一天（0点到24点）
	 */
	private static boolean isDaysAgo(Date date, int days) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(DEFAULT_FORMAT);
		// 当天0点
		Calendar start = Calendar.getInstance();
		// Formatting now as yyyy-MM-dd and parsing it back drops the time of day, leaving today's
		// midnight.
		start.setTime(format.parse(format.format(new Date())));
		start.add(Calendar.DAY_OF_MONTH, -days);
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.DAY_OF_MONTH, 1);
		// The window is half-open: for days = 1 a date at yesterday 00:00 counts, one at today
		// 00:00 does not; a null date throws NullPointerException here.
		return !date.before(start.getTime()) && date.before(end.getTime());
	}

	/**
	 * @return 星期几，如"星期一"
	 */
	public static String getWeekOfDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEK_DAYS
		// 0 to 6.
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
