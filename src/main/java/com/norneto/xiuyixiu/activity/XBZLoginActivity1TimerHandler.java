/*
 * Main-thread handler for the code countdown. A message with what 1 carries the seconds left as a
 * Long, which are shown on the send button; once the count reaches zero or below, the button shows
 * its send label again.
 */
package com.norneto.xiuyixiu.activity;

import android.os.Handler;
import android.os.Message;

class XBZLoginActivity1TimerHandler extends Handler {
    final XBZLoginActivity1 activity;

    XBZLoginActivity1TimerHandler(XBZLoginActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
            long n = (Long) msg.obj;
            if (n > 0) {
                activity.verifyCodeBtn.setText(n + "秒重发");
            } else {
                activity.verifyCodeBtn.setText("发送验证码");
            }
            break;
        }

        default:
            break;
        }
        super.handleMessage(msg);
    }
}
