package com.wp.common.ui.views.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Solar to lunar (Chinese calendar) conversion for the solar dates from 1900-01-31, the first day
 * of lunar 1900, to the end of lunar 2100, plus the holiday and the Chinese day text of a cell.
 */
public class LunarCalendar {
	/**
	 * One entry per lunar year 1900-2100. Bits 0-3: the leap month, 0 for none. Bits 15 down to 4:
	 * months 1 to 12, set for a month of 30 days (else 29). Bit 16: set when the leap month has
	 * 30 days.
	 */
	private static final int[] LUNAR_INFO = {
		0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
		0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
		0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
		0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
		0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
		0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
		0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
		0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
		0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
		0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
		0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
		0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
		0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
		0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
		0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
		0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
		0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
		0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
		0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
		0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
		0x0d520 // 2100
	};
	private static final int FIRST_YEAR = 1900;
	private static final int LAST_YEAR = 2100;
	/** 农历1900年正月初一 */
	private static final String FIRST_DAY = "1900-01-31";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private static final String[] MONTH_CHINESE = { "正", "二", "三", "四", "五",
			"六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };
	private static final String[] DAY_UNITS = { "一", "二", "三", "四", "五", "六",
			"七", "八", "九", "十" };

	/**
	 * Converts a solar date and fills the holiday. With full false the Chinese text is the cell
	 * label (the month name on the first day, else the day: 初八); with full true it is the whole
	 * lunar date (腊月初八). Throws ParseException for a date that does not exist or lies outside
	 * the table.
	 */
	public LunarDayBean getLunarDate(int year, int month, int day, boolean full)
			throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Parsing in UTC makes every day exactly DAY_MILLIS long, so daylight saving cannot put
		// the day count off by one.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// With lenient parsing off, 2023-2-30 throws ParseException instead of rolling over into
		// March.
		format.setLenient(false);
		Date first = format.parse(FIRST_DAY);
		// No leading zeros are needed, because the parser reads "2024-1-5" as well as
		// "2024-01-05".
		String solar = year + "-" + month + "-" + day;
		Date date = format.parse(solar);
		// Days since lunar 1900-01-01. For example, solar 1900-02-01 gives 1.
		int offset = (int) ((date.getTime() - first.getTime()) / DAY_MILLIS);
		if (offset < 0) {
			throw new ParseException("before " + FIRST_DAY + ": " + solar, 0);
		}

		int yearLunar = FIRST_YEAR;
		// Whole lunar years are subtracted, so offset ends as the zero-based day within yearLunar.
		while (yearLunar <= LAST_YEAR && offset >= yearDays(yearLunar)) {
			offset -= yearDays(yearLunar);
			yearLunar++;
		}
		// The date lies past the table's last lunar year.
		if (yearLunar > LAST_YEAR) {
			throw new ParseException("after lunar " + LAST_YEAR + ": " + solar, 0);
		}

		int leapMonth = leapMonth(yearLunar);
		boolean leap = false;
		int monthLunar = 1;
		// The leap month comes right after the normal month of the same number, so its days are
		// taken only once that month has been passed.
		while (offset >= monthDays(yearLunar, monthLunar)) {
			offset -= monthDays(yearLunar, monthLunar);
			if (monthLunar == leapMonth) {
				// The date falls in the leap month. monthLunar keeps the normal month's number and
				// leap is set.
				if (offset < leapDays(yearLunar)) {
					leap = true;
					break;
				}
				offset -= leapDays(yearLunar);
			}
			monthLunar++;
		}

		// offset is zero-based within the month, so the day of the month is offset + 1.
		LunarDayBean lunarDay = new LunarDayBean(leap, leapMonth, yearLunar,
				monthLunar, offset + 1, year, month, day, null, null);
		getHoliday(lunarDay);
		// This sets the cell label; with full true it is overwritten just below. For example, it
		// becomes 闰四月初一.
		getLunarChinese(lunarDay);
		if (full) {
			lunarDay.setDayLunarChinese(monthChinese(lunarDay)
					+ dayChinese(lunarDay.getDayLunar()));
		}
		return lunarDay;
	}

	/**
	 * Sets the lunar holiday of the cell's lunar date, else the solar one of its solar date, else
	 * null (the cell may be a copy of the day before).
	 */
	public LunarDayBean getHoliday(LunarDayBean lunarDay) {
		int month = lunarDay.getMonthLunar();
		int day = lunarDay.getDayLunar();
		String holiday = null;
		// The lunar festivals fall only in normal months, never in a leap month of the same
		// number.
		if (!lunarDay.isLeap()) {
			if (month == 1 && day == 1) {
				holiday = "春节";
			} else if (month == 1 && day == 15) {
				holiday = "元宵节";
			} else if (month == 5 && day == 5) {
				holiday = "端午节";
			} else if (month == 7 && day == 7) {
				holiday = "七夕";
			} else if (month == 8 && day == 15) {
				holiday = "中秋节";
			} else if (month == 9 && day == 9) {
				holiday = "重阳节";
			} else if (month == 12 && day == 8) {
				holiday = "腊八节";
			}
		}
		// 除夕: the last day of the year's last month, which is the leap one when 12 is leap
		int yearLunar = lunarDay.getYearLunar();
		// Leap must match whether 12 is the leap month. In a year whose twelfth month is leap, the
		// normal twelfth month's last day is not 除夕.
		if (month == 12 && lunarDay.isLeap() == (leapMonth(yearLunar) == 12)
				&& day == (lunarDay.isLeap() ? leapDays(yearLunar) : monthDays(yearLunar, 12))) {
			holiday = "除夕";
		}
		if (holiday == null) {
			// A solar holiday is used only where no lunar one applies.
			holiday = solarHoliday(lunarDay.getMonthSolar(), lunarDay.getDaySolar());
		}
		lunarDay.setHoliday(holiday);
		return lunarDay;
	}

	/**
	 * Sets the cell text: the month name on the first day of a lunar month (正月, 闰四月), else the
	 * day (初二 ... 三十).
	 */
	public LunarDayBean getLunarChinese(LunarDayBean lunarDay) {
		int day = lunarDay.getDayLunar();
		// The first day shows the month name instead of 初一.
		lunarDay.setDayLunarChinese(day == 1 ? monthChinese(lunarDay) : dayChinese(day));
		return lunarDay;
	}

	private String solarHoliday(int month, int day) {
		switch (month * 100 + day) {
		case 101:
			return "元旦";
		case 214:
			return "情人节";
		case 308:
			return "妇女节";
		case 312:
			return "植树节";
		case 501:
			return "劳动节";
		case 504:
			return "青年节";
		case 601:
			return "儿童节";
		case 701:
			return "建党节";
		case 801:
			return "建军节";
		case 910:
			return "教师节";
		case 1001:
			return "国庆节";
		case 1225:
			return "圣诞节";
		default:
			return null;
		}
	}

	private String monthChinese(LunarDayBean lunarDay) {
		return (lunarDay.isLeap() ? "闰" : "")
				+ MONTH_CHINESE[lunarDay.getMonthLunar() - 1] + "月";
	}

	/**
	 * 初一..初十, 十一..十九, 二十, 廿一..廿九, 三十
	 */
	private String dayChinese(int day) {
		// Ten, twenty and thirty have their own forms. The formula below would index DAY_UNITS at
		// -1 for them.
		if (day == 10) {
			return "初十";
		} else if (day == 20) {
			return "二十";
		} else if (day == 30) {
			return "三十";
		}
		// Only days 1-30 are valid. For example, 23 gives DAY_TENS[2] + DAY_UNITS[2] = 廿三, and 8
		// gives 初八.
		return DAY_TENS[day / 10] + DAY_UNITS[day % 10 - 1];
	}

	private int leapMonth(int yearLunar) {
		// Index 0 is 1900. A year outside 1900-2100 throws ArrayIndexOutOfBoundsException.
		return LUNAR_INFO[yearLunar - FIRST_YEAR] & 0xf;
	}

	private int leapDays(int yearLunar) {
		if (leapMonth(yearLunar) == 0) {
			return 0;
		}
		// Bit 16 counts only when the year has a leap month.
		return (LUNAR_INFO[yearLunar - FIRST_YEAR] & 0x10000) != 0 ? 30 : 29;
	}

	private int monthDays(int yearLunar, int monthLunar) {
		// Month 1 tests bit 15 (0x8000) and month 12 tests bit 4 (0x10).
		return (LUNAR_INFO[yearLunar - FIRST_YEAR] & (0x10000 >> monthLunar)) != 0 ? 30 : 29;
	}

	private int yearDays(int yearLunar) {
		// A year is its twelve months plus the leap month's days, which are 0 when there is none.
		int days = leapDays(yearLunar);
		for (int month = 1; month <= 12; month++) {
			days += monthDays(yearLunar, month);
		}
		return days;
	}
}
