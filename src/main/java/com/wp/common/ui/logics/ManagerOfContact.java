package com.wp.common.ui.logics;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.wp.common.ui.BaseActivity;

/**
 * Phone calls from the screens: the given number, or the customer service hotline when there is
 * none. The number is only put in the dialer after the user confirms.
 */
public class ManagerOfContact {
	/** 客服电话 */
	public static final String HOTLINE = "400-000-0000";

	public static void contactJiujs(final BaseActivity activity, String phone) {
		// A null or empty phone falls back to HOTLINE, and the message then names it as the
		// hotline.
		final String number = TextUtils.isEmpty(phone) ? HOTLINE : phone;
		String message = (TextUtils.isEmpty(phone) ? "联系客服：" : "拨打电话：") + number;
		activity.showComfirmDialog(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.dismissInfoDialog();
				// ACTION_DIAL only fills in the dialer. The user still places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					activity.showMgs("没有找到拨号程序");
				}
			}
		}, null, null, message, "呼叫", "取消");
	}
}
