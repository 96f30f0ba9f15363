/*
 * Handles JPush broadcasts by logging each action type. It takes the message text from custom
 * messages and from rich push callbacks. When there is such a message and the KEY_PUSH switch is
 * on (default true), it posts a system notification. Tapping the notification opens
 * MessageBridgActivity, which receives a DbMoreMessageBean holding the time, text and JSON extra,
 * plus the class name of the page to show. The static flag gives each notification its own id, so
 * a new one does not replace the earlier ones.
 */
package com.norneto.xiuyixiu.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfShared;
import com.wp.common.database.beans.DbMoreMessageBean;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.activity.MessageBridgActivity;
import com.norneto.xiuyixiu.activity.MessageDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		// 推送开关
		boolean push = (Boolean) ToolOfShared.getData(context, "KEY_PUSH", true);
		// The extras are read again after the branches for every action, so the intent must carry
		// extras.
		Bundle bundle = intent.getExtras();
		String message = null;
		// Only the message-received and rich-push branches set a message; every other action only
		// logs, which leaves message null and posts nothing.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			LogActs.i("push receive-->[MyReceiver]" + "ACTION_REGISTRATION_ID " + "接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			LogActs.i("push receive-->[MyReceiver]" + "ACTION_MESSAGE_RECEIVED: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			LogActs.i("push receive-->[MyReceiver]" + "ACTION_NOTIFICATION_RECEIVED:" + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			LogActs.i("[MyReceiver]" + "ACTION_NOTIFICATION_OPENED " + "用户点击打开了通知");
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			LogActs.i("push receive-->[MyReceiver]" + "RICH PUSH CALLBACK:" + bundle.getString(JPushInterface.EXTRA_EXTRA));
			message = bundle.getString(JPushInterface.EXTRA_EXTRA);
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean mConnected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			LogActs.i("push receive-->[MyReceiver]" + "EXTRA_CONNECTION_CHANGE:" + intent.getAction() + "->" + mConnected);
		}

		// The JSON extra is read for every action, whichever branch ran.
		String json = bundle.getString("cn.jpush.android.EXTRA");
		LogActs.i("push receive-->" + message);
		LogActs.i("push json-->" + json);
		if (message != null && push) {
			updateContent(context, null, message, json);
		}

	}

	/**
	 * Static, so the counter is shared by all receiver instances and starts at 0 in each process.
	 */
	public static int flag = 0;

	/**
	 * values is always null when called from onReceive, so the target is MessageDetailActivity.
	 * Otherwise the name is trimmed and resolved under the package's activity subpackage: " Foo "
	 * becomes "<package>.activity.Foo".
	 */
	private void updateContent(Context aContext, String values, String aMessage, String aJson) {
		String current = null;
		if (TextUtils.isEmpty(values)) {
			current = MessageDetailActivity.class.getName();
		} else {
			values = values.trim();
			current = aContext.getPackageName() + ".activity." + values;
		}

		int icon = R.drawable.ic_launcher;
		CharSequence title = "修医修医院端消息";

		Date now = new Date();
		long when = now.getTime();
		String mSimpleDateFormat = "yyyy-MM-dd HH:mm:ss";
		// The pattern yyyy-MM-dd HH:mm:ss is formatted in the device's default locale and time
		// zone.
		SimpleDateFormat simple = new SimpleDateFormat(mSimpleDateFormat);
		Notification notification = new Notification(icon, "修医修医院端来消息了", when);
		// Auto-cancel removes the notification once tapped, and DEFAULT_ALL turns on the default
		// sound, vibration and lights.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;

		CharSequence contentTitle = title;
		CharSequence contentText = aMessage;
		Intent notificationIntent = new Intent();
		DbMoreMessageBean messageData = new DbMoreMessageBean();
		messageData.setfCreateTime(simple.format(now));
		messageData.setfContent(aMessage);
		messageData.setJson(aJson);
		notificationIntent.putExtra("INTENT_PAGE_DATA", messageData);

		notificationIntent.putExtra("INTENT_PAGE", current);
		notificationIntent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");

		// The bridge activity opens first and finds the target page class name in INTENT_PAGE.
		notificationIntent.setClass(aContext, MessageBridgActivity.class);
		// Each notification's request code is the id it is posted under, so each keeps its own extras.
		PendingIntent contentIntent = PendingIntent.getActivity(aContext, flag, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Sets the title, text and tap intent on the notification.
		notification.setLatestEventInfo(aContext, contentTitle, contentText, contentIntent);

		NotificationManager notificationManager = (NotificationManager) aContext.getSystemService(Context.NOTIFICATION_SERVICE);

		// The same flag serves as request code and id. Example: the first message posts as 0 and
		// the second as 1, so both stay on screen.
		notificationManager.notify(flag, notification);

		// The counter is raised only after posting, so the id and the request code used above stay
		// equal.
		flag++;

	}

}
