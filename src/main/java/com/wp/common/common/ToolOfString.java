package com.wp.common.common;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks and display forms of the texts the screens read and show.
 */
public class ToolOfString {
	/** 日期开头，可带时间，如 2016-05-12 10:20:30 */
	private static final Pattern DATE_START = Pattern
			.compile("^\\d{4}[-/.]\\d{1,2}[-/.]\\d{1,2}(\\s+\\d{1,2}:\\d{1,2}(:\\d{1,2})?)?");

	/**
	 * 金额显示，保留两位小数；null 显示 0.00
	 */
	public static String getNumberString(BigDecimal value) {
		if (value == null) {
			value = BigDecimal.ZERO;
		}
		// HALF_UP: 1.005 gives "1.01" and 1.004 gives "1.00". toPlainString never gives exponent
		// form.
		return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * Same as the BigDecimal form; an empty text shows 0.00 and a text that is no number is
	 * returned as it is.
	 */
	public static String getNumberString(String value) {
		if (TextUtils.isEmpty(value)) {
			return getNumberString((BigDecimal) null);
		}
		try {
			// trim lets " 12.3 " pass.
			return getNumberString(new BigDecimal(value.trim()));
		} catch (NumberFormatException e) {
			return value;
		}
	}

	/**
	 * 去掉金额末尾的0，如 10.50 显示 10.5，10.00 显示 10
	 */
	public static String clearZero(String value) {
		if (TextUtils.isEmpty(value)) {
			return "0";
		}
		try {
			// Stripping 100 gives 1E+2; toPlainString still shows "100".
			return new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			return value;
		}
	}

	/**
	 * 隐藏手机号中间位，如 138****5678
	 */
	public static String getShowPhone(String phone) {
		// Text shorter than 8 characters is returned unmasked.
		if (phone == null || phone.length() < 8) {
			return phone;
		}
		StringBuilder sb = new StringBuilder(phone.substring(0, 3));
		// Keeps the first 3 and last 4 characters and masks the rest: 11 characters give 4 stars,
		// 8 give 1.
		for (int i = 7; i < phone.length(); i++) {
			sb.append('*');
		}
		return sb.append(phone.substring(phone.length() - 4)).toString();
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean matchMobile(String phone) {
		// matches needs the whole text to match, so spaces or a leading + fail.
		return phone != null && phone.matches("1\\d{10}");
	}

	/**
	 * Returns the password to send when it has 6 to 16 visible ASCII characters, otherwise "".
	 */
	public static String matchPws(String password) {
		// 0x21 to 0x7E leaves out the space and every non-ASCII character.
		if (password != null && password.matches("[\\x21-\\x7E]{6,16}")) {
			return password;
		}
		return "";
	}

	/**
	 * The date (with its time, if any) that a logistics line starts with, or null when the line
	 * does not start with one.
	 */
	public static String matchDateString(String text) {
		if (text == null) {
			return null;
		}
		// The text is trimmed first, so leading spaces are allowed, but the date must open the
		// line.
		Matcher matcher = DATE_START.matcher(text.trim());
		return matcher.find() ? matcher.group() : null;
	}

	/**
	 * Reads a raw resource as UTF-8 text; a read failure returns what was read so far.
	 */
	public static String getFileString(Context context, int rawId) {
		StringBuilder sb = new StringBuilder();
		InputStream in = context.getResources().openRawResource(rawId);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Every line, the last one too, ends in \n whatever the file's own line ends are.
				sb.append(line).append('\n');
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		return sb.toString();
	}
}
