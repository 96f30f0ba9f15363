/*
 * Describes one displayed solar month: its lunar start, its length, the length of the previous
 * month, the weekday of the 1st, and the list of day cells. LunarManager.getCalendar sets the
 * layout fields first and then fills lunarDays, using getDay to map each grid index to a
 * day-of-month number. getThisMonth formats the shown month as "yyyy-MM", and getRequestMonth does
 * the same for a month shifted by an offset.
 */
package com.wp.common.ui.views.calendar;

import java.util.ArrayList;

public class LunarInfoBean {
	/** 闰多少月 */
	int leapMonth = 0;
	
	/** 农历年 */
	int yearLunar;
	/** 农历月 */
	int monthLunar;
	/** 农历第一天 */
	int firstDayLunar;
	
	/** 公历年 */
	int yearSolar;
	/** 公历月 */
	int monthSolar;
	/** 公历第一天 */
	int firstDaySolar = 1;

	/** 是否为闰年 */
	boolean isLeapyear;
	/** 上个月 */
	int lastMonthSolar;
	/** 本月的天数 */
	int daysOfMonth;
	/** 上个月的天数 */
	int daysOfLastMonth;
	/** 本月第一天的周 */
	int firstDayWeek;
	/** 本月第一天的公历日期 */
	int dayFirstSolar;
	/** 本月第一天的农历日期 */
	int dayFirstLunar;
	
	/**
	 * Only stored and returned in this class.
	 */
	private CalendarHolder holder;
	
	/** 日历数据 */
	private ArrayList<LunarDayBean> lunarDays = new ArrayList<LunarDayBean>();

	/**
	 * 给定Position索引，获取其对应的日期
	 * @param index
	 * @return
	 */
	public int getDay (int index) {
		// Grid indexes below firstDayWeek are trailing days of the previous month, the next
		// daysOfMonth indexes are this month, and the rest are the next month. For example, with
		// daysOfLastMonth 30, firstDayWeek 3 and daysOfMonth 31: index 0 gives 27, which becomes
		// 28; index 3 gives 0, which becomes 1; index 34 gives 0, which becomes 1.
		int day = 0;
		// This is the zero-based offset of the first trailing day, so the previous month's last
		// firstDayWeek days fill the leading cells.
		int firstDayMonth = daysOfLastMonth - firstDayWeek;
		if (index < firstDayWeek) {
			day = firstDayMonth + index;
		} else if (index < firstDayWeek + daysOfMonth) {
			day = index - firstDayWeek;
		} else {
			day = index - (firstDayWeek + daysOfMonth);
		}
		// Turns the zero-based offset into a 1-based day of the month.
		return ++day;
	}
	
	public int getDayFirstLunar() {
		return dayFirstLunar;
	}

	public int getDayFirstSolar() {
		return dayFirstSolar;
	}

	public int getDaysOfLastMonth() {
		return daysOfLastMonth;
	}

	public int getDaysOfMonth() {
		return daysOfMonth;
	}

	public int getFirstDayLunar() {
		return firstDayLunar;
	}

	public int getFirstDaySolar() {
		return firstDaySolar;
	}

	public int getFirstDayWeek() {
		return firstDayWeek;
	}

	public CalendarHolder getHolder() {
		return holder;
	}

	public int getLastMonthSolar() {
		return lastMonthSolar;
	}

	public int getLeapMonth() {
		return leapMonth;
	}

	public ArrayList<LunarDayBean> getLunarDays() {
		return lunarDays;
	}

	public int getMonthLunar() {
		return monthLunar;
	}

	public int getMonthSolar() {
		return monthSolar;
	}

	/**
	 * A null offset means two months back. The month wraps into the adjacent year only once, so
	 * the result is correct for offsets from -12 to +12. For example, month 1 of 2024 with offset
	 * -2 gives -1, then 11 of 2023, which is "2023-11".
	 */
	public String getRequestMonth (Integer pre) {
		if (pre == null) {
			pre = -2;
		}
		int month = this.monthSolar;
		int year = this.yearSolar;
		month += pre;
		if (month <= 0) {
			month += 12;
			year--;
		} else if (month >= 13) {
			month -= 12;
			year++;
		}
		String date = "";
		if (month < 10) {
			date += "-0" + month;
		} else {
			date += "-" + month;
		}
		date = year + date;
		return date;
	}
	
	/**
	 * Uses the same "yyyy-MM" format with no offset; for example 2024, 9 gives "2024-09".
	 */
	public String getThisMonth () {
		String date = "";
		if (this.monthSolar < 10) {
			date += "-0" + this.monthSolar;
		} else {
			date += "-" + this.monthSolar;
		}
		date = this.yearSolar + date;
		return date;
	}
	
	public int getYearLunar() {
		return yearLunar;
	}

	public int getYearSolar() {
		return yearSolar;
	}

	public boolean isLeapyear() {
		return isLeapyear;
	}

	public void setDayFirstLunar(int dayFirstLunar) {
		this.dayFirstLunar = dayFirstLunar;
	}

	public void setDayFirstSolar(int dayFirstSolar) {
		this.dayFirstSolar = dayFirstSolar;
	}

	public void setDaysOfLastMonth(int daysOfLastMonth) {
		this.daysOfLastMonth = daysOfLastMonth;
	}

	public void setDaysOfMonth(int daysOfMonth) {
		this.daysOfMonth = daysOfMonth;
	}

	public void setFirstDayLunar(int firstDayLunar) {
		this.firstDayLunar = firstDayLunar;
	}

	public void setFirstDaySolar(int firstDaySolar) {
		this.firstDaySolar = firstDaySolar;
	}

	public void setFirstDayWeek(int firstDayWeek) {
		this.firstDayWeek = firstDayWeek;
	}

	public void setHolder(CalendarHolder holder) {
		this.holder = holder;
	}

	public void setLastMonthSolar(int lastMonthSolar) {
		this.lastMonthSolar = lastMonthSolar;
	}

	public void setLeapMonth(int leapMonth) {
		this.leapMonth = leapMonth;
	}

	public void setLeapyear(boolean isLeapyear) {
		this.isLeapyear = isLeapyear;
	}

	/**
	 * Replaces the stored list reference; the list passed in is not copied.
	 */
	public void setLunarDays(ArrayList<LunarDayBean> lunarDays) {
		this.lunarDays = lunarDays;
	}

	public void setMonthLunar(int monthLunar) {
		this.monthLunar = monthLunar;
	}

	public void setMonthSolar(int monthSolar) {
		this.monthSolar = monthSolar;
	}

	public void setYearLunar(int yearLunar) {
		this.yearLunar = yearLunar;
	}

	public void setYearSolar(int yearSolar) {
		this.yearSolar = yearSolar;
	}
}
