package com.norneto.xiuyixiu.activity;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;

/**
 * Handles replies to the order requests (115, 116, 117, 125, 126) sent from the order list.
 */
class ReturnCallBack extends TokenCallBack {
	
	private ISlideView slideView;
	private UserDbManager userDbManager;

	public ReturnCallBack(BaseActivity baseActivity,
			DbXBHospitalBean loginBean, ISlideView slideView) {
		super(baseActivity, loginBean);
		this.slideView = slideView;
		userDbManager = UserDbManager.instance(baseActivity);
		// These request ids are added to progressTypes, the set of requests the base callback
		// treats as showing progress.
		progressTypes.add(115);
		progressTypes.add(116);
		progressTypes.add(117);
		progressTypes.add(125);
		progressTypes.add(126);
	}

	@Override
	public void onBackResult(BaseNetBean baseNetBean,
			DbXBHospitalBean loginBean, Object temp, int requestId) {
		switch (requestId) {
		case 109:
			if (temp != null) {
				int resultCode = baseNetBean.getResultCode().intValue();
			}
			break;
		}
	}

	@Override
	public void onStart(int requestId) {
		super.onStart(requestId);
	}

	@Override
	public void onLoading(long count, long current, int requestId) {
	}

	@Override
	public void onRestart(int requestId) {
	}

	@Override
	public void onFinalResult(BaseNetBean baseNetBean, Object temp,
			String requestTag, int requestId, String jsonResult) {
		switch (requestId) {
		case 115:
		case 116:
		case 117:
		case 125:
		case 126:
			if (temp != null) {
				int resultCode = baseNetBean.getResultCode().intValue();
				// A result code of 0 counts as success and reloads all order pages; otherwise the
				// server's message is shown.
				if(resultCode == 0){
					baseActivity.updateData(0);
				}else{
					baseActivity.showMgs(baseNetBean.getDesc());
				}
			}else{
				baseActivity.showMgs(baseNetBean.getDesc());
			}
			break;
		}
		// Once no requests are pending the count is clamped at 0 and the pull header is closed.
		if (requestNum <= 0) {
			requestNum = 0;
			if (slideView != null)
				slideView.clearHeader();
		}
	}

	@Override
	public void onFailure(Integer state, String errorInfo, int requestId) {
		super.onFailure(state, errorInfo, requestId);
		if (requestNum <= 0) {
			requestNum = 0;
			if (slideView != null)
				slideView.clearHeader();
		}
	}
}
