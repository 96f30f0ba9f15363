/*
 * Holds one calendar cell: a Gregorian date, the matching lunar date and an optional holiday
 * label. LunarManager builds a grid of these by cloning the previous cell and then changing its
 * fields. getDayKey turns the solar date into a zero-padded key, and getDayLunarShow picks the
 * text shown under the day.
 */
package com.wp.common.ui.views.calendar;

import android.text.TextUtils;

public class LunarDayBean implements Cloneable {
	int yearSolar;
	int monthSolar;
	int daySolar;
	boolean leap = false;
	int leapMonth = 0;
	int yearLunar;
	int monthLunar;
	int dayLunar;
	String dayLunarChinese;
	String holiday;
	
	public LunarDayBean(boolean leap, int leapMonth, int yearLunar,
			int monthLunar, int dayLunar, int yearSolar, int monthSolar,
			int daySolar, String holiday, String dayLunarChinese) {
		super();
		this.leap = leap;
		this.leapMonth = leapMonth;
		this.yearLunar = yearLunar;
		this.monthLunar = monthLunar;
		this.dayLunar = dayLunar;
		this.yearSolar = yearSolar;
		this.monthSolar = monthSolar;
		this.daySolar = daySolar;
		this.holiday = holiday;
		this.dayLunarChinese = dayLunarChinese;
	}

	@Override
	protected LunarDayBean clone() {
		LunarDayBean obj = null;
		try {
			obj = (LunarDayBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * Pads month and day to two digits but leaves the year as it is; for example 2024, 3, 7 gives
	 * "2024-03-07". The month part is built first and the year is put in front afterwards.
	 */
	public String getDayKey () {
		String key = "";
		if (this.monthSolar < 10) {
			key += "-0" + this.monthSolar;
		} else {
			key += "-" + this.monthSolar;
		}
		key = this.yearSolar + key;
		if (this.daySolar < 10) {
			key += "-0" + this.daySolar;
		} else {
			key += "-" + this.daySolar;
		}
		return key;
	}

	public int getDayLunar() {
		return dayLunar;
	}

	public String getDayLunarChinese() {
		return dayLunarChinese;
	}

	public String getDayLunarShow() {
		// A holiday name wins only when it is non-null and non-empty; otherwise the lunar day name
		// is returned, and that may itself be null.
		return !TextUtils.isEmpty(holiday) ? holiday : dayLunarChinese;
	}

	public int getDaySolar() {
		return daySolar;
	}

	public String getHoliday() {
		return holiday;
	}

	public int getLeapMonth() {
		return leapMonth;
	}

	public int getMonthLunar() {
		return monthLunar;
	}

	public int getMonthSolar() {
		return monthSolar;
	}

	public int getYearLunar() {
		return yearLunar;
	}

	public int getYearSolar() {
		return yearSolar;
	}

	public boolean isLeap() {
		return leap;
	}

	public void setDayLunar(int dayLunar) {
		this.dayLunar = dayLunar;
	}

	public void setDayLunarChinese(String dayLunarChinese) {
		this.dayLunarChinese = dayLunarChinese;
	}

	public void setDaySolar(int daySolar) {
		this.daySolar = daySolar;
	}

	public void setHoliday(String holiday) {
		this.holiday = holiday;
	}

	public void setLeap(boolean leap) {
		this.leap = leap;
	}

	public void setLeapMonth(int leapMonth) {
		this.leapMonth = leapMonth;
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
