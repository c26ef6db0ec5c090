package com.android.ruitong.activity.sign;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历工具: builds the cells of a month view, six weeks from Sunday to Saturday, with the days of
 * the previous and next month that fill the first and last weeks. Months are 1-based.
 */
public class CalendarTool {

	private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

	private int mCurrenYear;
	private int mCurrenMonth;

	public CalendarTool(Context context) {
		Point now = getNowCalendar();
		mCurrenYear = now.x;
		mCurrenMonth = now.y;
	}

	/**
	 * @return x = this year, y = this month (1-12)
	 */
	public Point getNowCalendar() {
		Calendar now = Calendar.getInstance();
		return new Point(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
	}

	/**
	 * The 42 cells of the month view of year/month (month 1-12); that month becomes the current one.
	 */
	public List<DateEntity> getDateEntityList(int year, int month) {
		mCurrenYear = year;
		mCurrenMonth = month;
		Calendar today = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(year, month - 1, 1);
		// back to the Sunday on or before the 1st
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));

		List<DateEntity> list = new ArrayList<DateEntity>();
		for (int i = 0; i < 7 * 6; i++) {
			DateEntity entity = new DateEntity();
			entity.year = day.get(Calendar.YEAR);
			entity.month = day.get(Calendar.MONTH) + 1;
			entity.day = day.get(Calendar.DAY_OF_MONTH);
			entity.weekDay = WEEK_DAYS[day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
			entity.isSelfMonthDate = entity.year == year && entity.month == month;
			entity.isNowDate = entity.year == today.get(Calendar.YEAR)
					&& day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
			list.add(entity);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}

	public int getmCurrenYear() {
		return mCurrenYear;
	}

	public int getmCurrenMonth() {
		return mCurrenMonth;
	}
}
