/*
 * Resets the password for a phone number passed in as INTENT_DATA, using a verification code
 * instead of the old password. init closes the screen for a phone that fails matchMobile. onClick
 * either asks for a text or voice code (tag 101, type 3) or submits the code and new password (tag
 * 128, type 1). ReturnCallBack reports a sent code through updateData, which saves the send limit,
 * starts the TimerThread countdown shown by TimerHandler and shows the user where the code went.
 * The static keyLogin is set to the interface-128 key before each request and read by updateData
 * and the callback.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
 * 设置密码界面
 */
public class XBZSetPasswdActivity1 extends BaseActivity implements
		View.OnClickListener {
	private UserDbManager userDbManager;
	private UserInterface userInterface;
	EditText newPassword;
	EditText verifyCode;
	Button verifyCodeBtn;
	private View keyBottom;
	private View keyBottom0;
	private String phoneStr;
	/**
	 * Static so the static ReturnCallBack can read it. Every path in this screen sets it to the
	 * same interface-128 key.
	 */
	static String keyLogin;
	private TextView smsInfo;
    private Handler handler=new TimerHandler(this);
    /**
     * Only one countdown is kept, because each start cancels the previous thread first.
     */
    private TimerThread timerThread;
	private ReturnCallBack callBack = null;
	@Override
	public void findViews() {
		keyBottom = findViewById(R.id.key_login);
		keyBottom0 = findViewById(R.id.key_login0);
		//密码
		newPassword = (EditText) findViewById(R.id.new_password);
		//验证码
		verifyCode = (EditText)findViewById(R.id.verifyCode);
		//验证码
		verifyCodeBtn = (Button)findViewById(R.id.bt_send_to_verifycode);
		//短信显示
		smsInfo = (TextView) findViewById(R.id.sms_info);
		ToolOfViews.setEditClear(newPassword);
		ToolOfViews.setEditClear(verifyCode);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		String title = "修改密码";
		initTitle(finishBaseActivity, null, null, null, title);
		phoneStr = getIntent().getStringExtra("INTENT_DATA");
		// A missing or malformed phone closes the screen at once, leaving the interface, manager
		// and callback unset.
		if (!ToolOfString.matchMobile(phoneStr)) {
			showMgs("手机号不正确");
			finish();
		}else{
			userInterface = new UserInterface();
			userDbManager = UserDbManager.instance(this);
			callBack = new ReturnCallBack(this, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.key_close:
			this.finish();
			break;
		case R.id.key_login0:
		case R.id.key_login:
			//验证码
			String verifyCodeStr = verifyCode.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCodeStr)) {
				showEnsureDialog(null, null, "请输入短信验证码");
				return;
			}
			//密码
			String newPs = newPassword.getText().toString().trim();
			if (TextUtils.isEmpty(newPs)) {
				showEnsureDialog(null, null, "请输入新密码");
				break;
			}
			// The value returned by matchPws is what gets sent, not the typed text. An empty
			// result means the password was rejected.
			String newPsDes = ToolOfString.matchPws(newPs);
			if (TextUtils.isEmpty(newPsDes)) {
				showEnsureDialog(null, null, R.string.pwdError);
				break;
			}
			
			keyLogin= UserInterface.getInterfaceKey(128, null);
			BasePostBean postBean = new BasePostBean();
			postBean.setVerifyCode(verifyCodeStr);  //验证码
			postBean.setNewPassword(newPsDes);     //新密码
			// Type 1 pairs the phone with a verification code, while XBZSetPasswdActivity sends
			// type 2 with the old password.
			postBean.setType("1");
			postBean.setPhone(phoneStr);
			// 128: 设置密码请求
			userInterface.requestHttp(this, callBack, 128, postBean);
			break;
		case R.id.bt_send_to_verifycode:
			//发送验证码
			if (TextUtils.isEmpty(phoneStr)) {
				showEnsureDialog(null, null, "没有手机号");
				return;
			}
			keyLogin = UserInterface.getInterfaceKey(128, null);
			// A true result means a code may be sent now. Otherwise the countdown is restarted and
			// no request is made.
			boolean isNoLimit = ManagerOfNormal.checkVerifyLimit(this,
					keyLogin, phoneStr);
			if (isNoLimit) {
				BasePostBean bean = new BasePostBean();
				// Type 3 asks for a code for this reset flow. A null mode is the text path, while
				// the voice branch below sends mode 2.
				bean.setType("3");
				bean.setPhone(phoneStr);
				bean.setMode(null);
			// 101: 发送验证码请求
			userInterface.requestHttp(this, callBack, 101, bean);
			}else{
				if (timerThread != null) {
					timerThread.cancel();
					timerThread = null;
				}
				timerThread = new TimerThread(keyLogin,
						handler, this);
				timerThread.start();
			}
			break;
		case R.id.verify_audio:
			//语音的方式送验证码
			if (TextUtils.isEmpty(phoneStr)) {
				showEnsureDialog(null, null, "没有手机号");
				return;
			}
			keyLogin = UserInterface.getInterfaceKey(128, null);
			boolean isNoLimit1 = ManagerOfNormal.checkVerifyLimit(this,
					keyLogin, phoneStr);
			if (isNoLimit1) {
				BasePostBean bean = new BasePostBean();
				bean.setType("3");
				bean.setPhone(phoneStr);
				bean.setMode("2");
				userInterface.requestHttp(this, callBack, 101, bean);
			} else {
				if (timerThread != null) {
					timerThread.cancel();
					timerThread = null;
				}
				timerThread = new TimerThread(keyLogin, handler, this);
				timerThread.start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xbz_set_passwd1);
		findViews();
		init(savedInstanceState);
		setActions();
	}
	@Override
	protected void onDestroy() {
	    // Cancels the countdown so it stops driving the handler after the screen closes.
	    if(timerThread!=null){
	          timerThread.cancel();
	    }
	    super.onDestroy();
	}
	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
		keyBottom0.setOnClickListener(this);
		verifyCodeBtn.setOnClickListener(this);
	}

	@Override
	public void updateData(Object... params) {
		super.updateData(params);
		// Reached with an Integer only after a successful tag-101 reply. It records the send under
		// keyLogin and phoneStr, starts a fresh countdown and shows in smsInfo the phone as
		// formatted by getShowPhone.
		if (params != null && params.length > 0 && params[0] instanceof Integer) {
			ManagerOfNormal.saveVerifyLimit(this, keyLogin, phoneStr);
			if (timerThread != null) {
				timerThread.cancel();
				timerThread = null;
			}
			timerThread = new TimerThread(keyLogin, handler, this);
			timerThread.start();
			smsInfo.setText("验证码已发送到"+ToolOfString.getShowPhone(phoneStr));
			return;
		}
	}
	
	static class ReturnCallBack extends TokenCallBack {
		private UserDbManager userdbManager;
		public ReturnCallBack(BaseActivity context, DbXBHospitalBean userBean) {
			super(context, userBean);
			userdbManager=UserDbManager.instance(context);
			progressTypes.add(101);
			progressTypes.add(128);
		}

		@Override
		public void onLoading(long total, long current, int tag) {
		}

		@Override
		public void onBackResult(BaseNetBean result, DbXBHospitalBean userBean,
				Object o, int tag) {
			switch (tag) {
			case 128:
				if (o != null && result.getResultCode() == 0) {
					JSONObject json = (JSONObject) o;
					String hospital = BaseResponseBean.jsonGetString(
							json, "hospital");
					// The entry under keyLogin is deleted before the new hospital value is saved,
					// so a value left by an earlier reply is replaced.
					userdbManager.deleteSimpleData(keyLogin);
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
					// The 1 is autoboxed to Integer, which is the type updateData checks for. A
					// failure here shows a short message rather than a dialog.
					baseActivity.updateData(1);
				}else{
					baseActivity.showMgs(result.getDesc());
				}
				break;
			case 128:
				if (o != null && result.getResultCode() == 0) {
					// On success, it sets the inherited isFreshAccount flag, clears the stored
					// login and brings FrameActivity forward with CLEAR_TOP and the extra login,
					// then finishes this screen.
					isFreshAccount = true;
					userDbManager.logOut();
					Intent intent = new Intent();
					intent.setClass(baseActivity, FrameActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("INTENT_DATA", "login");
					baseActivity.startActivity(intent);
					baseActivity.finish();
				} else {
					baseActivity.showEnsureDialog(null, null, result.getDesc());
				}
				break;
			}
			// Keeps the inherited request counter from staying below zero.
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
        final XBZSetPasswdActivity1 activity;
        TimerHandler(XBZSetPasswdActivity1 activity){
            this.activity=activity;
        }

        @Override public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // For what 1, msg.obj carries the seconds left as a Long. For example, 30
                    // shows 30秒重发, while 0 or less puts back the send label.
                    Long tempTime= (Long) msg.obj;
                    if(tempTime>0){
                        activity.verifyCodeBtn.setText(tempTime+"秒重发");
                    }else{
                        activity.verifyCodeBtn.setText("发送验证码");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
