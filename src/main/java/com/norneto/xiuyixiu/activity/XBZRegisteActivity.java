/*
 * Collects a phone number, an SMS or voice verification code, a password, an optional recommender
 * phone and a recommender type, then sends a registration request (type 100). Asking for a code
 * (type 101) is gated by ManagerOfNormal's per-phone limit check; when that check fails, the
 * countdown TimerThread is restarted instead. After a successful code request,
 * XBZRegisteReturnCallBack calls updateData(1), which records the limit and starts the countdown
 * that XBZRegisteTimerHandler shows on the code button. The static keyLogin is shared with the
 * callback, which uses it as the storage key for the hospital value returned by registration.
 */
package com.norneto.xiuyixiu.activity;

import com.wp.common.common.Constants;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.wp.common.ui.logics.ManagerOfNormal;
import com.wp.common.ui.logics.TimerThread;
import com.norneto.xiuyixiu.R;

public class XBZRegisteActivity extends BaseActivity implements View.OnClickListener {
	/** 其他--------------------------------------------------------------------------------------------------------------------------*/
	private UserDbManager userDbManager;
	private UserInterface userInterface;
	private TimerThread timerThread;
	/**
	 * Handed to every TimerThread created here; XBZRegisteTimerHandler turns messages with what
	 * equal to 1 into the code button's countdown text.
	 */
	private Handler handler = new XBZRegisteTimerHandler(this);
	/**
	 * Static so XBZRegisteReturnCallBack can read it. It is set to the interface key for 100 when
	 * a code is requested and to the key for 102 when registering, so its value when the
	 * registration reply arrives decides where the hospital data is saved.
	 */
	static String keyLogin;
	private String phoneStr;
	private XBZRegisteReturnCallBack callBack = null;

	private View keyBottom, keyBottom0;
	private ImageView tiaokImg;
	private View close;

	EditText phone;
	EditText verifyCode;
	Button verifyCodeBtn;
	private View voiceVerify;
	private View login;
	private EditText password;
	/**
	 * Index 0 maps to recommender type tag "1" and index 1 to "2"; see the dialog in onClick.
	 */
	String[] rcTypes = new String[] { "推荐人(医院)", "推荐人(工程师)" };
	TextView recommedType;
	EditText recommedPhone;

	@Override
	public void findViews() {
		keyBottom = findViewById(R.id.keyBottom);
		keyBottom0 = findViewById(R.id.keyBottom0);
		tiaokImg = (ImageView) findViewById(R.id.tiaokImg);
		phone = (EditText) findViewById(R.id.phone);
		verifyCode = (EditText) findViewById(R.id.verifyCode);
		recommedPhone = (EditText) findViewById(R.id.recommedPhone);
		password = (EditText) findViewById(R.id.password);
		recommedType = (TextView) findViewById(R.id.recommedType);
		verifyCodeBtn = (Button) findViewById(R.id.verifyCodeBtn);
		voiceVerify = findViewById(R.id.voiceVerify);
		close = findViewById(R.id.close);
		login = findViewById(R.id.login);

		ToolOfViews.setEditClear(phone);
		ToolOfViews.setEditClear(verifyCode);
		ToolOfViews.setEditClear(password);
		ToolOfViews.setEditClear(recommedPhone);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.app_name);
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		callBack = new XBZRegisteReturnCallBack(this, null);
		recommedType.setText(rcTypes[0]);
		// The default tag matches rcTypes[0], shown in the line above.
		recommedType.setTag("1");
		ToolOfViews.initTiaokuan(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.keyBottom:
		case R.id.keyBottom0:
			// Both bottom buttons run the same registration. Checks run in the order phone, code,
			// password, password rule, terms, and the first one that fails shows its prompt and
			// returns.
			phoneStr = phone.getText().toString().trim();
			if (!ToolOfString.matchMobile(phoneStr)) {
				showEnsureDialog(null, null, R.string.phonetips);
				return;
			}
			String verifyCodeStr = verifyCode.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCodeStr)) {
				showEnsureDialog(null, null, "请输入短信验证码");
				return;
			}
			String pwdOne = password.getText().toString().trim();
			if (TextUtils.isEmpty(pwdOne)) {
				showEnsureDialog(null, null, "请输入密码");
				return;
			}
			// matchPws returns the value to send, or an empty string when the password breaks the
			// rule; the returned value replaces the typed one.
			pwdOne = ToolOfString.matchPws(pwdOne);
			if (TextUtils.isEmpty(pwdOne)) {
				showEnsureDialog(null, null, R.string.passwordtips);
				return;
			}
			// The terms count as accepted only while tiaokImg's tag equals "check".
			if (!"check".equals(tiaokImg.getTag())) {
				showEnsureDialog(null, null, R.string.tiaokuantips);
				return;
			}
			// The recommender phone is optional and is sent even when empty.
			String recommedPhoneStr = recommedPhone.getText().toString().trim();
			String recommedTypeStr = (String) recommedType.getTag();
			keyLogin = UserInterface.getInterfaceKey(102, null);
			BasePostBean postBean = new BasePostBean();
			postBean.setRecommedPhone(recommedPhoneStr);
			postBean.setPhone(phoneStr);
			postBean.setVerifyCode(verifyCodeStr);
			postBean.setPassword(pwdOne);
			postBean.setRecommedType(recommedTypeStr);
			// 注册
			userInterface.requestHttp(this, callBack, 100, postBean);
			break;
		case R.id.verifyCodeBtn:
		case R.id.voiceVerify:
			// 语音验证码 mode 为 "2", 短信为 null
			String type = null;
			// The voice button sets mode "2"; the SMS button leaves it null.
			switch (v.getId()) {
			case R.id.voiceVerify:
				type = "2";
				break;
			}
			phoneStr = phone.getText().toString().trim();
			if (!ToolOfString.matchMobile(phoneStr)) {
				showEnsureDialog(null, null, R.string.phonetips);
				// An invalid phone leaves the switch without sending a request or starting a
				// timer.
				break;
			}
			keyLogin = UserInterface.getInterfaceKey(100, null);
			// If the limit check passes, code request 101 is sent and the countdown waits for the
			// success callback. Otherwise no request is made and the countdown restarts, with any
			// running TimerThread cancelled first so that only the new one is kept.
			if (ManagerOfNormal.checkVerifyLimit(this, keyLogin, phoneStr)) {
				BasePostBean postBean1 = new BasePostBean();
				postBean1.setType("1");
				postBean1.setPhone(phoneStr);
				postBean1.setMode(type);
				// 获取验证码
				userInterface.requestHttp(this, callBack, 101, postBean1);
				return;
			} else {
				if (timerThread != null) {
					timerThread.cancel();
					timerThread = null;
				}
				timerThread = new TimerThread(keyLogin, handler, this);
				timerThread.start();
			}
			break;
		case R.id.close:
			finish();
			break;
		case R.id.login:
			Intent in = new Intent();
			in.setClass(this, XBZLoginActivity.class);
			startActivity(in);
			finish();
			break;
		case R.id.recommedType:
			showCheckListDialog(rcTypes, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					dismissInfoDialog();
					recommedType.setText(rcTypes[position]);
					// Position 0 sets tag "1"; any other position sets "2".
					if (position == 0) {
						recommedType.setTag("1");
					} else {
						recommedType.setTag("2");
					}
				}
			});
			break;
		case R.id.registeTiaoKuan:
			in = new Intent();
			in.setClass(this, WebNormalActivity.class);
			in.putExtra("INTENT_DATA", Constants.SERVER + "/maintain/upload/engineerHome/serviceProvisionH.jsp");
			startActivity(in);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown thread when the activity is destroyed.
		if (timerThread != null) {
			timerThread.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
		keyBottom0.setOnClickListener(this);
		verifyCodeBtn.setOnClickListener(this);
		close.setOnClickListener(this);
		voiceVerify.setOnClickListener(this);
		login.setOnClickListener(this);
		recommedType.setOnClickListener(this);
	}

	@Override
	public void updateData(Object... args) {
		super.updateData(args);
		// An Integer first argument, sent as updateData(1) after a successful code request, saves
		// the limit record for keyLogin and phoneStr. It then replaces any running TimerThread
		// with a fresh countdown.
		if (args != null && args.length > 0 && args[0] instanceof Integer) {
			ManagerOfNormal.saveVerifyLimit(this, keyLogin, phoneStr);
			if (timerThread != null) {
				timerThread.cancel();
				timerThread = null;
			}
			timerThread = new TimerThread(keyLogin, handler, this);
			timerThread.start();
		}
	}

}
