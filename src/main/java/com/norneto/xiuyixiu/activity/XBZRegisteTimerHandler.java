/*
 * Turns countdown messages into text on the registration screen's code button.
 */
package com.norneto.xiuyixiu.activity;

import android.os.Handler;
import android.os.Message;

class XBZRegisteTimerHandler extends Handler {
	private final XBZRegisteActivity activity;

	XBZRegisteTimerHandler(XBZRegisteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 更新界面消息
			// msg.obj must be a Long count of seconds: 30 shows "30秒重发", and zero or less restores
			// "发送验证码".
			long verify = (Long) msg.obj;
			if (verify > 0) {
				activity.verifyCodeBtn.setText(verify + "秒重发");
			} else {
				activity.verifyCodeBtn.setText("发送验证码");
			}
			break;
		}
		super.handleMessage(msg);
	}
}
