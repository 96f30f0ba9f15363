/*
 * Drives the first registration screen. It checks the phone number and SMS code that were typed,
 * asks the server for a text or voice verification code, and submits the registration. Clicks land
 * in onClick, which posts BasePostBean requests through UserInterface with tag 101 (send code) or
 * tag 100 (register). ReturnCallBack gets the replies, and after a code is sent it calls
 * updateData, which records the send limit and starts a TimerThread whose ticks reach TimerHandler
 * to relabel the send button. The static keyLogin is written in onClick and read by both the
 * callback and updateData, so each request click must set it first.
 */
package com.norneto.xiuyixiu.activity;

import com.wp.common.common.Constants;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.wp.common.ui.logics.ManagerOfNormal;
import com.wp.common.ui.logics.TimerThread;
import com.norneto.xiuyixiu.R;

import org.json.JSONObject;

/**
 * 注册1
 */
public class XBZRegisteActivity1 extends BaseActivity implements View.OnClickListener {
	/**
	 * Shared between the activity and the static ReturnCallBack. It is the verify-limit key for
	 * the countdown and the storage key for the hospital value returned on registration. Each
	 * request click overwrites it.
	 */
	static String keyLogin;
	EditText phone;
	EditText recommedPhone;
	EditText verifyCode;
	Button verifyCodeBtn;
	private View keyBottom;
	private View keyBottom0;
	private View tiaok;
	private View close;
	private View login;
	private View voiceVerify;
	private UserDbManager userDbManager;
	private UserInterface userInterface;
	private String phoneStr;
	/**
	 * Created with this activity so countdown messages can change verifyCodeBtn from the main
	 * thread.
	 */
	private Handler handler = new TimerHandler(this);
	/**
	 * At most one countdown exists, because every place that starts a new thread cancels and drops
	 * the old one first.
	 */
	private TimerThread timerThread;
	private ReturnCallBack callBack = null;

	@Override
	public void findViews() {
		keyBottom = findViewById(R.id.key_login);
		keyBottom0 = findViewById(R.id.key_login0);
		tiaok = findViewById(R.id.tiaok);
		phone = (EditText) findViewById(R.id.phone);
		verifyCode = (EditText) findViewById(R.id.verifyCode);
		recommedPhone = (EditText) findViewById(R.id.recommed_phone);
		verifyCodeBtn = (Button) findViewById(R.id.bt_send_to_verifycode);
		voiceVerify = findViewById(R.id.verify_audio);
		close = findViewById(R.id.key_close);
		login = findViewById(R.id.key_register);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, Integer.valueOf(R.string.titleRegister));
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		// Built with no user bean because no one is logged in on this screen.
		callBack = new ReturnCallBack(this, null);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.key_close:
			this.finish();
			break;

		case R.id.key_register:
			intent = new Intent();
			// The key_register button opens XBZLoginActivity and finishes this screen, so the
			// registration page does not stay on the back stack.
			intent.setClass(this, XBZLoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.tiaok:
			// 跳转到协议
			intent = new Intent();
			intent.setClass(this, WebNormalActivity.class);
			intent.putExtra("INTENT_DATA",
					Constants.SERVER + "/maintain/upload/engineerHome/serviceProvisionH.jsp");
			startActivity(intent);
			break;
		case R.id.key_login0:
		case R.id.key_login:
			// Both register buttons share this path. The trimmed phone is kept in a field because
			// updateData later reuses it for the send limit.
			phoneStr = phone.getText().toString().trim();
			if (!ToolOfString.matchMobile(phoneStr)) {
				showEnsureDialog(null, null, R.string.phoneNumError);
				return;
			}
			String verifyCodeStr = verifyCode.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCodeStr)) {
				showEnsureDialog(null, null, "请输入短信验证码");
				return;
			}
			// The recommending phone has no format check and is sent as typed, even when empty.
			String recommedPhoneStr = recommedPhone.getText().toString().trim();
			// Register uses the interface-102 key, while code requests use the 100 key, so the
			// hospital value saved on success lands under the 102 key.
			keyLogin = UserInterface.getInterfaceKey(102, null);
			BasePostBean bean = new BasePostBean();
			bean.setRecommedPhone(recommedPhoneStr);
			bean.setPhone(phoneStr);
			bean.setVerifyCode(verifyCodeStr);
			// 100: 注册请求
			userInterface.requestHttp(this, callBack, 100, bean);
			break;
		case R.id.bt_send_to_verifycode:
			phoneStr = phone.getText().toString().trim();
			if (!ToolOfString.matchMobile(phoneStr)) {
				showEnsureDialog(null, null, R.string.phoneNumError);
				return;
			}
			keyLogin = UserInterface.getInterfaceKey(100, null);
			// A true result means a new code may be sent now. False means the earlier send is
			// still limited, so the else branch only restarts the countdown instead of sending.
			boolean isNoLimit = ManagerOfNormal.checkVerifyLimit(this,
					keyLogin, phoneStr);
			if (isNoLimit) {
				BasePostBean bean1 = new BasePostBean();
				bean1.setType("1");
				bean1.setPhone(phoneStr);
				// A null mode is the text path. The voice branch below sends mode 2 on the same
				// tag 101.
				bean1.setMode(null);
				// 101: 发送验证码请求
				userInterface.requestHttp(this, callBack, 101, bean1);
			} else {
				if (timerThread != null) {
					timerThread.cancel();
					timerThread = null;
				}
				timerThread = new TimerThread(keyLogin, handler, this);
				timerThread.start();
			}
			break;
		case R.id.verify_audio:
			// 语音验证码
			phoneStr = phone.getText().toString().trim();
			if (!ToolOfString.matchMobile(phoneStr)) {
				showEnsureDialog(null, null, R.string.phoneNumError);
				return;
			}
			keyLogin = UserInterface.getInterfaceKey(100, null);
			boolean isNoLimit1 = ManagerOfNormal.checkVerifyLimit(this,
					keyLogin, phoneStr);
			if (isNoLimit1) {
				BasePostBean bean2 = new BasePostBean();
				bean2.setType("1");
				bean2.setPhone(phoneStr);
				bean2.setMode("2");
				userInterface.requestHttp(this, callBack, 101, bean2);
			} else {
				if (timerThread != null) {
					timerThread.cancel();
					timerThread = null;
				}
				timerThread = new TimerThread(keyLogin, handler, this);
				timerThread.start();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xbz_register);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so it stops driving the handler once the screen is gone.
		if (timerThread != null) {
			timerThread.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void setActions() {
		tiaok.setOnClickListener(this);
		keyBottom.setOnClickListener(this);
		keyBottom0.setOnClickListener(this);
		verifyCodeBtn.setOnClickListener(this);
		close.setOnClickListener(this);
		voiceVerify.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	@Override
	public void updateData(Object... params) {
		super.updateData(params);
		// Only an Integer first argument takes this branch, and ReturnCallBack passes one after a
		// successful code send. That saves the send limit and starts a fresh countdown. Any other
		// call only reaches the superclass.
		if (params != null && params.length > 0 && params[0] instanceof Integer) {
			ManagerOfNormal.saveVerifyLimit(this, keyLogin, phoneStr);
			if (timerThread != null) {
				timerThread.cancel();
				timerThread = null;
			}
			timerThread = new TimerThread(keyLogin, handler, this);
			timerThread.start();
			return;
		}
	}

	/**
	 * Static, so it holds no hidden reference to the activity. It reaches the screen through the
	 * inherited baseActivity, and its constructor adds tags 101 and 100 to the inherited
	 * progressTypes list.
	 */
	static class ReturnCallBack extends TokenCallBack {
		private UserDbManager userdbManager;

		public ReturnCallBack(BaseActivity context, DbXBHospitalBean userBean) {
			super(context, userBean);
			userdbManager = UserDbManager.instance(context);
			progressTypes.add(101);
			progressTypes.add(100);
		}

		@Override
		public void onLoading(long total, long current, int tag) {
		}

		@Override
		public void onBackResult(BaseNetBean result, DbXBHospitalBean userBean,
				Object o, int tag) {
			switch (tag) {
			case 100:
				// On register success, the hospital string from the JSON payload is saved under
				// the current keyLogin, which is the 102 key set by the register click.
				if (o != null && result.getResultCode() == 0) {
					JSONObject json = (JSONObject) o;
					String hospital = BaseResponseBean.jsonGetString(
							json, "hospital");
					userdbManager.saveSimpleData(keyLogin, hospital);
				}
				break;
			}
		}

		@Override
		public void onFinalResult(BaseNetBean result, Object o, String strResult,
				int tag, String uri) {
			switch (tag) {
			case 101:
				if (o != null && result.getResultCode() == 0) {
					// A successful send hands control back through updateData with Integer 1,
					// which triggers the limit save and the countdown.
					baseActivity.updateData(new Integer(1));
				} else {
					baseActivity.showEnsureDialog(null, null, result.getDesc());
				}
				break;
			case 100:
				if (o != null && result.getResultCode() == 0) {
					// On registration success, it sets the inherited isFreshAccount flag, opens
					// XBBCompanyVerifyActivity and finishes this screen. On failure, it shows the
					// server description in a dialog.
					isFreshAccount = true;
					Intent intent = new Intent();
					intent.setClass(baseActivity, XBBCompanyVerifyActivity.class);
					baseActivity.startActivity(intent);
					baseActivity.finish();
				} else {
					baseActivity.showEnsureDialog(null, null, result.getDesc());
				}
				break;
			}
			// Clamps the inherited request counter so it does not stay below zero.
			if (requestNum <= 0) {
				requestNum = 0;
			}
		}
		@Override
		public void onFailure(Integer statusCode, String error_msg, int tag) {
			super.onFailure(statusCode, error_msg, tag);
			if (requestNum <= 0) {
				requestNum = 0;
			}
		}

		@Override
		public void onRestart(int tag) {
		}

		@Override
		public void onStart(int tag) {
			super.onStart(tag);
		}
	}

	static class TimerHandler extends Handler {
		final XBZRegisteActivity1 activity;

		TimerHandler(XBZRegisteActivity1 activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// For what 1, msg.obj carries the seconds left as a Long. For example, 45 shows
				// 45秒重发, while 0 or less puts back the send label.
				Long tempTime = (Long) msg.obj;
				if (tempTime > 0) {
					activity.verifyCodeBtn.setText(tempTime + "秒重发");
				} else {
					activity.verifyCodeBtn
							.setText("发送验证码");
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
}
