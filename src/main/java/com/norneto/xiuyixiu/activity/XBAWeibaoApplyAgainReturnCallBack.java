/*
 * Handles replies for the renewal screen's three requests: 136 submits the application, 137
 * fetches equipment types and 138 fetches periods. onBackResult stores the type and period lists.
 * onFinalResult turns each success into an updateData code (0, 1 or 2) for the screen, or shows
 * the server's description otherwise. Both onFinalResult and onFailure reset a negative inherited
 * requestNum to zero and, when it is not above zero, clear the header of the slide view if one was
 * given.
 */
package com.norneto.xiuyixiu.activity;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;

import org.json.JSONObject;

class XBAWeibaoApplyAgainReturnCallBack extends TokenCallBack {
    private ISlideView slideView;

    public XBAWeibaoApplyAgainReturnCallBack(BaseActivity baseActivity, DbXBHospitalBean userBean,
                                             ISlideView slideView) {
        super(baseActivity, userBean);
        this.slideView = slideView;
        // Adds the three request codes to the inherited progressTypes list.
        progressTypes.add(136);
        progressTypes.add(137);
        progressTypes.add(138);
    }

    @Override
    public void onBackResult(BaseNetBean baseResponseBean, DbXBHospitalBean bean, Object results,
                             int returnCode) {
        // Stays -2 unless a result arrives for 137 or 138.
        int resultCode = -2;
        switch (returnCode) {
            case 136:
                if (results != null) {
                    baseResponseBean.getResultCode().intValue();
                }
                break;
            case 137:
                if (results != null) {
                    resultCode = baseResponseBean.getResultCode();

                    if (resultCode == 0) {
                        JSONObject body = (JSONObject)results;
                        String typeList = BaseResponseBean.jsonGetString(body, "equipmentTypeList");
                        // Deletes before saving, so the key holds only the newest type list
                        // string.
                        userDbManager.deleteSimpleData(XBAWeibaoApplyAgainActivity.keyEquipmentType);
                        userDbManager.saveSimpleData(XBAWeibaoApplyAgainActivity.keyEquipmentType, typeList);
                    }
                }
                break;
            case 138:
                if (results != null) {
                    resultCode = baseResponseBean.getResultCode();

                    if (resultCode == 0) {
                        JSONObject body = (JSONObject)results;
                        // The period list is read from the periodList field as a string and stored
                        // under the year key.
                        String typeList = BaseResponseBean.jsonGetString(body, "periodList");
                        userDbManager.deleteSimpleData(XBAWeibaoApplyAgainActivity.keyEquipmentYear);
                        userDbManager.saveSimpleData(XBAWeibaoApplyAgainActivity.keyEquipmentYear, typeList);
                    }
                }
                break;
        }
    }

    @Override
    public void onFinalResult(BaseNetBean baseResponseBean, Object results, String url, int returnCode,
                              String relativeUrl) {
        switch (returnCode) {
            case 136:
                if (results != null && baseResponseBean.getResultCode() == 0) {
                    baseActivity.updateData(0);
                } else {
                    baseActivity.showMgs(baseResponseBean.getDesc());
                }
                break;
            case 137:
                if (results != null && baseResponseBean.getResultCode() == 0) {
                    baseActivity.updateData(1);
                } else {
                    baseActivity.showMgs(baseResponseBean.getDesc());
                }
                break;
            case 138:
                if (results != null && baseResponseBean.getResultCode() == 0) {
                    baseActivity.updateData(2);
                } else {
                    baseActivity.showMgs(baseResponseBean.getDesc());
                }
                break;
        }
        // A count below zero is reset to zero, and the header is cleared only when no requests
        // remain by this count.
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
