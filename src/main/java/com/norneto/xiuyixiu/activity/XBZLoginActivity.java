/*
 * Password login screen. It checks the typed phone number, the password and the terms checkbox,
 * then sends request 102 with type "2" through UserInterface, and XBZLoginActivityReturnCallBack
 * receives the replies. That callback saves the returned hospital value under the static keyLogin.
 * On success it calls updateData() with no arguments, which starts AsyncService if the stored user
 * counts as logged in and then closes the screen. Other buttons open the SMS-code screen, the
 * register screen or the password-reset screen.
 */
package com.norneto.xiuyixiu.activity;

import com.wp.common.common.Constants;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.services.AsyncService;

public class XBZLoginActivity extends BaseActivity implements View.OnClickListener {
    private View keyBottom;
    private View keyBottom0;
    private ImageView tiaokImg;
    EditText phone;
    EditText password;

    private View close;
    private View login;
    private View loginSMS;
    private View forget;

    private String phoneStr;

    /**
     * Static so the callback can read it as XBZLoginActivity.keyLogin when it saves the reply; it
     * must be set before each request 102 is sent.
     */
    static String keyLogin;

    private UserInterface userInterface;
    private UserDbManager userDbManager;
    private XBZLoginActivityReturnCallBack callBack = null;
    private DbXBHospitalBean userBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews() depends on this layout holding every id it looks up.
        setContentView(R.layout.xb_activity_zlogin);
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
        password = (EditText) findViewById(R.id.psw_edit);

        close = findViewById(R.id.close);
        login = findViewById(R.id.login);
        loginSMS = findViewById(R.id.login_sms);
        forget = findViewById(R.id.forget);

        ToolOfViews.setEditClear(phone);
        ToolOfViews.setEditClear(password);
    }

    @Override
    public void setActions() {
        keyBottom.setOnClickListener(this);
        keyBottom0.setOnClickListener(this);

        close.setOnClickListener(this);
        login.setOnClickListener(this);
        loginSMS.setOnClickListener(this);
        forget.setOnClickListener(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, R.string.title_login);

        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        // The callback gets a null user bean; it reports back to this activity through updateData
        // and showEnsureDialog.
        callBack = new XBZLoginActivityReturnCallBack(this, null);

        ToolOfViews.initTiaokuan(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.btn_bottom:
        case R.id.btn_bottom_0: {
            // Checks run in order: phone format, empty password, password rule, terms. The first
            // failure shows a dialog and returns without sending anything.
            phoneStr = phone.getText().toString().trim();
            if (!ToolOfString.matchMobile(phoneStr)) {
                showEnsureDialog(null, null, R.string.tips_phone);
                return;
            }

            String pswStr = password.getText().toString().trim();
            if (TextUtils.isEmpty(pswStr)) {
                showEnsureDialog(null, null, "请输入密码");
                return;
            }

            // An empty result from matchPws is treated as an invalid password, and the raw text is
            // never sent. The password tip is shown, as on the register screen.
            String pssStr = ToolOfString.matchPws(pswStr);
            if (TextUtils.isEmpty(pssStr)) {
                showEnsureDialog(null, null, R.string.passwordtips);
                return;
            }

            // The terms image counts as accepted only when its tag equals the string "check"; any
            // other tag, including null, blocks the login.
            if (!"check".equals(tiaokImg.getTag())) {
                showEnsureDialog(null, null, R.string.tips_agree);
                return;
            }

            keyLogin = UserInterface.getInterfaceKey(102, null);
            BasePostBean postBean = new BasePostBean();
            postBean.setPhone(phoneStr);
            postBean.setPassword(pssStr);
            // Type "2" marks a password login; the SMS screen sends type "1" with a verification
            // code and a null password.
            postBean.setType("2");
            userInterface.requestHttp(this, callBack, 102,
                    postBean);
            break;
        }
        // Opens the SMS-code screen and finishes this one; it passes the same terms URL that the
        // terms link opens.
        case R.id.login_sms: {
            Intent intent = new Intent();
            intent.setClass(this, XBZLoginActivity1.class);
            intent.putExtra("INTENT_DATA",
                    Constants.SERVER + "/maintain/upload/engineerHome/serviceProvisionH.jsp");
            startActivity(intent);
            finish();
            break;
        }

        // The login view opens the register screen and finishes this one.
        case R.id.login: {
            Intent intent = new Intent();
            intent.setClass(this, XBZRegisteActivity.class);
            startActivity(intent);
            finish();
            break;
        }
        case R.id.close:
            finish();
            break;
        // Forgot-password needs a valid phone number, which is passed to the reset screen. Unlike
        // the other navigation cases, this screen stays open.
        case R.id.forget: {
            phoneStr = phone.getText().toString().trim();
            if (!ToolOfString.matchMobile(phoneStr)) {
                showEnsureDialog(null, null, R.string.tips_phone);
                return;
            }

            Intent intent = new Intent();
            intent.setClass(this, XBZSetPasswdActivity2.class);
            intent.putExtra("INTENT_DATA", phoneStr);
            startActivity(intent);
            break;
        }
        // Opens the terms page in the shared web view without finishing, so the user comes back
        // here afterwards.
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

        // Only a call without exactly one argument acts here. A successful login in the callback
        // calls updateData() with none, which gives an empty array of length 0, so it passes;
        // updateData(1) is ignored.
        if (objects == null || objects.length != 1) {
            // The user is read again from the database, not taken from the reply. AsyncService
            // starts with async_key 3 only if toolOfSafe.isLogin accepts that user.
            userBean = userDbManager.queryLoginBean();
            if (toolOfSafe.isLogin(userBean)) {
                Intent intentService = new Intent();
                intentService.setClass(this, AsyncService.class);
                intentService.putExtra("async_key", 3);
                startService(intentService);
            }
            // The screen closes whether or not the stored user counts as logged in.
            finish();
        }
    }
}
