/*
 * Writes info and debug lines to the log under one tag; a null message logs as "null".
 */
package com.wp.common.common;

import android.util.Log;

/**
 * 日志输出
 */
public class LogActs {
	private static final String TAG = "LogActs";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
