package com.norneto.xiuyixiu.activity;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;

import org.json.JSONObject;

/**
 * Handles the maintenance list response (interface 139) and clears the pull-to-refresh header when
 * no requests remain.
 */
class XBAWeibaoActivity$ReturnCallBack extends TokenCallBack {

	private ISlideView slideView;
	private UserDbManager userDbManager;

	public XBAWeibaoActivity$ReturnCallBack(BaseActivity activity, DbXBHospitalBean bean,
			ISlideView slideView) {
		super(activity, bean);
		this.slideView = slideView;
		this.userDbManager = UserDbManager.instance(activity);
		// Request code 115 is added to the progress types, so that request shows progress.
		progressTypes.add(115);
	}

	@Override
	public void onBackResult(final BaseNetBean bean,
			DbXBHospitalBean hospitalBean, final Object result, int requestCode) {
		switch (requestCode) {
		case 139:
			if (result != null && bean.getResultCode() == 0) {
				String maintenances = BaseResponseBean.jsonGetString(
						(JSONObject) result, "maintenanceList");
				// The old entry is deleted before saving, replacing the cache rather than adding
				// to it.
				userDbManager.deleteSimpleData(XBAWeibaoActivity.keyMaintance);
				userDbManager.saveSimpleData(XBAWeibaoActivity.keyMaintance, maintenances);
			}
			break;

		default:
			break;
		} 
	}

	@Override
	public void onFailure(Integer code, String message, int requestCode) {
		super.onFailure(code, message, requestCode);
		// The header is cleared only when no request remains; a negative count is reset to 0.
		if (requestNum <= 0) {
			requestNum = 0;
			if (slideView != null) {
				slideView.clearHeader();
			}
		}
	}

	@Override
	public void onFinalResult(BaseNetBean bean, Object result,
			String rawResult, int requestCode, String failureMsg) {
		switch (requestCode) {
		case 139:
			if (result != null && bean.getResultCode() == 0) {
				// Tells the activity to rebuild from the cache just written in onBackResult.
				baseActivity.updateData(0);
			} else {
				baseActivity.showMgs(bean.getDesc());
			}
			break;

		default:
			break;
		}

		if (requestNum <= 0) {
			requestNum = 0;
			if (slideView != null) {
				slideView.clearHeader();
			}
		}
	}

	@Override
	public void onLoading(long count, long current, int requestCode) {
	}

	@Override
	public void onRestart(int requestCode) {
	}

	@Override
	public void onStart(int requestCode) {
		super.onStart(requestCode);
	}
}
