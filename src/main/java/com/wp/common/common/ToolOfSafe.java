package com.wp.common.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.norneto.xiuyixiu.receivers.ProtectReceiver;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.LoginGestureProtectActivity;

/**
 * Login state, the in-app intent mark and the gesture lock of one screen. The protect flag is
 * static, so any screen may raise it and the next screen that resumes shows the lock.
 */
public class ToolOfSafe {
	/**
	 * The extra that setIntent puts and checkIntent looks for; both must use the same pair.
	 */
	private static final String SAFE_KEY = "My_SAFE_DATA";
	private static final String SAFE_VALUE = "My_SAFE_VALUE";

	/** 需要手势验证 */
	private static boolean isProtect = false;

	private BaseActivity baseActivity;
	private ProtectReceiver protectReceiver;
	/** 本页面是否参与手势验证 */
	private boolean isCheck = true;

	/**
	 * A null activity (services, network layer) only uses the login checks.
	 */
	public ToolOfSafe(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
		if (baseActivity != null) {
			// The receiver registered here must be released with unRegiste.
			protectReceiver = new ProtectReceiver(baseActivity, this);
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			// RECEIVER_NOT_EXPORTED exists from API 33. System broadcasts such as screen-off still
			// reach a receiver that is not exported.
			if (Build.VERSION.SDK_INT >= 33) {
				baseActivity.registerReceiver(protectReceiver, filter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				baseActivity.registerReceiver(protectReceiver, filter);
			}
		}
	}

	public static boolean isLoginSUP(DbXBHospitalBean userBean) {
		// Being logged in needs both a hospital id and a token.
		return userBean != null && !TextUtils.isEmpty(userBean.getHospitalID())
				&& !TextUtils.isEmpty(userBean.getToken());
	}

	public boolean isLogin(DbXBHospitalBean userBean) {
		return isLoginSUP(userBean);
	}

	/**
	 * 认证通过："2"
	 */
	public boolean isAuthenticate(DbXBHospitalBean userBean) {
		return userBean != null && "2".equals(userBean.getExamineStatus());
	}

	/**
	 * A screen opened by an intent without the in-app mark (the launcher, another app) must pass
	 * the gesture check.
	 */
	public void checkIntent() {
		if (baseActivity != null) {
			Intent intent = baseActivity.getIntent();
			// A missing intent counts as unmarked.
			if (intent == null || !SAFE_VALUE.equals(intent.getStringExtra(SAFE_KEY))) {
				setIsProtect(true);
			}
		}
	}

	public void setIntent(Intent intent) {
		if (intent != null) {
			intent.putExtra(SAFE_KEY, SAFE_VALUE);
		}
	}

	public boolean isProtect() {
		// The static flag only applies to screens that take part; setCheck(false) keeps a screen
		// from showing the lock.
		return isCheck && isProtect;
	}

	public void setIsProtect(boolean protect) {
		// The flag is static, so setting it here affects every screen.
		isProtect = protect;
	}

	public void setCheck(boolean check) {
		this.isCheck = check;
	}

	/**
	 * Clears the flag and opens the gesture lock when a gesture is stored for the account.
	 */
	public void checkProtect() {
		if (baseActivity == null) {
			return;
		}
		// Cleared before the lock opens, so the next screen to resume does not open it a second
		// time.
		setIsProtect(false);
		String gesture = UserDbManager.instance(baseActivity).queryLogin();
		// With no stored gesture the flag is still cleared and nothing opens.
		if (!TextUtils.isEmpty(gesture)) {
			Intent intent = new Intent();
			intent.setClass(baseActivity, LoginGestureProtectActivity.class);
			baseActivity.startActivity(intent);
		}
	}

	/**
	 * 锁屏后回到应用需要手势验证
	 */
	public void onReceive(Context context, Intent intent) {
		if (intent != null && Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			setIsProtect(true);
		}
	}

	public void unRegiste() {
		// A second call does nothing, as the receiver is null after the first. A null activity
		// never registered one.
		if (protectReceiver != null) {
			baseActivity.unregisterReceiver(protectReceiver);
			protectReceiver = null;
		}
	}
}
