/*
 * Lets a logged-in user change the password by giving the old and the new one. init needs a
 * non-empty INTENT_DATA extra and finishes otherwise. onClick rereads the login record, runs both
 * passwords through ToolOfString.matchPws and posts tag 128 with type 2. ReturnCallBack handles
 * the reply: on success it clears the login and returns to FrameActivity with the extra login, and
 * otherwise it shows the server message.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiu.R;

/**
 * 设置密码界面
 */
public class XBZSetPasswdActivity extends BaseActivity implements
		View.OnClickListener {
	private UserDbManager userDbManager;
	private UserInterface userInterface;
	private EditText newPassword;
	private EditText oldPassword;
	private View keyBottom;
	/**
	 * Used only to decide whether the screen may open. The phone actually sent comes from the
	 * stored login record.
	 */
	private String oldPhone;
	private DbXBHospitalBean userBean;
	private ReturnCallBack callBack = null;
	@Override
	public void findViews() {
		keyBottom = findViewById(R.id.key_login);
		newPassword = (EditText) findViewById(R.id.new_password);
		oldPassword = (EditText) findViewById(R.id.old_password);
		ToolOfViews.setEditClear(newPassword);
		ToolOfViews.setEditClear(oldPassword);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		String title = "修改密码";
		initTitle(finishBaseActivity, null, null, null, title);
		oldPhone = getIntent().getStringExtra("INTENT_DATA");
		// Without the extra, the activity finishes, and the manager, interface and callback stay
		// null.
		if (TextUtils.isEmpty(oldPhone)) {
			finish();
		}else{
			userInterface = new UserInterface();
			userDbManager = UserDbManager.instance(this);
			userBean = userDbManager.queryLoginBean();
			callBack = new ReturnCallBack(this, userBean);
		}
	}

	@Override
	public void onClick(View v) {
		// Reloaded on every click, so the login check uses the record as it is stored now rather
		// than as it was when the screen opened.
		userBean = userDbManager.queryLoginBean();
		switch (v.getId()) {
		case R.id.key_login:
			if (!toolOfSafe.isLogin(userBean)) {
				showMgs("未登录");
				finish();
				return;
			}
			String oldPs = oldPassword.getText().toString().trim();
			if (TextUtils.isEmpty(oldPs)) {
				showEnsureDialog(null, null, "请输入旧密码");
				break;
			}
			// matchPws returns the value that goes into the request, not the typed text. An empty
			// result means the password was rejected and no request is made.
			String oldPsDes = ToolOfString.matchPws(oldPs);
			if (TextUtils.isEmpty(oldPsDes)) {
				showEnsureDialog(null, null, R.string.pwdError);
				break;
			}

			String newPs = newPassword.getText().toString().trim();
			if (TextUtils.isEmpty(newPs)) {
				showEnsureDialog(null, null, "请输入新密码");
				break;
			}
			String newPsDes = ToolOfString.matchPws(newPs);
			if (TextUtils.isEmpty(newPsDes)) {
				showEnsureDialog(null, null, R.string.pwdError);
				break;
			}
			BasePostBean postBean = new BasePostBean();
			postBean.setOldPassword(oldPsDes);
			postBean.setNewPassword(newPsDes);
			// Type 2 is used here together with an old password, while XBZSetPasswdActivity1 sends
			// type 1 with a verification code instead.
			postBean.setType("2");
			postBean.setPhone(userBean.getPhone());
			// 128: 设置密码请求
			userInterface.requestHttp(this, callBack, 128, postBean);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xbz_set_passwd);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
	}

	static class ReturnCallBack extends TokenCallBack {
		public ReturnCallBack(BaseActivity context, DbXBHospitalBean userBean) {
			super(context, userBean);
			progressTypes.add(128);
		}

		@Override
		public void onLoading(long total, long current, int tag) {
		}

		@Override
		public void onBackResult(BaseNetBean result, DbXBHospitalBean userBean,
				Object o, int tag) {

		}

		@Override
		public void onFinalResult(BaseNetBean result, Object o, String strResult,
				int tag, String uri) {
			switch (tag) {
			case 128:
				if (o != null && result.getResultCode() == 0) {
					baseActivity.showMgs(result.getDesc());
					// After a successful change, the stored login is cleared and FrameActivity is
					// brought forward with CLEAR_TOP and the extra login, so activities above it
					// in the task are removed.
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
}
