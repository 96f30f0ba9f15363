/*
 * Handles replies for the maintenance application screen: request 136, the submission, and request
 * 103. A successful 103 calls updateData with no arguments, which in the application screen
 * reloads the form from the login record. A successful 136 calls updateData(0) to show the success
 * dialog. Any other outcome shows the response's description, and the header of an optional slide
 * view is cleared once requestNum is not above zero.
 */
package com.norneto.xiuyixiu.activity;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;

class XBAWeibaoApplyReturnCallBack extends TokenCallBack {
    private ISlideView slideView;
    private UserDbManager dbManager;

    public XBAWeibaoApplyReturnCallBack(BaseActivity baseActivity, DbXBHospitalBean userBean, ISlideView slideView) {
        super(baseActivity, userBean);
        this.slideView = slideView;
        dbManager = UserDbManager.instance(baseActivity);

        // Only 136 is added to the inherited progressTypes list, not 103.
        progressTypes.add(136);
    }

    @Override
    public void onBackResult(BaseNetBean baseResponseBean, DbXBHospitalBean bean, Object results,
                             int returnCode) {
        switch (returnCode) {
            case 136:
                if (results != null) {
                    baseResponseBean.getResultCode().intValue();
                }
                break;
        }
    }

    @Override
    public void onFinalResult(BaseNetBean baseResponseBean, Object results, String url, int returnCode,
                              String relativeUrl) {
        switch (returnCode) {
            case 103:
                if (results != null && baseResponseBean.getResultCode() == 0) {
                    // No arguments means an empty varargs array, which the application screen
                    // takes as a request to refill its fields.
                    baseActivity.updateData();
                } else {
                    baseActivity.showMgs(baseResponseBean.getDesc());
                }
                break;
            case 136:
                if (results != null && baseResponseBean.getResultCode() == 0) {
                    baseActivity.updateData(0);
                } else {
                    baseActivity.showMgs(baseResponseBean.getDesc());
                }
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
    public void onFailure(Integer errorNo, String message, int returnCode) {
        super.onFailure(errorNo, message, returnCode);
        // A failed request resets the counter and clears the header the same way a finished one
        // does.
        if (requestNum <= 0) {
            requestNum = 0;
            if (slideView != null) {
                slideView.clearHeader();
            }
        }
    }

    @Override
    public void onRestart(int returnCode) {

    }

    @Override
    public void onStart(int returnCode) {
        super.onStart(returnCode);

    }

    @Override
    public void onLoading(long totalSize, long currentSize, int returnCode) {

    }

}
