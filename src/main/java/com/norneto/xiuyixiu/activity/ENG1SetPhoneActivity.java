/*
 * First step of changing the account phone number: the current number, filled in from the intent,
 * is confirmed with an SMS code before the new-number screen opens. Sending a code goes out as
 * request 101 and confirming goes out as request 131, both through UserInterface with
 * ENG1SetPhoneReturnCallBack, which answers through updateData(0) or updateData(1). The countdown
 * runs under the key of interface 131, so this screen's resend limit is kept apart from the 118
 * key of the next screen. onCreate calls findViews before init and setActions, because both of
 * them use the found views.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfNormal;
import com.wp.common.ui.logics.TimerThread;
import com.norneto.xiuyixiu.R;

/**验证原手机号，通过后进入设置新手机号页面*/
public class ENG1SetPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 提交
	 **/
	private View keyBottom;
	/**
	 * 旧手机号
	 **/
	private TextView phone;
	/**
	 * 验证码
	 **/
	private TextView verifyCode;
	/** 语音验证 **/
	private View voiceVerify;

	private DbXBHospitalBean userBean;
	private UserDbManager userDbManager;
	private String oldPhone;
	private String keyUpdatePhone;
	private String phoneStr;
	private UserInterface userInterface;
	private TimerThread timerThread;
	/**
	 * Package-private so the timer handler can relabel it.
	 */
	TextView verifyCodeBtn;

	private Handler handler = new ENG1SetPhoneTimerHandler(this);

	private ENG1SetPhoneReturnCallBack callBack = null;

	@Override
	public void findViews() {
		keyBottom = findViewById(R.id.key_bottom);
		phone = (EditText) findViewById(R.id.phone);
		verifyCode = (EditText) findViewById(R.id.verify_code);
		verifyCodeBtn = (TextView) findViewById(R.id.verify_code_btn);
		voiceVerify = findViewById(R.id.voice_verify);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null,
				R.string.all_title_mine_set_phone);
		// Without a current number the page closes at once.
		oldPhone = getIntent().getStringExtra("INTENT_DATA");
		if (TextUtils.isEmpty(oldPhone)) {
			finish();
		} else {
			// The field is only prefilled, so the user can still edit it, and the edited text is
			// what gets verified.
			phone.setText(oldPhone);
			keyUpdatePhone = UserInterface
					.getInterfaceKey(
							131,
							null);
			userInterface = new UserInterface();
			userDbManager=UserDbManager.instance(this);
			userBean =userDbManager.queryLoginBean();
			callBack = new ENG1SetPhoneReturnCallBack(this,
					userBean);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确定
		case R.id.key_bottom:
			phoneStr = phone.getText().toString().trim();
			if (TextUtils.isEmpty(phoneStr)) {
				showEnsureDialog(null, null, "请输入手机号");
				return;
			}
			String verifyCodeStr = verifyCode.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCodeStr)) {
				showEnsureDialog(null, null, "请输入短信验证码");
				return;
			}
			// Only the in-memory bean changes here; this screen never writes it to the database.
			userBean.setPhone(phoneStr);
			//验证原手机号，成功后跳转到更换手机号1
			BasePostBean postBean = new BasePostBean();
			postBean.setPhone(phoneStr);
			// newPhone stays null because this request only proves ownership of the current
			// number.
			postBean.setNewPhone(null);
			postBean.setVerifyCode(verifyCodeStr);
			userInterface.requestHttp(this, callBack,
					131, postBean);
			break;
		// 发送验证码
		case R.id.verify_code_btn:
			// Kept in a field for updateData(0), which records the resend limit against this
			// number.
			phoneStr = phone.getText().toString().trim();
			if (!ToolOfString.matchMobile(phoneStr)) {
				showEnsureDialog(null, null,
						R.string.validate_PhoneNumber_Format);
				return;
			}
			// When checkVerifyLimit returns false, no code is requested; only the countdown under
			// keyUpdatePhone is restarted, after any running one is cancelled.
			if (!ManagerOfNormal.checkVerifyLimit(this, keyUpdatePhone, phoneStr)) {
				if (timerThread != null) {
					timerThread.cancel();
					timerThread = null;
				}
				timerThread = new TimerThread(keyUpdatePhone, handler, this);
				timerThread.start();
			} else {
				BasePostBean verifyBean = new BasePostBean();
				verifyBean.setType("4");
				verifyBean.setPhone(phoneStr);
				userInterface.requestHttp(this, callBack,
						101, verifyBean);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_eng1_set_phone);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops ticks from being posted for a screen that is gone.
		if (timerThread != null) {
			timerThread.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
		verifyCodeBtn.setOnClickListener(this);
	}

	@Override
	public void updateData(Object... params) {
		// The login bean is reread on every update, before the base class handles the params, so
		// case 1 passes on the phone now stored for the account.
		userBean = userDbManager.queryLoginBean();
		super.updateData(params);
		if (params != null && params.length > 0) {
			Object object = params[0];
			if (object instanceof Integer) {
				int position = (Integer) object;
				switch (position) {
				// 发送验证码
				case 0:
					// Runs after a successful 101 request: the send is recorded for this key and
					// number, then the countdown restarts.
					ManagerOfNormal.saveVerifyLimit(this, keyUpdatePhone, phoneStr);
					if (timerThread != null) {
						timerThread.cancel();
						timerThread = null;
					}
					timerThread = new TimerThread(keyUpdatePhone, handler, this);
					timerThread.start();
					break;
				// 更改手机号
				case 1:
					// On successful verification, the new-number screen gets the current number as
					// its INTENT_DATA, which it requires, and this screen closes.
					Intent intent2 = new Intent();
					intent2.setClass(this, ENG1SetPhone1Activity.class);
					intent2.putExtra("INTENT_DATA", userBean.getPhone());
					startActivity(intent2);
					finish();
					break;
				default:
					break;
				}
			}
		}
	}

}
