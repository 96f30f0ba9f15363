/*
 * Handles replies for the SMS-code screen, where 101 is the code send and 102 the login. For a
 * successful 102 reply, onBackResult saves its hospital field under XBZLoginActivity1.keyLogin;
 * onFinalResult then sets isFreshAccount and finishes the activity. A successful 101 calls
 * updateData(1) to start the countdown. Any failure shows the reply's description in a dialog.
 */
package com.norneto.xiuyixiu.activity;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.ui.BaseActivity;

import org.json.JSONObject;

class XBZLoginActivity1ReturnCallBack extends TokenCallBack {
    private UserDbManager userdbManager;

    public XBZLoginActivity1ReturnCallBack(BaseActivity activity,
            DbXBHospitalBean userBean) {
        super(activity, userBean);
        userdbManager = UserDbManager.instance(activity);
        // Adds both request codes to the inherited progressTypes collection.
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

        // requestNum is inherited; it is clamped here so it never stays below zero.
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
            // Returns early on a null body or a non-zero result code, so any value already stored
            // stays as it was.
            if (object == null || base.getResultCode() != 0) {
                return;
            }
            JSONObject json = (JSONObject) object;
            String hospital = BaseResponseBean.jsonGetString(json, "hospital");
            // The old entry is removed before the new hospital value is saved under the same key.
            userdbManager.deleteSimpleData(XBZLoginActivity1.keyLogin);
            userdbManager.saveSimpleData(XBZLoginActivity1.keyLogin, hospital);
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
            baseActivity.updateData(1);
            break;
        case 102:
            if (object == null || base.getResultCode() != 0) {
                baseActivity.showEnsureDialog(null, null, base.getDesc());
                break;
            }
            XBZLoginActivity1.isFreshAccount = true;
            baseActivity.finish();
            break;

        default:
            break;
        }
        if (requestNum <= 0) {
            requestNum = 0;
        }
    }
}
