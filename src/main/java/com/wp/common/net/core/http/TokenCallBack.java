/*
 * Base RequestCallBack that counts outstanding requests, drives a progress dialog and routes
 * results to subclasses. Callers register types in progressTypes and call addRealNum before each
 * request. onStart shows progress for those types, and onFailure or onUpdateUI count the request
 * back down, hiding progress once the progress count reaches zero. onSuccess feeds onBackResult
 * and onUpdateUI feeds onFinalResult. A result code of 200005 either shows a dialog that logs out
 * and opens the login screen, or queues the type and issues a type -1 request whose result replays
 * the queued types through onRestart.
 */
package com.wp.common.net.core.http;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.wp.common.common.LogActs;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.activity.XBZLoginActivity;

import java.util.HashSet;
import java.util.Iterator;

public abstract class TokenCallBack implements RequestCallBack {

    /**
     * Status that processResult passes to onFailure in the 200005 case, so that the generic
     * failure message is not shown.
     */
    protected final int ERROR_TOKEN = -101;
    protected BaseActivity baseActivity;

    protected UserDbManager userDbManager;
    /**
     * Chooses the 200005 branch: zero or above shows the dialog and resets the count to 0, while a
     * negative value queues the type, sends a type -1 request and counts up.
     */
    protected int unNum = 0;
    /**
     * When false, onFailure skips the failure message.
     */
    protected boolean isHowMsg = true;
    protected UserInterface userInterface;
    protected HashSet<Integer> tokenTypes = new HashSet<Integer>();
    protected HashSet<Integer> progressTypes = new HashSet<Integer>();
    /**
     * Types waiting for a type -1 result; as a set, a type that is queued twice is replayed only
     * once.
     */
    protected HashSet<Integer> redoTypes = new HashSet<Integer>();
    /**
     * requestNum counts every outstanding request and requestNumReal only those in progressTypes.
     * addRealNum raises both, results and failures lower them while isD is true, and both are
     * clamped at zero.
     */
    protected int requestNum;
    protected int requestNumReal;
    private Resources resources;
    private String title;
    private String contentToken;
    /**
     * When false, results and failures leave both counters unchanged.
     */
    protected boolean isD=true;

    /**
     * A null activity leaves the resources, dialog texts and userDbManager null, and the UI and
     * database steps that check for them are skipped.
     */
    public TokenCallBack(BaseActivity baseActivity, DbXBHospitalBean dbXBHospitalBean) {
        super();
        this.baseActivity = baseActivity;
        this.userInterface=new UserInterface();
        if(this.baseActivity!=null){
            resources = baseActivity.getResources();
            title = resources.getString(R.string.msg_usertoken);
            contentToken = resources.getString(R.string.msg_usertoken_re);
        }
        if(baseActivity!=null){
            userDbManager = UserDbManager.instance(baseActivity);
        }
    }

    /**
     * To be called before each request; for example, two requests of a progress type plus one
     * other give requestNum 3 and requestNumReal 2.
     */
    public void addRealNum(int type){
        if(progressTypes.contains(type)){
            requestNumReal++;
        }
        requestNum++;
    }
    public abstract void onBackResult(BaseNetBean response, DbXBHospitalBean dbXBHospitalBean, Object result, int type);

    public abstract void onFinalResult(BaseNetBean response, Object result, String msg, int type, String actionStr);

    public abstract void onRestart(int type);

    @Override
    public void onFailure(Integer statusCode, String message, int type) {
        // Progress is hidden only once no progress-type request is still open.
        if(isD){
            requestNum--;
            if(progressTypes.contains(type)){
                requestNumReal--;
            }
        }
        if(requestNumReal<=0){
            requestNumReal=0;
            if (isHowMsg &&statusCode!=ERROR_TOKEN&&baseActivity!=null) {
                baseActivity.showMgs(R.string.msg_failure);
            }
            if(baseActivity!=null){
                baseActivity.dismissProgress();
            }
        }
        if(requestNum<=0){
            requestNum=0;
        }
    }

    @Override
    public void onStart(int type) {
        if (progressTypes.contains(type) && baseActivity != null) {
            baseActivity.showProgress();
        }
    }

    @Override
    public void onSuccess(Integer statusCode, Object result, int type) {
        // Called from RequestTask.doInBackground before onUpdateUI. A bean with null data is only
        // logged; otherwise the stored login record, or null when there is no database manager, is
        // passed to onBackResult along with the data.
        if (result != null && result instanceof BaseNetBean) {
            BaseNetBean baseNetBean = (BaseNetBean)result;
            Object object = baseNetBean.getData();
            if (object != null) {
                int resultCode=0;
                switch (type) {
                case -1:
                    if (object != null) {
                        resultCode=baseNetBean.getResultCode();
                    }
                    break;
                default:
                    break;
                }
                DbXBHospitalBean dbXBHospitalBean = null;
                if(userDbManager!=null){
                    dbXBHospitalBean = userDbManager.queryLoginBean();
                }
                onBackResult(baseNetBean, dbXBHospitalBean, object, type);
            } else {
                LogActs.i("onSuccess yy-->>isEmpty");
            }
        }
    }
    @Override
    public void onUpdateUI(Integer statusCode, Object result, int type,String action) {
        processResult(result, type, action);
    }

    private void processResult(Object result, int type, String action){
        if (result != null && result instanceof BaseNetBean) {
            BaseNetBean bnb = (BaseNetBean) result;
            String desc = bnb.getDesc();
            if(isD){
                requestNum--;
                if(progressTypes.contains(type)){
                    requestNumReal--;
                }
            }
            // The 200005 code is checked only when an activity is present; without one, the bean
            // goes on to the normal result path.
            if(baseActivity!=null&&200005==bnb.getResultCode()){
                BasePostBean bpjb = new BasePostBean();
                LogActs.i("unNum n-->>" + unNum);
                if (unNum >= 0) {
                    onFailure(ERROR_TOKEN, desc, type);
                    unNum = 0;
                    baseActivity.dismissProgress();
                    baseActivity.showEnsureDialog(onDialogEnsure, title,contentToken);
                } else {
                    redoTypes.add(type);
                    userInterface.requestHttps(baseActivity, this, -1, bpjb);
                    unNum++;
                }
            } else {
                switch (type) {
                    // A type -1 result replays each queued type through onRestart. The set is
                    // copied and cleared first, so onRestart can queue types again without
                    // affecting this loop.
                    case -1:
                        int[] arrays = new int[redoTypes.size()];
                        Iterator iterator = redoTypes.iterator();
                        int i = 0;
                        while (iterator.hasNext()) {
                            int object = (Integer)iterator.next();
                            arrays[i] = object;
                            i++;
                        }
                        LogActs.i("redoTypes-->>" + redoTypes.size());
                        redoTypes.clear();
                        for(int j=0;j<arrays.length;j++){
                            onRestart(arrays[j]);
                        }
                        break;
                    default:
                        Object rspResult = null;
                        if(bnb!=null){
                            rspResult=bnb.getData();
                        }
                        onFinalResult(bnb, rspResult, desc, type, action);
                        break;
                }
                // Progress is hidden only when no progress-type request remains; the token branch
                // leaves this to onFailure.
                if(requestNumReal<=0){
                    requestNumReal=0;
                    if(baseActivity!=null){
                        baseActivity.dismissProgress();
                    }
                }
            }
        }
    }

    /**
     * Clicking the dialog's confirm button logs the user out, opens the login activity and closes
     * the dialog shown for code 200005.
     */
    private View.OnClickListener onDialogEnsure = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(baseActivity!=null){
                userDbManager.logOut();
                Intent localIntent = new Intent();
                localIntent.setClass(baseActivity, XBZLoginActivity.class);
                baseActivity.startActivity(localIntent);
                baseActivity.dismissInfoDialog();
            }
        }
    };
}
