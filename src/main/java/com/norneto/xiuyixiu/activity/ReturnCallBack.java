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
 * Handles the responses for profile fetch (103), submit (104) and licence upload (114). 104 and
 * 114 are registered as progress requests.
 */
class ReturnCallBack extends TokenCallBack {
	private UserDbManager dbManager;

	private ISlideView slideView;

	public ReturnCallBack(BaseActivity baseActivity, DbXBHospitalBean user,
			ISlideView slideView) {
		super(baseActivity, user);
		this.slideView = slideView;
		dbManager = UserDbManager.instance(baseActivity);
		progressTypes.add(114);
		progressTypes.add(104);
	}

	@Override
	public void onBackResult(BaseNetBean head, DbXBHospitalBean userBack,
			Object jb, int type) {
		switch (type) {
		case 103:
			if (jb != null && head.getResultCode() == 0) {
				String str = BaseResponseBean.jsonGetString((JSONObject) jb,
						"hospital");
				// Deletes and then saves, so the login bean is replaced by the fresh hospital JSON
				// before onFinalResult reloads the form.
				dbManager.deleteSimpleData(XBBCompanyVerifyActivity.keyLogin);
				dbManager.saveSimpleData(XBBCompanyVerifyActivity.keyLogin, str);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(Integer failCode, String msg, int type) {
		super.onFailure(failCode, msg, type);
		// Clamps the pending-request count at zero and closes the refresh header once nothing is
		// outstanding.
		if (requestNum <= 0) {
			requestNum = 0;
			if (slideView != null)
				slideView.clearHeader();
		}
	}

	@Override
	public void onFinalResult(BaseNetBean head, Object jo, String str,
			int type, String tokken) {
		switch (type) {
		case 114:
			if (jo != null && head.getResultCode() == 0) {
				String path = BaseResponseBean.jsonGetString((JSONObject) jo,
						"url");
				// Passes the uploaded URL back as (0, url), which the activity stores as the
				// licence tag.
				baseActivity.updateData(0, path);
			} else
				baseActivity.showMgs(head.getDesc());
			break;
		case 104:
			if (jo != null && head.getResultCode() == 0) {
				// Marks the account for refresh elsewhere, then closes the form after a successful
				// submit.
				XBBCompanyVerifyActivity.isFreshAccount = true;
				baseActivity.showMgs("提交成功");
				baseActivity.finish();
			} else {
				baseActivity.showMgs(head.getDesc());
			}
			break;

		case 103:

			if (jo != null && head.getResultCode() == 0) {
				// The no-argument updateData() makes the activity run initInfo() from the fresh
				// data saved in onBackResult.
				baseActivity.updateData();

			} else
				baseActivity.showMgs(head.getDesc());
			break;
		default:

			break;
		}
		// The same clamp as in onFailure. The header is cleared after every final result once no
		// requests remain.
		if (requestNum <= 0) {
			requestNum = 0;
			if (slideView != null)
				slideView.clearHeader();
		}
	}

	@Override
	public void onLoading(long count, long current, int type) {
	}

	@Override
	public void onRestart(int type) {
	}

	@Override
	public void onStart(int type) {
		super.onStart(type);

	}
}
