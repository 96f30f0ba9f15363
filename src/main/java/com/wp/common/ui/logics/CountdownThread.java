/*
 * Runs a once-per-second countdown toward a fixed end time and posts each tick to a Handler as a
 * TIMER message. While time remains, msg.obj holds a day/hour/minute/second string and arg1 holds
 * STATUS_COUNT; once time runs out, arg1 holds STATUS_BIDDING. If the end time cannot be parsed,
 * it posts STATUS_OTHER once. The loop keeps running until cancel() clears isRun, so a caller must
 * cancel it when the countdown is no longer needed.
 */
package com.wp.common.ui.logics;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wp.common.common.LogActs;
import com.wp.common.database.beans.DbXBAddressBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CountdownThread extends Thread {
	private DbXBAddressBean projectBean;
	private Handler handler;
	public final static int TIMER = 1;
	private boolean isRun = true;
	public final static int STATUS_COUNT = 0, STATUS_FORCAST = 1,
			STATUS_BIDDING = 2, STATUS_OTHER = 3;
	/**
	 * Millisecond offset subtracted from the device clock on every tick, before the remaining time
	 * is worked out.
	 */
	private Long betweenClient = 0l;

	public void cancel() {
		isRun = false;
	}

	@SuppressLint("SimpleDateFormat")
	public void run() {
		LogActs.i("isRun--->>" + isRun);
		try {
			// Without both a bean and a handler, the thread ends at once and posts nothing.
			if (projectBean != null && handler != null) {
				SimpleDateFormat formatter = null;
				Date date = null;
				Long endTime = null;
				if (!TextUtils.isEmpty("20160621")) {
					try {
						// The end time comes from a fixed yyyyMMdd literal parsed in the default
						// time zone. A parse failure leaves date null, which leads to a single
						// STATUS_OTHER message.
						formatter = new SimpleDateFormat("yyyyMMdd");
						date = formatter.parse("20160621");
					} catch (Exception e) {
					}
					if (date != null)
						endTime = date.getTime();
				}
				Long startTime = new Date().getTime();
				if (endTime == null || startTime == null) {
					Message msg = handler.obtainMessage(TIMER);
					msg.arg1 = STATUS_OTHER;
					handler.sendMessage(msg);
				} else {
					while (isRun) {
						Long doTime = new Date().getTime();
						if (doTime != null) {
							// The extra 1000 ms makes the count one second lower than the raw
							// difference.
							doTime = doTime - betweenClient + 1000l;
							long result = (endTime - doTime) / 1000;
							long minute, hour, day, second;
							StringBuilder stringBuilder = new StringBuilder();
							Message msg = handler.obtainMessage(TIMER);
							if (result > 0) {
								// Example: result 90061 gives 1 day, 1 hour, 1 minute and 1
								// second. Units that are zero are left out, so 3605 gives "1时5秒".
								day = result / (24 * 3600);
								hour = result / 3600 - day * 24;
								minute = result / 60 - day * 24 * 60 - hour * 60;
								second = result - day * 24 * 3600 - hour * 60 * 60
										- minute * 60;
								if (day > 0)
									stringBuilder.append(day + "天");
								if (hour > 0)
									stringBuilder.append(hour + "时");
								if (minute > 0)
									stringBuilder.append(minute + "分");
								if (second > 0)
									stringBuilder.append(second + "秒");
								msg.arg1 = STATUS_COUNT;

							} else {
								// After the end, the loop keeps posting STATUS_BIDDING with an
								// empty string every second until cancelled.
								msg.arg1 = STATUS_BIDDING;
							}
							msg.obj = stringBuilder.toString();
							handler.sendMessage(msg);
							// An interrupt during this sleep is caught by the outer catch and ends
							// the thread.
							Thread.sleep(1000);
						} else {
							isRun = false;
							Message msg = handler.obtainMessage(TIMER);
							msg.arg1 = STATUS_OTHER;
							handler.sendMessage(msg);
							break;
						}
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		LogActs.i("isRun end--->>" + isRun);
	}

	public CountdownThread(Long betweenClient, Handler h,
			DbXBAddressBean projectBean) {
		this.handler = h;
		this.projectBean = projectBean;
		this.betweenClient = betweenClient;
	}

	/**
	 * Also sets isRun back to true, which undoes an earlier cancel() if the loop has not yet seen
	 * it. The new offset applies from the next tick.
	 */
	public void setBetweenClient(Long betweenClient) {
		this.betweenClient = betweenClient;
		isRun = true;
	}

}
