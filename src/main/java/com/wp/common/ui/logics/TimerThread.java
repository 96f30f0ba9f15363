/*
 * Polls the expiry time stored under a key once per second and posts the seconds left to a Handler
 * as a TIMER message, with a Long in msg.obj. It posts -1 and stops when no time is stored. It
 * also stops after posting a value of zero or less, or one above ManagerOfNormal.BETWEEN_MAX.
 */
package com.wp.common.ui.logics;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfShared;

import java.util.Date;

public class TimerThread extends Thread {
	private Handler handler;
	private Context context;
	public final static int TIMER = 1;
	private boolean isRun = true;
	private String key;

	public void cancel() {
		isRun = false;
	}

	public void run() {
		LogActs.i("isRun--->>" + isRun);
		while (isRun) {
			try {
				long endTime = 0l;
				// Read again on each tick, so a newly saved limit changes the count while the
				// thread runs.
				Object time = ToolOfShared.getData(context, key, -1l);
				if (time != null) {
					Long t = (Long) time;
					if (t != -1) {
						Date expired = new Date(t);
						Date now = new Date();
						endTime = (expired.getTime() - now.getTime()) / 1000;
						// Values from 71 to 80 are still posted as they are and then stop the loop
						// below.
						if (endTime > 80)
							endTime = -1;
					} else {
						endTime = -1;
						isRun = false;
						Message msg = new Message();
						msg.what = TIMER;
						msg.obj = endTime;
						handler.sendMessage(msg);
						break;
					}
				} else {
					endTime = -1;
					isRun = false;
					Message msg = new Message();
					msg.what = TIMER;
					msg.obj = endTime;
					handler.sendMessage(msg);
					break;
				}
				Message msg = new Message();
				msg.what = TIMER;
				msg.obj = endTime;
				handler.sendMessage(msg);
				if (endTime <= 0 || endTime > ManagerOfNormal.BETWEEN_MAX) {
					isRun = false;
				} else {
					Thread.sleep(1000);
				}
			} catch (Exception e) {
				// An exception, including an interrupted sleep, is printed, and the loop tries
				// again unless isRun was already cleared.
				e.printStackTrace();
			}
		}
	}

	public TimerThread(String key, Handler h, Context context) {
		this.handler = h;
		this.context = context;
		this.key = key;
	}

}
