/*
 * Invisible bridge opened for a message, which decides where the message's data goes. When a user
 * is logged in, it first starts AsyncService with async_key 3. It reads a DbMoreMessageBean from
 * INTENT_PAGE_DATA and parses its JSON. For verifyStatus 2 or 3 with a logged-in user, it either
 * relaunches through MainActivity or shows a reward dialog, depending on numActivity. Every other
 * message goes to MessageDetailActivity or MainActivity through normalMsg, and a missing payload
 * just finishes.
 */
package com.norneto.xiuyixiu.activity;

import com.wp.common.common.Constants;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wp.common.common.ToolOfDialog;
import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbMessageJsonBean;
import com.wp.common.database.beans.DbMoreMessageBean;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.norneto.xiuyixiu.services.AsyncService;

import java.io.Serializable;

public class MessageBridgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The user's phone is appended to this link when the reward dialog's button is tapped.
     */
    private String url = Constants.SERVER + "/maintain/award/queryAllAward.action?phone=";//需要红包链接--->我的红包

    private UserDbManager userDbManager;
    private DbXBHospitalBean userBean;//自己的信息
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        ViewGroup.LayoutParams LayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A color of 0 is fully transparent, so this screen shows nothing while it redirects.
        layout.setBackgroundColor(0);

        this.setContentView(layout, LayoutParams);

        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        if(toolOfSafe.isLogin(userBean) == true){
            Intent act = new Intent();
            act.setClass(this, AsyncService.class);
            act.putExtra("async_key", 3);
            this.startService(act);
        }

        Intent intent = getIntent();
        Serializable data = intent.getSerializableExtra("INTENT_PAGE_DATA");
        // Created here if absent, because showReward reads toolOfDialogSuper from the activity it
        // is given.
        if(toolOfDialogSuper == null){
            toolOfDialogSuper = new ToolOfDialog(this);
        }
        if(data != null){
            // The payload must be a DbMoreMessageBean. Any other Serializable fails this cast.
            String json = ((DbMoreMessageBean)data).getJson();
            if(TextUtils.isEmpty(json) == false){
                DbMessageJsonBean jsonBean = (DbMessageJsonBean) new DbMessageJsonBean().gsonToBean(json);
                    if(jsonBean.getVerifyStatus() != null){
                        switch(jsonBean.getVerifyStatus()){
                            case 2://二级认证成功
                            case 3:
                                // Queried again so the login check uses the current stored user.
                                userBean = userDbManager.queryLoginBean();
                                if(toolOfSafe.isLogin(userBean) == true){
                                    // With at most one activity counted in numActivity, the intent
                                    // is reused with its extras, so MainActivity receives
                                    // INTENT_PAGE_DATA and forwards it.
                                    if(( numActivity <= 1)){
                                        intent.setClass(this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }else{
                                        showReward(this, jsonBean, "恭喜你 获得了", url, userBean);
                                    }
                                }
                                break;
                            default:
                                normalMsg(intent);
                                break;
                        }
                    }else{
                        normalMsg(intent);
                    }
            }else{
                normalMsg(intent);
            }
        }else{
            finish();
        }
    }

    /**
     * Reuses the incoming intent so its extras reach the next screen. With more than one activity
     * counted, it opens the detail screen; otherwise it starts at MainActivity.
     */
    private void normalMsg(Intent intent){
        boolean isTask;
        isTask = numActivity > 1;
        if(isTask){
            // 应用已在运行时直接打开消息详情
            intent.setClass(this, MessageDetailActivity.class);
        }else{
            intent.setClass(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }
    /**
     * Static so any BaseActivity can show the dialog. Only when the caller is a
     * MessageBridgActivity does closing the dialog finish the caller.
     */
    public static void showReward(final BaseActivity act, DbMessageJsonBean jsonBean, String statuStr, final String url, final DbXBHospitalBean activityBean){
        DialogInterface.OnDismissListener cs = null;
        if(act instanceof MessageBridgActivity){
            cs = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface p1) {
                    act.finish();//红包关闭内部自动关闭当前页面
                }
            };
        }
        String money = "¥ " + ToolOfString.clearZero(jsonBean.getReward());
        View.OnClickListener onClick7 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the reward page for the phone of the user passed in as activityBean.
                intent.putExtra("INTENT_DATA", url + activityBean.getPhone());
                intent.setClass(act, WebNormalActivity.class);
                act.startActivity(intent);
                if(act instanceof MessageBridgActivity){
                }
            }
        };
        act.toolOfDialogSuper.showRewardDialog(cs, null, onClick7, statuStr, money, null);
    }

    @Override
    public void findViews() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }

    @Override
    public void setActions() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
