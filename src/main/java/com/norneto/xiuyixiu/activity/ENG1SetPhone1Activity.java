/*
 * Second step of changing the account phone number: the user types a new number, requests an SMS
 * code for it, and submits the old number, new number and code together. Clicks go out as typed
 * requests through UserInterface, and ENG1SetPhone1ReturnCallBack reports success back through
 * updateData, with 0 for a sent code and 1 for a changed number. A TimerThread posts countdown
 * ticks to ENG1SetPhone1TimerHandler, which relabels the send button. onCreate runs findViews,
 * init and setActions in that order, because setActions needs the found views and the click paths
 * need the objects made in init.
 */
package com.norneto.xiuyixiu.activity;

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

public class ENG1SetPhone1Activity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 提交
	 **/
	private View keyBottom;
	/**
	 * 新手机号
	 **/
	private TextView phone;
	/**
	 * 验证码
	 **/
	private TextView verifyCode;
	private DbXBHospitalBean userBean;
	private UserDbManager userDbManager;
	private String keyUpdatePhone;
	private String oldPhone;
	private String phoneStr;
	private UserInterface userInterface;
	private TimerThread timerThread;
	/**
	 * Package-private so the timer handler can set its label directly.
	 */
	TextView verifyCodeBtn;
	/** 语音验证 **/
	private View voiceVerify;

	private Handler handler = new ENG1SetPhone1TimerHandler(this);

	private ENG1SetPhone1ReturnCallBack callBack = null;

	@Override
	public void findViews() {
		keyBottom=findViewById(R.id.key_bottom);
		phone=(EditText) findViewById(R.id.phone);
		verifyCode=(EditText) findViewById(R.id.verify_code);
		verifyCodeBtn=(TextView) findViewById(R.id.verify_code_btn);
		voiceVerify=findViewById(R.id.voice_verify);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity,
				null, null, null, "新手机号");
		// This is the current number handed over by the previous screen; without it the page
		// closes, as there would be nothing to send as the old phone.
		oldPhone=getIntent().getStringExtra("INTENT_DATA");
		if(TextUtils.isEmpty(oldPhone)){
			finish();
		}else{
			// The same key is used for the resend limit and the countdown thread.
			keyUpdatePhone = UserInterface
					.getInterfaceKey(
							118,
							null);
			userInterface = new UserInterface();
			userDbManager=UserDbManager.instance(this);
			userBean =userDbManager.queryLoginBean();
			callBack = new ENG1SetPhone1ReturnCallBack(
					this, userBean);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//提交
		case R.id.key_bottom:
			// phoneStr is kept in a field because updateData(0) later records the resend limit
			// against the number the code was sent to.
			phoneStr=phone.getText().toString().trim();
			if(TextUtils.isEmpty(phoneStr)){
				showEnsureDialog(null, null, "请输入手机号");
				return;
			}
			String verifyCodeStr=verifyCode.getText().toString().trim();
			if(TextUtils.isEmpty(verifyCodeStr)){
				showEnsureDialog(null, null, "请输入短信验证码");
				return;
			}
			// The login bean gets the new number in memory now; it is written to the database only
			// in updateData(1), after the server accepts the change.
			userBean.setPhone(phoneStr);
			BasePostBean postBean = new BasePostBean();
			postBean.setOldPhone(oldPhone);
			postBean.setNewPhone(phoneStr);
			postBean.setVerifyCode(verifyCodeStr);
			userInterface.requestHttp(this, callBack,
					118, postBean);
			break;
		//发送验证码
		case R.id.verify_code_btn:
			phoneStr=phone.getText().toString().trim();
			// Only the send button checks the mobile format; submit checks only for empty input.
			if(!ToolOfString.matchMobile(phoneStr)){
				showEnsureDialog(null, null,
						R.string.validate_PhoneNumber_Format);
				return;
			}
			// When checkVerifyLimit returns false, no SMS is requested; only the countdown under
			// keyUpdatePhone is restarted.
			if (!ManagerOfNormal.checkVerifyLimit(this, keyUpdatePhone, phoneStr)) {
				// Any running countdown is cancelled first, so two threads never post ticks to the
				// same button.
				if (timerThread != null) {
					timerThread.cancel();
					timerThread = null;
				}
				timerThread = new TimerThread(keyUpdatePhone, handler, this);
				timerThread.start();
			} else {
				BasePostBean registerBindBean = new BasePostBean();
				registerBindBean.setType("4");
				registerBindBean.setPhone(phoneStr);

				userInterface.requestHttp(this,
						callBack,
						101, registerBindBean);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_eng1_set_phone1);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onDestroy() {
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
		super.updateData(params);
		if (params != null && params.length > 0) {
			Object object = params[0];
			if (object instanceof Integer) {
				int position = (Integer) object;
				switch (position) {
				// 发送验证码
				case 0:
					// Reached only after the 101 request succeeds: the send is recorded for this
					// key and number, then a fresh countdown starts.
					ManagerOfNormal.saveVerifyLimit(this, keyUpdatePhone, phoneStr);
					if (timerThread != null) {
						timerThread.cancel();
						timerThread = null;
					}
					timerThread = new TimerThread(keyUpdatePhone, handler, this);
					timerThread.start();
					break;
				//更改手机号
				case 1:
					// The change has succeeded, so the updated bean is saved under the key of
					// interface 102 and the page closes.
					String interfaceKey = UserInterface.getInterfaceKey(
							102, null);
					userDbManager.saveSimpleData(interfaceKey,userBean);
					finish();
					break;
				default:
					break;
				}
			}
		}
	}

}
