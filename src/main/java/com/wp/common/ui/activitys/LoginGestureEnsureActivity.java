/*
 * Lock screen that makes the logged-in user redraw the stored gesture before going on. init reads
 * the stored gesture code and the user's phone number from UserDbManager. The GestureLockView
 * listener compares each drawn pattern with that code and allows five wrong tries. The screen
 * closes only when killMe gets a string equal to the stored code. That happens on a match, on
 * cancel, or after the forgot-gesture dialog is confirmed, and the last two log the user out
 * first.
 */
package com.wp.common.ui.activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wp.common.common.ToolOfDialog;
import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.GestureLockView;
import com.norneto.xiuyixiu.R;

public class LoginGestureEnsureActivity extends BaseActivity implements
		View.OnClickListener {
	String fromIn;
	String code;
	TextView infoText;
	private TextView userName;
	private GestureLockView gestureLock;
	private TextView foreget;
	private TextView cancel;
	/**
	 * Tries left. Each wrong gesture takes one, and once this reaches 0 every later gesture is
	 * ignored.
	 */
	int num = 5;
	/**
	 * Message format with one placeholder, which is filled with num after a wrong gesture.
	 */
	String numStr;
	private Resources resources;
	private DbXBHospitalBean userBean;
	UserDbManager userDbManager;

	ToolOfDialog toolOfDialog;

	private View.OnClickListener onCancel = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (toolOfDialog != null) {
				toolOfDialog.dismissDialog();
			}
		}
	};

	/**
	 * Confirm action of the forgot-gesture dialog. After logOut the code field still holds the
	 * value read in init, so killMe still matches and the screen closes.
	 */
	private View.OnClickListener onConfirm = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			userDbManager.logOut();
			isFreshAccount = true;
			killMe(code);
		}
	};

	// Swallow all key events so the lock screen cannot be left with the keys
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return true;
	}

	private GestureLockView.OnGestureResultListener onGestureResultListener = new GestureLockView.OnGestureResultListener() {
		@Override
		public void onGestureResult(String string) {
			// Results of one character or less are dropped and do not use up a try.
			if (string.length() > 1) {
				if (num <= 0) {
					return;
				}
				if (string.equals(code)) {
					if (!TextUtils.isEmpty(fromIn)) {
						// Result code 10 is set only when the launching intent carried a non-empty
						// INTENT_DATA1.
						setResult(10);
					}
					killMe(string);
				} else {
					// Example: starting at 5, the first miss leaves 4 and shows numStr formatted
					// with 4. The fifth miss leaves 0 and shows login_error_gesture, and the check
					// above then blocks all further input.
					num--;
					if (num > 0) {
						String errorMsg = String.format(numStr, num);
						infoText.setText(errorMsg);
						infoText.setTextColor(0xffff0000);
					} else {
						infoText.setText(R.string.login_error_gesture);
						infoText.setTextColor(0xffff0000);
					}
				}
			}
		}
	};

	@Override
	public void findViews() {
		infoText = (TextView) findViewById(R.id.gesture_info);
		userName = (TextView) findViewById(R.id.user_name);
		gestureLock = (GestureLockView) findViewById(R.id.gesture);
		foreget = (TextView) findViewById(R.id.forget_gesture);
		cancel = (TextView) findViewById(R.id.cancel_login);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTitleStatusLayout(null);
		toolOfDialog = new ToolOfDialog(this);
		setIsCheck();
		resources = getResources();
		numStr = resources.getString(R.string.gesture_num_error);
		userDbManager = UserDbManager.instance(this);

		userBean = userDbManager.queryLoginBean();
		// Stored gesture code. If it is null, killMe can never close the screen.
		code = UserDbManager.instance(this).queryLogin();
		if (userBean != null) {
			String phone = userBean.getPhone();
			userName.setText(ToolOfString.getShowPhone(phone));
		}

		fromIn = getIntent().getStringExtra("INTENT_DATA1");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_login:
			userDbManager.logOut();
			isFreshAccount = true;
			killMe(code);
			break;
		case R.id.forget_gesture:
			toolOfDialog.showComfirmDialog(onConfirm, onCancel, null, "忘记手势密码，需要重新登录");
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_gesture_ensure);
		// findViews must run before init, which writes into userName, and before setActions, which
		// attaches listeners to the found views.
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onDestroy() {
		if (toolOfDialog != null) {
			toolOfDialog.dismissDialog();
		}
		super.onDestroy();
	}

	/**
	 * Closes the screen only when the argument equals the stored code; null or any other value
	 * leaves it open. It calls super.finish() because this class's own finish() does nothing.
	 */
	final void killMe(String code) {
		if (code != null && code.equals(this.code)) {
			super.finish();
		}
	}

	// The screen only closes through killMe
	@Override
	public void finish() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initData();
	}

	private void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public void setActions() {
		infoText.setOnClickListener(this);
		cancel.setOnClickListener(this);
		foreget.setOnClickListener(this);
		gestureLock.setOnGestureResultListener(onGestureResultListener);
	}
}
