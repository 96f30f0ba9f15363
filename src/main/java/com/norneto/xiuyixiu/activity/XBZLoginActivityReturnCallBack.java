/*
 * Handles replies for the password screen. It works like XBZLoginActivity1ReturnCallBack, except
 * that a successful login (code 102) calls updateData() with no arguments instead of finishing, so
 * XBZLoginActivity can start AsyncService and close itself. The hospital field of a successful 102
 * reply is saved under XBZLoginActivity.keyLogin, and failures show the reply's description.
 */
package com.norneto.xiuyixiu.activity;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.ui.BaseActivity;

import org.json.JSONObject;

class XBZLoginActivityReturnCallBack extends TokenCallBack {
    private UserDbManager userdbManager;

    public XBZLoginActivityReturnCallBack(BaseActivity activity,
            DbXBHospitalBean userBean) {
        super(activity, userBean);
        userdbManager = UserDbManager.instance(activity);
        progressTypes.add(101);
        progressTypes.add(102);
    }

    @Override
    public void onStart(int method) {
        super.onStart(method);
    }

    @Override
    public void onRestart(int method) {
    }

    @Override
    public void onFailure(Integer state, String message, int method) {
        super.onFailure(state, message, method);

        // Clamps the inherited requestNum at zero after the base failure handling.
        if (requestNum <= 0) {
            requestNum = 0;
        }
    }

    @Override
    public void onLoading(long l, long l1, int method) {
    }

    @Override
    public void onBackResult(BaseNetBean base, DbXBHospitalBean dbBean,
            Object object, int method) {
        switch (method) {
        case 102:
            if (object == null || base.getResultCode() != 0) {
                return;
            }
            JSONObject json = (JSONObject) object;
            String hospital = BaseResponseBean.jsonGetString(json, "hospital");
            // Uses the static field that the activity sets just before sending, so the value is
            // stored under the key for code 102.
            userdbManager.deleteSimpleData(XBZLoginActivity.keyLogin);
            userdbManager.saveSimpleData(XBZLoginActivity.keyLogin, hospital);
            break;
        default:
            break;
        }
    }

    @Override
    public void onFinalResult(BaseNetBean base, Object object, String str,
            int method, String interfaceKey) {
        switch (method) {
        case 101:
            if (object == null || base.getResultCode() != 0) {
                baseActivity.showEnsureDialog(null, null, base.getDesc());
                break;
            }
            // updateData(1) passes one argument, and XBZLoginActivity.updateData ignores calls
            // with exactly one argument.
            baseActivity.updateData(1);
            break;
        case 102:
            if (object == null || base.getResultCode() != 0) {
                baseActivity.showEnsureDialog(null, null, base.getDesc());
                break;
            }
            XBZLoginActivity.isFreshAccount = true;
            // Passing no arguments gives XBZLoginActivity.updateData an empty array, so it runs
            // its logged-in check and then finishes.
            baseActivity.updateData();
            break;

        default:
            break;
        }
        if (requestNum <= 0) {
            requestNum = 0;
        }
    }
}
