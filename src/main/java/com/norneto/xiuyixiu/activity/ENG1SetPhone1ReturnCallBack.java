/*
 * Result handler for the new-number screen: it turns finished 101 (send code) and 118 (change
 * number) requests into calls back on the activity. A result counts as success only when the
 * object is non-null and the result code is 0; anything else shows the server's description text.
 */
package com.norneto.xiuyixiu.activity;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.ui.BaseActivity;

class ENG1SetPhone1ReturnCallBack extends TokenCallBack {

	private UserDbManager userdbManager;

	public ENG1SetPhone1ReturnCallBack(BaseActivity context,
			DbXBHospitalBean baseBean) {
		super(context, baseBean);
		userdbManager = UserDbManager.instance(context);
		// Both request types that the activity sends through this callback are added to the
		// inherited progressTypes list.
		progressTypes.add(101);
		progressTypes.add(118);
	}

	@Override
	public void onBackResult(BaseNetBean baseNetBean, DbXBHospitalBean loginBean,
			Object result, int type) {
		switch (type) {
			case 118:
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
			case 118:
				if (obj != null && baseNetBean.getResultCode() == 0) {
					// The account flag is set before updateData(1) saves the bean and closes the
					// screen; the server message is still shown afterward.
					ENG1SetPhone1Activity.isFreshAccount=true;
					baseActivity.updateData(1);
					baseActivity.showMgs(baseNetBean.getDesc());
				} else {
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			default:
				break;
		}
		// requestNum is an inherited counter; this clamps it so that a negative count never
		// carries into later requests.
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
		// Same clamp as after a final result, applied after the base class has handled the
		// failure.
		if (requestNum <= 0) {
			requestNum = 0;
		}
	}

	@Override
	public void onLoading(long count, long current, int type) {

	}
}
