/*
 * SMS-code login screen. The send and voice buttons check the phone number and ask
 * ManagerOfNormal.checkVerifyLimit whether a new code may be requested; if so, request 101 is
 * sent. When 101 succeeds, the callback calls updateData(1), which records the send and starts a
 * TimerThread countdown that XBZLoginActivity1TimerHandler shows on the send button. The login
 * button sends request 102 with the phone, the code and type "1"; on success the callback finishes
 * the screen. onDestroy then starts AsyncService if the stored user counts as logged in.
 */
package com.norneto.xiuyixiu.activity;

import com.wp.common.common.Constants;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.wp.common.ui.logics.ManagerOfNormal;
import com.wp.common.ui.logics.TimerThread;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.services.AsyncService;

public class XBZLoginActivity1 extends BaseActivity implements View.OnClickListener {
    private View keyBottom;
    private View keyBottom0;
    private ImageView tiaokImg;
    EditText phone;
    EditText verifyCode;

    Button verifyCodeBtn;
    private View voiceVerify;
    private View close;
    private View login;
    private View loginPsw;

    private String phoneStr;

    /**
     * Static so XBZLoginActivity1ReturnCallBack can save the reply under it. Both the code-request
     * path and the login path set it to the key for code 102, and the verify limit uses the same
     * key.
     */
    static String keyLogin;

    private UserInterface userInterface;
    private UserDbManager userDbManager;
    private XBZLoginActivity1ReturnCallBack callBack = null;
    private DbXBHospitalBean userBean;

    /**
     * At most one countdown runs, because every start cancels and drops the previous thread first.
     */
    private TimerThread timerThread;
    /**
     * The handler holds this activity so timer messages can change the text of verifyCodeBtn.
     */
    private Handler handler = new XBZLoginActivity1TimerHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id used in findViews().
        setContentView(R.layout.xb_activity_zlogin1);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        keyBottom = findViewById(R.id.btn_bottom);
        keyBottom0 = findViewById(R.id.btn_bottom_0);
        tiaokImg = (ImageView) findViewById(R.id.tiaok_img);
        phone = (EditText) findViewById(R.id.phone_edit);
        verifyCode = (EditText) findViewById(R.id.verify_edit);

        verifyCodeBtn = (Button) findViewById(R.id.verify_btn);
        voiceVerify = findViewById(R.id.login_voice);
        close = findViewById(R.id.close);
        login = findViewById(R.id.login);
        loginPsw = findViewById(R.id.login_psw);

        ToolOfViews.setEditClear(phone);
        ToolOfViews.setEditClear(verifyCode);
    }

    @Override
    public void setActions() {
        keyBottom.setOnClickListener(this);
        keyBottom0.setOnClickListener(this);

        verifyCodeBtn.setOnClickListener(this);
        close.setOnClickListener(this);
        voiceVerify.setOnClickListener(this);
        login.setOnClickListener(this);
        loginPsw.setOnClickListener(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, R.string.title_login);

        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        callBack = new XBZLoginActivity1ReturnCallBack(this, null);

        ToolOfViews.initTiaokuan(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null except on the voice path, where it becomes the mode sent with request 101.
        String type = null;
        int id = v.getId();
        switch (id) {
        case R.id.btn_bottom:
        case R.id.btn_bottom_0: {
            phoneStr = phone.getText().toString().trim();
            if (!ToolOfString.matchMobile(phoneStr)) {
                showEnsureDialog(null, null, R.string.tips_phone);
                return;
            }

            String verifyCodeStr = verifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCodeStr)) {
                showEnsureDialog(null, null, "请输入短信验证码");
                return;
            }

            if (!"check".equals(tiaokImg.getTag())) {
                showEnsureDialog(null, null, R.string.tips_agree);
                return;
            }

            keyLogin = UserInterface.getInterfaceKey(102, null);
            BasePostBean postBean = new BasePostBean();
            postBean.setPhone(phoneStr);
            postBean.setVerifyCode(verifyCodeStr);
            // The password is sent as null; the password screen sends a password with type "2"
            // instead.
            postBean.setPassword(null);
            postBean.setType("1");
            userInterface.requestHttp(this, callBack, 102,
                    postBean);
            break;
        }
        case R.id.login_voice:
            // voice code: same request as SMS, with mode "2"
            type = "2";
        // There is no break above, so the voice case falls into this one with type already set to
        // "2"; the SMS button leaves type null. Both buttons share the phone check and request
        // code 101.
        case R.id.verify_btn: {
            phoneStr = phone.getText().toString().trim();
            if (!ToolOfString.matchMobile(phoneStr)) {
                showEnsureDialog(null, null, R.string.tips_phone);
                return;
            }

            keyLogin = UserInterface.getInterfaceKey(102, null);
            // Gets the same key and phone that saveVerifyLimit records after a successful send; a
            // true result lets a new code request go out.
            boolean toLogin = ManagerOfNormal.checkVerifyLimit(this, keyLogin,
                    phoneStr);
            if (toLogin) {
                BasePostBean postBean = new BasePostBean();
                postBean.setType("2");
                postBean.setPhone(phoneStr);
                postBean.setMode(type);
                userInterface.requestHttp(this, callBack,
                        101, postBean);
            } else { // still within the limit: resume the countdown
                // The old thread is cancelled before a new one starts, so two countdowns never
                // post to the handler at once.
                if (timerThread != null) {
                    timerThread.cancel();
                    timerThread = null;
                }
                timerThread = new TimerThread(keyLogin, handler, this);
                timerThread.start();
            }
            break;
        }
        case R.id.login: {
            Intent intent = new Intent();
            intent.setClass(this, XBZRegisteActivity.class);
            startActivity(intent);
            finish();
            break;
        }
        // Opens the password screen and finishes this one; it passes the same terms URL that the
        // terms link opens.
        case R.id.login_psw: {
            Intent intent = new Intent();
            intent.setClass(this, XBZLoginActivity.class);
            intent.putExtra("INTENT_DATA",
                    Constants.SERVER + "/maintain/upload/engineerHome/serviceProvisionH.jsp");
            startActivity(intent);
            finish();
            break;
        }
        case R.id.close:
            finish();
            break;
        case R.id.tiaok_xieyi: {
            Intent intent = new Intent();
            intent.setClass(this, WebNormalActivity.class);
            intent.putExtra("INTENT_DATA",
                    Constants.SERVER + "/maintain/upload/engineerHome/serviceProvisionH.jsp");
            startActivity(intent);
            break;
        }

        default:
            break;
        }
    }

    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);

        // Only a first argument that is an Integer counts as a successful code send; the callback
        // passes 1 after request 101 succeeds.
        if (objects != null && objects.length > 0 && objects[0] instanceof Integer) {
            // The send is recorded before the timer starts, so a later press that checkVerifyLimit
            // refuses restarts the countdown instead of sending request 101.
            ManagerOfNormal.saveVerifyLimit(this, keyLogin, phoneStr);
            if (timerThread != null) {
                timerThread.cancel();
                timerThread = null;
            }
            timerThread = new TimerThread(keyLogin, handler, this);
            timerThread.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any running countdown before the screen goes away.
        if (timerThread != null) {
            timerThread.cancel();
        }

        // This runs on every destroy, including close and navigation to other screens.
        // AsyncService therefore starts whenever the stored user passes toolOfSafe.isLogin, not
        // only after a login on this screen.
        userBean = userDbManager.queryLoginBean();
        if (toolOfSafe.isLogin(userBean)) {
            Intent intentService = new Intent();
            intentService.setClass(this, AsyncService.class);
            intentService.putExtra("async_key", 3);
            startService(intentService);
        }
        super.onDestroy();
    }
}
