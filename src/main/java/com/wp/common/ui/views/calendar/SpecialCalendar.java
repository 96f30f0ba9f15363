/*
 * Provides Gregorian helpers: month lengths, the leap-year rule, and weekday lookups through
 * java.util.Calendar, with weekdays numbered 0 for Sunday through 6 for Saturday.
 */
package com.wp.common.ui.views.calendar;

import java.util.Calendar;

public class SpecialCalendar {
	
	public int getChinaWeek (int weekday) {
		// Changes Sunday-based numbering to Monday-based: 0 (Sunday) becomes 6, and 1 (Monday)
		// becomes 0.
		return (weekday == 0 ? 6 : weekday - 1);
	}
	
	/**
	 * 获取月的天数
	 * @param isLeapyear
	 * @param month
	 * @return
	 */
	public int getDaysOfMonth (boolean isLeapyear, int month) {
		// Any month outside 1 to 12 falls through the switch and returns 0.
		int daysOfMonth = 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysOfMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysOfMonth = 30;
			break;
		case 2:
			daysOfMonth = (isLeapyear ? 29 : 28);
			break;
		}
		return daysOfMonth;
	}
	
	/**
	 * 判断年是否为闰年
	 * @param year
	 * @return
	 */
	public boolean isLeapYear (int year) {
		// For example, 1900 is not a leap year, 2000 is, and 2024 is.
		if ((year % 100 == 0 
				&& year % 400 == 0)
				|| (year % 100 != 0 
				&& year % 4 == 0)) {
			return true;
		}
		return false;
	}
	
	//返回日期对应的星期（从星期天开始）
	public int getWeekOfDay(int year, int month, int day){
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, day);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives 0 to 6. Calendar months
		// are zero-based, which is why month - 1 is used.
		return cal.get(Calendar.DAY_OF_WEEK)-1;
	}
	
	//返回某月的第一天对应的星期
	public int getWeekdayOfMonth(int year, int month){
		Calendar cal = Calendar.getInstance();
		cal.set(year, month-1, 1);
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
