/*
 * Lets a user whose mobile number arrives as the INTENT_DATA extra reset the password with an SMS
 * code. The code button asks ManagerOfNormal whether a new code may be requested: if so it sends
 * request 101, otherwise it only restarts the countdown. A successful 101 comes back through
 * ReturnCallBack.onFinalResult into updateData, which records the send, starts a TimerThread and
 * shows the masked number. Submitting checks the code and password, then sends request 128. On
 * success ReturnCallBack stores the returned hospital string under the static keyLogin, logs out
 * and reopens FrameActivity for login, while TimerHandler turns timer messages into the button's
 * countdown label.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfNormal;
import com.wp.common.ui.logics.TimerThread;
import com.norneto.xiuyixiu.R;

import org.json.JSONObject;

/**
 * 设置密码
 */
public class XBZSetPasswdActivity2 extends BaseActivity implements View.OnClickListener {
	/**
	 * Checked in init with ToolOfString.matchMobile, and every request below sends this value as
	 * the phone.
	 */
	private String phoneStr;
	private UserInterface userInterface;
	private UserDbManager userDbManager;
	private View keyBottom, keyBottom0, close;
	private TextView smsInfo;
	/**短信验证码按钮*/
	Button verifyCodeBtn;
	EditText newPassword, verifyCode;
	/**
	 * Static so the static ReturnCallBack can read it. It is recomputed from
	 * UserInterface.getInterfaceKey(128, null) before each request and serves both as the
	 * verify-limit key and as the storage key for the 128 reply.
	 */
	static String keyLogin;
	/**验证时间显示*/
	private TimerThread timerThread;

	@Override
	public void findViews() {
		keyBottom = findViewById(R.id.include_bottom);
		keyBottom0 = findViewById(R.id.include_bootom0);

		newPassword = (EditText) findViewById(R.id.et_user_pwd);
		verifyCode = (EditText) findViewById(R.id.et_verification_code);
		verifyCodeBtn = (Button) findViewById(R.id.btn_accept_verification_code);
		smsInfo = (TextView) findViewById(R.id.accept_verification);
		close = findViewById(R.id.include_close);

		ToolOfViews.setEditClear(newPassword);
		ToolOfViews.setEditClear(verifyCode);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.xbz_setpw2);

		// If the number does not match, the activity finishes and returns here, before
		// userInterface and callBack are created.
		phoneStr = getIntent().getStringExtra("INTENT_DATA");
		if (!ToolOfString.matchMobile(phoneStr)) {
			showMgs("手机号不正确");
			finish();
			return;
		}

		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);

		// The one callback passed to every request from onClick; it holds this activity to report
		// results back.
		callBack = new ReturnCallBack(this, null);
	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
		keyBottom0.setOnClickListener(this);
		verifyCodeBtn.setOnClickListener(this);
		close.setOnClickListener(this);
	}

	private ReturnCallBack callBack = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_bottom:
		case R.id.include_bootom0: {
			// Both bottom views submit. The checks run in order: code, then password, then format,
			// and each failure shows a dialog and stops.
			String verCode = verifyCode.getText().toString().trim();
			if (TextUtils.isEmpty(verCode)) {
				showEnsureDialog(null, null, "请输入短信验证码");
				return;
			}

			String newPasswordString = newPassword.getText().toString().trim();
			if (TextUtils.isEmpty(newPasswordString)) {
				showEnsureDialog(null, null, "请输入新密码");
				return;
			}

			// matchPws yields an empty string for a rejected password, which the next check tests.
			// The value sent is its return, not the raw text.
			newPasswordString = ToolOfString.matchPws(newPasswordString);
			if (TextUtils.isEmpty(newPasswordString)) {
				showEnsureDialog(null, null, R.string.pw_error);
				return;
			}

			// Set before the request so onBackResult stores the reply under this same key.
			keyLogin = UserInterface.getInterfaceKey(128, null);
			BasePostBean basePostBean = new BasePostBean();
			basePostBean.setVerifyCode(verCode);
			basePostBean.setNewPassword(newPasswordString);
			basePostBean.setType("1");
			basePostBean.setPhone(phoneStr);

			userInterface.requestHttp(this, callBack, 128, basePostBean);
			break;
		}
		case R.id.btn_accept_verification_code:
		case R.id.check_sende_call: {
			// Mode stays null for the code button and becomes "2" only when the clicked view is
			// check_sende_call.
			String mode = null;
			if (v.getId() == R.id.check_sende_call)
				mode = "2";
			if (TextUtils.isEmpty(phoneStr)) {
				showEnsureDialog(null, null, "没有手机号");
			} else {
				keyLogin = UserInterface.getInterfaceKey(128, null); // 为了显示计时
				// When checkVerifyLimit returns false, no SMS is sent; a new TimerThread on the
				// same key only shows the remaining wait on the button.
				if (ManagerOfNormal.checkVerifyLimit(this, keyLogin, phoneStr)) {
					BasePostBean basePostBean = new BasePostBean();
					basePostBean.setType("3");
					basePostBean.setPhone(phoneStr);
					basePostBean.setMode(mode);
					userInterface.requestHttp(this, callBack, 101, basePostBean);
				} else {
					//验证码倒计时
					if (timerThread != null) {
						timerThread.cancel();
						timerThread = null;
					}
					timerThread = new TimerThread(keyLogin, handler, this);
					timerThread.start();
				}
			}
			break;
		}
		case R.id.include_close:
			finish();
			break;
		}

	}
	/**
	 * Built at construction with this activity, so each TimerThread created later posts its
	 * messages here.
	 */
	private TimerHandler handler = new TimerHandler(this);
	
	@Override
	public void updateData(Object... objects) {
		super.updateData(objects);
		// Only an Integer first argument, as sent by ReturnCallBack after request 101 succeeds,
		// counts as a sent code. It saves the verify limit for keyLogin and the phone, restarts
		// the countdown and shows the masked number.
		if (objects != null && objects.length > 0 && objects[0] instanceof Integer) {
			ManagerOfNormal.saveVerifyLimit(this, keyLogin, phoneStr);
			if (timerThread != null) {
				timerThread.cancel();
				timerThread = null;
			}
			timerThread = new TimerThread(keyLogin, handler, this);
			timerThread.start();
			smsInfo.setText("验证码已发送到" + ToolOfString.getShowPhone(phoneStr));
		}
	}

	/**
	 * 验证码倒计时显示
	 */
	static class TimerHandler extends Handler {
		final XBZSetPasswdActivity2 activity;

		TimerHandler(XBZSetPasswdActivity2 setPasswdActivity) {
			activity = setPasswdActivity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// msg.obj must be a Long. A remaining value of 45 shows "45秒重发", and zero or less
				// restores "发送验证码".
				long time = (Long) msg.obj;
				if (time <= 0)
					activity.verifyCodeBtn.setText("发送验证码");
				else
					activity.verifyCodeBtn.setText((time) + "秒重发");
				break;
			}
			}
			super.handleMessage(msg);
		}
	};

	/*** 网络请求结果 */
	static class ReturnCallBack extends TokenCallBack {
		private UserDbManager userdbManager;
		public ReturnCallBack(BaseActivity baseActivity, DbXBHospitalBean hospitalBean) {
			super(baseActivity, hospitalBean);
			userdbManager = UserDbManager.instance(baseActivity);
			
			// The request ids this activity sends: 101 for the SMS code and 128 for the reset.
			progressTypes.add(101);//请求短信验证码
			progressTypes.add(128);//忘记密码

		}

		@Override
		public void onStart(int idInt) {
			super.onStart(idInt);
		}

		@Override
		public void onBackResult(BaseNetBean baseNetBean, DbXBHospitalBean hospitalBean, Object jsonBack, int idInt) {
			switch (idInt) {
			case 128: {
				// Delete-then-save replaces any earlier value under keyLogin with the reply's
				// hospital field, and only for a non-null body with result code 0.
				if (jsonBack != null && baseNetBean.getResultCode() == 0) {
					String jsonResultString = BaseResponseBean.jsonGetString((JSONObject) jsonBack, "hospital");
					userdbManager.deleteSimpleData(keyLogin);
					userdbManager.saveSimpleData(keyLogin, jsonResultString);
				}
				break;
			}
			}
		}
		

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object jsonBack, String jsonResultString, int idInt, String keyGetString) {
			switch (idInt) {
			case 101:{
				// Success needs both a non-null body and result code 0; otherwise the server's
				// description is shown in a dialog.
				if (jsonBack != null && baseNetBean.getResultCode() == 0)
					baseActivity.updateData(1);
				else
					baseActivity.showEnsureDialog(null, null, baseNetBean.getDesc());
				break;
			}
			case 128: {
				if (jsonBack != null && baseNetBean.getResultCode() == 0) {
					// After a reset the stored login is cleared. FrameActivity is then brought to
					// the top with CLEAR_TOP and given "login" as INTENT_DATA, and this screen
					// finishes.
					XBZSetPasswdActivity2.isFreshAccount = true;
					userDbManager.logOut();// 清除登录信息
					Intent intent = new Intent();
					intent.setClass(baseActivity, FrameActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("INTENT_DATA", "login");
					baseActivity.startActivity(intent);
					baseActivity.finish();
				} else
					baseActivity.showEnsureDialog(null, null, baseNetBean.getDesc());
				break;
			}
			}
			// Clamps a negative request counter back to zero.
			if (requestNum <= 0)
				requestNum = 0;
		}

		@Override
		public void onRestart(int idInt) {
		}

		@Override
		public void onFailure(Integer errorNo, String strMsg, int idInt) {
			super.onFailure(errorNo, strMsg, idInt);
			if (requestNum <= 0)
				requestNum = 0;
		}

		@Override
		public void onLoading(long totalSize, long currentSize, int idInt) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViews, and views must exist before setActions binds
		// listeners. init may call finish, but onCreate still goes on to setActions.
		setContentView(R.layout.xbz_set_passwd_activity2);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onDestroy() {
		if (timerThread != null)
			timerThread.cancel();
		super.onDestroy();
	}
}
