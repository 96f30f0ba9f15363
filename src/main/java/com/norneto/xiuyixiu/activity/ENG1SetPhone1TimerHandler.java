/*
 * Turns countdown messages (what 1, with obj a Long of seconds left) into the send button's text;
 * for example 45 gives "45秒重发", and 0 or less restores "发送验证码".
 */
package com.norneto.xiuyixiu.activity;

import android.os.Handler;
import android.os.Message;

class ENG1SetPhone1TimerHandler extends Handler {
	final ENG1SetPhone1Activity activity;

	ENG1SetPhone1TimerHandler(ENG1SetPhone1Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			long time = (Long) msg.obj;
			if (time > 0) {
				activity.verifyCodeBtn.setText(time + "秒重发");
			} else {
				activity.verifyCodeBtn.setText("发送验证码");
			}
			break;
		}
		super.handleMessage(msg);
	}
}
