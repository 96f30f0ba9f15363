/*
 * Builds a six-week grid of solar days, each paired with its lunar date. getCalendar gets the
 * month layout from SpecialCalendar, stores it in the LunarInfoBean, and then hands it to
 * getLunarWeeks, which reads that layout back through getDay. Only the first cell, and any cell
 * whose lunar day would pass 28, is converted in full by LunarCalendar. Every other cell clones
 * the previous one, moves its lunar day forward by one, and looks up the holiday and Chinese name
 * again.
 */
package com.wp.common.ui.views.calendar;

import java.text.ParseException;
import java.util.ArrayList;

public class LunarManager {
	private SpecialCalendar specialCalendar = new SpecialCalendar();
	private LunarCalendar lunarCalendar = new LunarCalendar();
	
	/**
	 * 计算六周日期
	 * @param lunarInfo
	 * @return
	 */
	private LunarInfoBean getLunarWeeks (LunarInfoBean lunarInfo) {
		ArrayList<LunarDayBean> lunarDays = new ArrayList<LunarDayBean>();
		int firstDayWeek = lunarInfo.getFirstDayWeek();
		LunarDayBean lunarDay = null;
		int year = lunarInfo.getYearSolar();
		int month = lunarInfo.getMonthSolar();
		int day = lunarInfo.getDay(0);
		// A non-zero firstDayWeek means cell 0 is a trailing day of the previous month, so the
		// date steps back a month, with January wrapping to December of the year before.
		if (firstDayWeek > 0) {
			if (month == 1) {
				year--;
				month = 12;
			} else {
				month -= 1;
			}
		} 
		
		try {
			lunarDay = lunarCalendar.getLunarDate(year, month, day, false);
			// Forty-two cells are six rows of seven, which holds a 31-day month even when it
			// starts on the last weekday column (6 + 31 = 37).
			for (int i = 0; i < 42; i++) {
				LunarDayBean currentLunarDay = null;
				if (i == 0) {
					currentLunarDay = lunarDay;
				} else {
					// Year and month are worked out again from the index for each cell, not
					// carried over from the previous cell, so crossing into another month needs no
					// extra state.
					currentLunarDay = lunarDay.clone();
					
					day = lunarInfo.getDay(i);
					
					year = lunarInfo.getYearSolar();
					month = lunarInfo.getMonthSolar();
					
					if (firstDayWeek > i) {
						//上个月
						if (month == 1) {
							year--;
							month = 12;
						} else {
							month -= 1;
						}
					} 
					
					if (i >= firstDayWeek + lunarInfo.getDaysOfMonth()) {
						//下个月
						month += 1;
						if (month == 13) {
							year += 1;
							month = 1;
						}
					}
					
					int nextDay = currentLunarDay.getDayLunar() + 1;
					// Lunar months have 29 or 30 days, so past 28 the month may roll over and the
					// date is converted in full. Below that, an increment is enough.
					if (nextDay > 28) {
						//重新取数据
						currentLunarDay = lunarCalendar.getLunarDate(year, month, day, false);
					} else {//在一个月内
						currentLunarDay.setDaySolar(day);
						currentLunarDay.setMonthSolar(month);
						currentLunarDay.setYearSolar(year);
						currentLunarDay.setDayLunar(nextDay);
						//检查是否为节假日
						currentLunarDay = lunarCalendar.getHoliday(currentLunarDay);
						currentLunarDay = lunarCalendar.getLunarChinese(currentLunarDay);
					}
					lunarDay = currentLunarDay;
				}
				lunarDays.add(i, currentLunarDay);
			}
			lunarInfo.setLunarDays(lunarDays);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return lunarInfo;
	}

	/**
	 * 计算月历
	 * @param calendarView
	 * @param lunarInfo
	 * @return
	 */
	public LunarInfoBean getCalendar (CalendarView calendarView, LunarInfoBean lunarInfo) {
		int year = lunarInfo.getYearSolar();
		int month = lunarInfo.getMonthSolar();
		boolean isLeapYear = specialCalendar.isLeapYear(year);
		//本月的天数
		int daysOfMonth = specialCalendar.getDaysOfMonth(isLeapYear, month);
		
		//上个月
		int lastMonthSolar = month - 1;
		// January's previous month wraps to 12. The current year's leap flag is used for the
		// previous month too; only February depends on it, and February is in the same year as
		// March.
		if (lastMonthSolar <= 0) {
			lastMonthSolar = 12;
		}
		
		//上个月天数
		int daysOfLastMonth = specialCalendar.getDaysOfMonth(isLeapYear, lastMonthSolar);
		//从公历获取本月一号是周几
		int firstDayWeek = specialCalendar.getWeekdayOfMonth(year, month);
		
		lunarInfo.setLeapyear(isLeapYear);
		lunarInfo.setLastMonthSolar(lastMonthSolar);
		lunarInfo.setDaysOfMonth(daysOfMonth);
		lunarInfo.setDaysOfLastMonth(daysOfLastMonth);
		lunarInfo.setFirstDayWeek(firstDayWeek);
		
		// The layout fields must be set before this call, because getDay reads them while the
		// cells are filled.
		return getLunarWeeks(lunarInfo);
	}
}
