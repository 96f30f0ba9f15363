/*
 * Rate-limits verification requests by storing an expiry time in shared storage and checking how
 * many seconds remain before it. checkVerifyLimit returns true when a new request is allowed.
 * saveVerifyLimit records a one-minute window together with the account it applies to.
 */
package com.wp.common.ui.logics;

import android.content.Context;
import android.text.TextUtils;

import com.wp.common.common.ToolOfShared;

import java.util.Calendar;
import java.util.Date;

public class ManagerOfNormal {
	/**
	 * Upper bound, in seconds, of the remaining time that still counts as a blocked window.
	 * TimerThread uses the same bound to stop counting.
	 */
	public static long BETWEEN_MAX = 70;

	/**
	 * Returns false only when the stored time lies more than 2 and fewer than 70 seconds ahead.
	 * For example, 50 s ahead gives false, while 1 s ahead or a time already passed gives true.
	 */
	public static boolean checkVerifyLimit(Context context, String K) {
		Object time = ToolOfShared.getData(context, K, -1l);
		if (time != null) {
			Long t = (Long) time;
			if (t != -1) {
				Date next = new Date(t);
				Date now = new Date();
				long big = (next.getTime() - now.getTime()) / 1000;
				if (big > 2 && big < BETWEEN_MAX) {
					return false;
				} else {
					return true;
				}
			} else {
				return true;
			}
		} else {
			return true;
		}
	}
	public static boolean checkVerifyLimit(Context context, String K,
			String acc, String kPhone) {
		if (TextUtils.isEmpty(acc)) {
			return true;
		} else {
			Object obj = ToolOfShared.getData(context, kPhone, "");
			if (obj != null) {
				if (!acc.equals((String) obj)) {
					return true;
				}
			}
		}
		return checkVerifyLimit(context, K);
	}

	/**
	 * An account different from the one saved with the limit is never blocked.
	 */
	public static boolean checkVerifyLimit(Context context, String K,
			String accountInput) {
		if (TextUtils.isEmpty(accountInput)) {
			return true;
		} else {
			Object accountLimit = ToolOfShared.getData(context,
					"KEY_PHONE_INPUT", "");
			if (accountLimit != null) {
				String phone = (String) accountLimit;
				if (!accountInput.equals(phone)) {
					return true;
				}
			}
		}
		return checkVerifyLimit(context, K);
	}
	private static void saveVerifyLimit(Context context, String K, int minute) {
		Calendar nowtime = Calendar.getInstance();
		nowtime.add(Calendar.MINUTE, minute);
		Date date = nowtime.getTime();
		long time = date.getTime();
		ToolOfShared.saveData(context, K, time);
	}
	/**
	 * Pairs with the three-argument checkVerifyLimit. The window ends one minute from now, which
	 * lies inside BETWEEN_MAX, so the check blocks right away.
	 */
	public static void saveVerifyLimit(Context context, String K, String account) {
		saveVerifyLimit(context, K, 1);
		ToolOfShared.saveData(context, "KEY_PHONE_INPUT", account);
	}
}
