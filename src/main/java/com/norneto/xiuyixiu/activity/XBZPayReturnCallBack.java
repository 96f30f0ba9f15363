/*
 * Handles server replies for the payment screen's receipt upload (type 114) and receipt submission
 * (type 123). A successful upload reply passes the returned "url" back to the activity through
 * updateData(0, url). A successful submission sets the order refresh flags and closes the
 * activity. Any failed reply shows the server's description.
 */
package com.norneto.xiuyixiu.activity;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;

import org.json.JSONObject;

class XBZPayReturnCallBack extends TokenCallBack {

	private ISlideView slideView;

	public XBZPayReturnCallBack(BaseActivity base, DbXBHospitalBean userBean, ISlideView slideView) {
		super(base, userBean);
		this.slideView = slideView;
		// Both request types are registered in the inherited progressTypes list.
		progressTypes.add(123);
		progressTypes.add(114);
	}

	@Override
	public void onBackResult(BaseNetBean baseNetBean, DbXBHospitalBean userBean, Object obj, int type) {

	}

	@Override
	public void onFailure(Integer resultCode, String desc, int type) {
		super.onFailure(resultCode, desc, type);
		// Once requestNum reaches zero or below it is clamped to 0, and the slide view header is
		// cleared only if a view was given; XBZPayActivity passes null, so that step is skipped
		// there.
		if (requestNum <= 0) {
			requestNum = 0;
			if (slideView != null) slideView.clearHeader();
		}
	}

	@Override
	public void onFinalResult(BaseNetBean baseNetBean, Object obj, String desc, int type, String LoginName) {
		switch (type) {
		case 123:// 提交支付回单
			if (obj != null && baseNetBean.getResultCode() == 0) {
				baseActivity.showMgs("提交成功");
				XBZPayActivity.isFreshOrders = true;
				XBZPayActivity.isFreshOrderDetail = true;
				baseActivity.finish();
			} else {
				baseActivity.showMgs(baseNetBean.getDesc());
			}
			break;
		case 114:// 上传图片
			if (obj != null && baseNetBean.getResultCode() == 0) {
				JSONObject jsObj = (JSONObject) obj;
				String pic = BaseResponseBean.jsonGetString(jsObj, "url");
				baseActivity.updateData(0, pic);
			} else {
				baseActivity.showMgs(baseNetBean.getDesc());
			}
			break;
		}
		// Same clamp as in onFailure, applied after every handled result.
		if (requestNum <= 0) {
			requestNum = 0;
			if (slideView != null) slideView.clearHeader();
		}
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
