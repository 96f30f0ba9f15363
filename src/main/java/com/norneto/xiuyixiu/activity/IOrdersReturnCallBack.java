/*
 * Shared result handler for the order actions of IOrdersActivity. Each of the seven action types
 * ends the same way: updateData(0) on success (a non-null result and code 0), or the server's
 * description otherwise. After a result or a failure, once the inherited request count is at or
 * below zero, it is reset to zero and the optional slide view's header is cleared.
 */
package com.norneto.xiuyixiu.activity;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;

class IOrdersReturnCallBack extends TokenCallBack {

	/**
	 * May be null; every use checks it first.
	 */
	private ISlideView slideView;

	public IOrdersReturnCallBack(BaseActivity activity, DbXBHospitalBean bean,
			ISlideView slideView) {
		super(activity, bean);
		this.slideView = slideView;
		// 115 and 130 are the two cancel requests; the rest are the other order actions.
		progressTypes.add(115);
		progressTypes.add(130);

		progressTypes.add(116);
		progressTypes.add(117);
		progressTypes.add(125);
		progressTypes.add(126);
		progressTypes.add(129);
	}

	@Override
	public void onBackResult(BaseNetBean baseNetBean, DbXBHospitalBean loginBean,
			Object result, int type) {
		switch (type) {
			case 109:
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
			case 115:
			case 116:
			case 117:
			case 125:
			case 126:
			case 129:
			case 130:
				if (obj != null && baseNetBean.getResultCode() == 0) {
					baseActivity.updateData(0);
				}else{
					baseActivity.showMgs(baseNetBean.getDesc());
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
	public void onRestart(int type) {

	}

	@Override
	public void onStart(int type) {
		super.onStart(type);
	}

	@Override
	public void onFailure(Integer errorNo, String strMsg, int type) {
		super.onFailure(errorNo, strMsg, type);
		// Same end step as onFinalResult, so a failed request also clears the header when no
		// request is left.
		if (requestNum <= 0) {
			requestNum = 0;
			if (slideView != null) {
				slideView.clearHeader();
			}
		}
	}

	@Override
	public void onLoading(long count, long current, int type) {

	}

}
