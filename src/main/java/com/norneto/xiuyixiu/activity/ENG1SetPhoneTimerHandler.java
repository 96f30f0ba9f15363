/*
 * Relabels the send button of the current-number screen from countdown messages: what 1 carries a
 * Long of seconds left, so 30 shows "30秒重发" and 0 restores "发送验证码".
 */
package com.norneto.xiuyixiu.activity;

import android.os.Handler;
import android.os.Message;

class ENG1SetPhoneTimerHandler extends Handler {
	final ENG1SetPhoneActivity activity;

	ENG1SetPhoneTimerHandler(ENG1SetPhoneActivity activity) {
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
