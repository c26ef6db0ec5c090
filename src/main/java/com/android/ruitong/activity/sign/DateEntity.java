/*
 * One cell of the calendar grid: its date, a weekday label, flags for today and for belonging to
 * the shown month, and a sign-in status.
 */
package com.android.ruitong.activity.sign;

import java.io.Serializable;

public class DateEntity implements Serializable {
	private static final long serialVersionUID = -6053739977785155088L;

    //year
    public int year;

    //month
    public int month;

    //day
    public int day;

    //weekDay
    public String weekDay;

    //isNowDate
    public boolean isNowDate;

    //isSelfMonthDate
    public boolean isSelfMonthDate;

    //签到状态，1 表示已签到
    public int isSign;

}
