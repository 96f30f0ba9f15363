/*
 * Result handler for the current-number check: finished 101 (send code) and 131 (verify) requests
 * map to updateData(0) and updateData(1) on the activity. A result counts as success only when the
 * object is non-null and the result code is 0; otherwise the server's description is shown. Unlike
 * the new-number step, a successful 131 shows no message.
 */
package com.norneto.xiuyixiu.activity;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.ui.BaseActivity;

class ENG1SetPhoneReturnCallBack extends TokenCallBack {

	private UserDbManager userdbManager;

	public ENG1SetPhoneReturnCallBack(BaseActivity context,
			DbXBHospitalBean baseBean) {
		super(context, baseBean);
		userdbManager = UserDbManager.instance(context);
		// Registers the two request types the activity sends through this callback in the
		// inherited progressTypes list.
		progressTypes.add(101);
		progressTypes.add(131);
	}

	@Override
	public void onBackResult(BaseNetBean baseNetBean, DbXBHospitalBean loginBean,
			Object result, int type) {
		switch (type) {
			case 131:
				if (result != null) {
					int resultCode = baseNetBean.getResultCode();
					switch (resultCode) {
					case 1:
						
						break;

					default:
						break;
					}
				}

				break;

			default:
				break;
		}
	}

	@Override
	public void onFinalResult(BaseNetBean baseNetBean, Object obj, String bgUrl,
			int type, String flag) {
		switch (type) {
			case 101:
				if (obj != null && baseNetBean.getResultCode() == 0) {
					baseActivity.updateData(0);
				} else {
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			case 131:
				if (obj != null && baseNetBean.getResultCode() == 0) {
					// The account flag is set before updateData(1) opens the new-number screen.
					ENG1SetPhoneActivity.isFreshAccount=true;
					baseActivity.updateData(1);
				} else {
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			default:
				break;
		}
		// Keeps the inherited request counter from going below zero; onFailure does the same after
		// the base handling.
		if (requestNum <= 0) {
			requestNum = 0;
		}
	}

	@Override
	public void onRestart(int type) {

	}

	@Override
	public void onStart(int type) {
		super.onStart(type);
	}

	@Override
	public void onFailure(Integer errorNo, String strMsg, int type) {
		super.onFailure(errorNo, strMsg, type);
		if (requestNum <= 0) {
			requestNum = 0;
		}
	}

	@Override
	public void onLoading(long count, long current, int type) {

	}
}
