/*
 * Handles replies for the registration screen: code requests (101) and registration (100). A
 * successful code request calls updateData(1) on the activity, which starts the countdown. A
 * successful registration stores the returned "hospital" value under XBZRegisteActivity.keyLogin,
 * sets isFreshAccount, opens XBBCompanyVerifyActivity and closes the screen. Any failure shows the
 * server's description in a dialog.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.ui.BaseActivity;

import org.json.JSONObject;

class XBZRegisteReturnCallBack extends TokenCallBack {
	private UserDbManager userdbManager;

	public XBZRegisteReturnCallBack(BaseActivity base, DbXBHospitalBean userBean) {
		super(base, userBean);
		userdbManager = UserDbManager.instance(base);
		// Registers both request types in the inherited progressTypes list.
		progressTypes.add(101);
		progressTypes.add(100);
	}

	@Override
	public void onBackResult(BaseNetBean baseNetBean, DbXBHospitalBean userBean, Object obj, int type) {
		switch (type) {
		case 100:// 注册
			if (obj != null && baseNetBean.getResultCode() == 0) {
				// The reply object is read as a JSONObject, and its "hospital" string is saved
				// under the static keyLogin set by the registration click.
				String hospital = BaseResponseBean.jsonGetString((JSONObject) obj, "hospital");
				userdbManager.saveSimpleData(XBZRegisteActivity.keyLogin, hospital);
			}
			break;
		}
	}

	@Override
	public void onFailure(Integer resultCode, String desc, int type) {
		super.onFailure(resultCode, desc, type);
		// requestNum is clamped so it is never left negative.
		if (requestNum <= 0) requestNum = 0;
	}

	@Override
	public void onFinalResult(BaseNetBean baseNetBean, Object obj, String desc, int type, String LoginName) {
		switch (type) {
		case 101:// 获取验证码
			if (obj != null && baseNetBean.getResultCode() == 0) {
				baseActivity.updateData(1);
			} else {
				baseActivity.showEnsureDialog(null, null, baseNetBean.getDesc());
			}
			break;
		case 100:// 注册
			if (obj != null && baseNetBean.getResultCode() == 0) {
				XBZRegisteActivity.isFreshAccount = true;
				Intent intent = new Intent();
				intent.setClass(baseActivity, XBBCompanyVerifyActivity.class);
				baseActivity.startActivity(intent);
				baseActivity.finish();
			} else {
				baseActivity.showEnsureDialog(null, null, baseNetBean.getDesc());
			}
			break;
		}
		// Same clamp as in onFailure, applied after every handled result.
		if (requestNum <= 0) requestNum = 0;
	}

	@Override
	public void onLoading(long total, long current, int type) {
	}

	@Override
	public void onRestart(int type) {

	}

	@Override
	public void onStart(int type) {
		super.onStart(type);
	}

}
