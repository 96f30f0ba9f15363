package com.norneto.xiuyixiu.activity;

import com.wp.common.common.Constants;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.ToolOfDialog;
import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbMoreMessageBean;
import com.wp.common.database.beans.DbXBBannerBean;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.NormalInterface;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.wp.common.ui.adapters.BannerPagerAdapter;
import com.wp.common.ui.adapters.BannerPagerAdapter.OnPageSelected;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.wp.common.ui.views.slidviews.SlidLinearLayout.OnStartTaskListener;
import com.wp.common.zxing.CaptureHospitalActivity;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.services.AsyncService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Set;

/**
 * 首页
 */
public class XBAFirstActivity extends BaseActivity implements OnClickListener {
    /**
     * These are static so the static ReturnCallBack can read them. They stay null until init
     * assigns them, and init does that before any request is started.
     */
    static String keyAdlist, keyLogin;

    private ViewPager viewPager;
    private LinearLayout viewPoints;

    private View outToA, outToB;
    private View outTo0, outTo1, outTo2, outTo3, outTo4, outTo5;

    private SlidLinearLayout slidLinearLayout;
    private View headDivider;
    private UserInterface userInterface;
    private NormalInterface normalInterface;
    private NormalDbManager normalDbManager;

    private ArrayList<DbXBBannerBean> itemObjects;
    private BannerPagerAdapter bannerAdapter;

    DbXBHospitalBean userBean;
    UserDbManager userDbManager;
    private View point;

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("com.jiujs.economic.ACTION_ASYNC_KEY_QUERY_MESSAGE".equals(intent
                        .getAction())) {
                    showMessagePoint();
                }
            }
        }
    };

    /**
     * 显示消息提示
     */
    final void showMessagePoint() {
        userDbManager = UserDbManager.instance(this);
        String keyMessageAll = UserInterface.getInterfaceKey(134, null);
        String allMessageStr = userDbManager.querySimpleData(keyMessageAll);
        ArrayList<DbMoreMessageBean> allMessages = (ArrayList) DbMoreMessageBean
                .gsonToBeans(
                        new TypeToken<ArrayList<DbMoreMessageBean>>() {
                        }.getType(), allMessageStr, null);
        // The dot shows if at least one stored message has isRead "0". A null list or one with no
        // unread message hides it.
        boolean isTurn = false;
        if (allMessages != null) {
            for (int i = 0; i < allMessages.size(); i++) {
                DbMoreMessageBean _bean = allMessages.get(i);
                if ("0".equals(_bean.getIsRead())) {
                    isTurn = true;
                    break;
                }
            }
        }
        if (isTurn) {
            point.setVisibility(View.VISIBLE);
        } else {
            point.setVisibility(View.GONE);
        }
    }

    /**
     * This class is static, so it holds no implicit reference to the activity and reaches the
     * screen only through the baseActivity given to the superclass. onBackResult writes replies to
     * the databases under keyAdlist and keyLogin. onFinalResult then calls updateData, which reads
     * those keys again.
     */
    static class ReturnCallBack extends TokenCallBack {
        private ISlideView slideView;
        private UserDbManager userDbManager;
        private NormalDbManager normalDbManager;

        public ReturnCallBack(BaseActivity baseActivity, DbXBHospitalBean user,
                              ISlideView slideView) {
            super(baseActivity, user);
            this.slideView = slideView;
            userDbManager = UserDbManager.instance(baseActivity);
            normalDbManager = NormalDbManager.instance(baseActivity);
            // 领取奖励请求显示进度
            progressTypes.add(104);
        }

        @Override
        public void onBackResult(BaseNetBean baseNetBean, DbXBHospitalBean user,
                                 Object result, int keyType) {
            switch (keyType) {
                case 2:
                    // The cached ad list is dropped before the result is checked. A failed or
                    // empty reply therefore leaves no cached ads behind.
                    normalDbManager.deleteSimpleData(keyAdlist);
                    if (result != null && baseNetBean.getResultCode() == 0) {
                        normalDbManager.deleteSimpleData(keyAdlist);
                        normalDbManager.saveSimpleData(keyAdlist,
                                result.toString());
                    }
                    break;
                case 103:
                    if (result != null && baseNetBean.getResultCode() == 0) {
                        // Only the "hospital" object of the reply is kept, and it replaces
                        // whatever was stored under keyLogin.
                        String hospitalJson = BaseResponseBean.jsonGetString(
                                (JSONObject) result, "hospital");
                        userDbManager.deleteSimpleData(keyLogin);
                        userDbManager.saveSimpleData(keyLogin, hospitalJson);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRestart(int keyType) {
        }

        @Override
        public void onStart(int keyType) {
            super.onStart(keyType);
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object result,
                                  String responseJson, int keyType, String keyID) {
            switch (keyType) {
                case 2:
                    if (result != null && baseNetBean.getResultCode() == 0) {
                        baseActivity.updateData();
                    }
                    break;
                case 103:
                    if (result != null && baseNetBean.getResultCode() == 0) {
                        baseActivity.updateData();
                    }
                    break;
                case 104:
                    if (result != null && baseNetBean.getResultCode() == 0) {
                        // Storing isReceived "1" makes the check in updateData fail, so later
                        // calls to updateData do not show the reward dialog again.
                        DbXBHospitalBean user = userDbManager.queryLoginBean();
                        user.setIsReceived("1");
                        userDbManager.deleteSimpleData(keyLogin);
                        userDbManager.saveSimpleData(keyLogin,
                                user.beanToGson());
                    }
                    break;
                default:
                    break;
            }
            // The refresh header is cleared only once requestNum is zero or below, and the count
            // is pinned back to zero so a later refresh never starts from a negative value.
            // onFailure repeats the same check.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }

        @Override
        public void onLoading(long count, long current, int keyType) {
        }

        @Override
        public void onFailure(Integer code, String strMsg, int keyType) {
            super.onFailure(code, strMsg, keyType);
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }

    }

    ReturnCallBack callBack = null;

    @Override
    public void findViews() {
        slidLinearLayout = (SlidLinearLayout) findViewById(R.id.xb_fragment_person_scrollview);
        point = findViewById(R.id.activity_first_point);
        viewPoints = (LinearLayout) findViewById(R.id.xb_activity_first_points);
        viewPager = (ViewPager) findViewById(R.id.xb_activity_first_viewpager);

        outToA = findViewById(R.id.activity_first_out_to_a);
        outToB = findViewById(R.id.activity_first_out_to_b);

        outTo0 = findViewById(R.id.activity_first_out_to_0);
        outTo1 = findViewById(R.id.activity_first_out_to_1);
        outTo2 = findViewById(R.id.activity_first_out_to_2);
        outTo3 = findViewById(R.id.activity_first_out_to_3);
        outTo4 = findViewById(R.id.activity_first_out_to_4);
        outTo5 = findViewById(R.id.activity_first_out_to_5);

        headDivider = findViewById(R.id.head_tool_divider);
        headDivider.setVisibility(View.GONE);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(null, this, R.drawable.head_back, null, R.string.xb_title);

        keyLogin = UserInterface.getInterfaceKey(102, null);
        keyAdlist = NormalInterface.getInterfaceKey(2, null);
        userInterface = new UserInterface();
        normalInterface = new NormalInterface();
        userDbManager = UserDbManager.instance(this);
        normalDbManager = NormalDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        // slidLinearLayout must already have been found by findViews. Otherwise the callback gets
        // a null slide view and never clears the header.
        callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
        itemObjects = DbXBBannerBean.jsonToBeans(normalDbManager
                .querySimpleData(keyAdlist));

        bannerAdapter = new BannerPagerAdapter(this, viewPager, viewPoints);
        bannerAdapter.setData(itemObjects);
        bannerAdapter.setOnPageSelected(new OnPageSelected() {
            @Override
            public void onSelected(int position, Object itemData) {
                if (itemData != null) {
                    DbXBBannerBean bean = (DbXBBannerBean) itemData;
                    String link = bean.getUrl();
                    // Relative links are resolved against the server. For example, a link
                    // "/news/1.jsp" opens Constants.SERVER + "/maintain/news/1.jsp". Anything
                    // starting with "http", including "https", is used as is, and an empty link is
                    // passed on unchanged.
                    if (!TextUtils.isEmpty(link) && !link.startsWith("http")) {
                        link = Constants.SERVER + "/maintain" + link;
                    }
                    String buttonName = bean.getButtonName();
                    String buttonUrl = bean.getButtonUrl();
                    // The second extra is "name#url" only when both parts are non-empty, for
                    // example "Join#/a.jsp". Otherwise it is null.
                    if (!TextUtils.isEmpty(buttonUrl) && !TextUtils.isEmpty(buttonName)) {
                        buttonName += "#" + buttonUrl;
                    } else {
                        buttonName = null;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("INTENT_DATA", link);
                    intent.putExtra("INTENT_DATA1", buttonName);
                    intent.setClass(XBAFirstActivity.this, WebNormalActivity.class);
                    startActivity(intent);
                }
            }
        });

        viewPager.setAdapter(bannerAdapter);
        viewPager.setOnPageChangeListener(bannerAdapter);
        bannerAdapter.setDefaultItem();

        slidLinearLayout
                .setOnStartTaskListener(new OnStartTaskListener() {
                    @Override
                    public void onStartHeadTask(Object... objects) {
                        userBean = userDbManager.queryLoginBean();
                        normalInterface.requestHttp(
                                XBAFirstActivity.this, callBack, 2);
                        BasePostBean postBean = new BasePostBean();
                        postBean.setHospitalID(userBean.getHospitalID());
                        userInterface.requestHttp(
                                XBAFirstActivity.this, callBack, 103, postBean);
                    }

                });
        // This fires requests 2 and 103 through onStartHeadTask. updateData then fills the screen
        // from whatever is already cached.
        slidLinearLayout.startHeadTask();
        updateData();
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
    }

    @Override
    public void onClick(View v) {
        // The login bean is re-read on every click, so a login or logout since the last resume is
        // respected. Each guarded entry sends a logged-out user to the login screen and an
        // unauthenticated one to the verify dialog.
        userBean = userDbManager.queryLoginBean();
        Intent intent;
        switch (v.getId()) {
            case R.id.titleRightOut:
            case R.id.head_tool_right:
                if (toolOfSafe.isLogin(userBean)) {
                    if (toolOfSafe.isAuthenticate(userBean)) {
                        intent = new Intent();
                        intent.setClass(this, ENG1MessageActivity.class);
                        startActivity(intent);
                    } else {
                        showEnsureDialog(null, null, R.string.xb_verify_message);
                    }
                } else {
                    intent = new Intent();
                    intent.setClass(this, XBZLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.activity_first_out_to_a:// 扫码维修
                if (toolOfSafe.isLogin(userBean)) {
                    if (toolOfSafe.isAuthenticate(userBean)) {
                        intent = new Intent();
                        intent.setClass(this, XBAFixEntryActivity.class);
                        intent.putExtra("INTENT_DATA2", "1");
                        startActivity(intent);
                    } else {
                        showEnsureDialog(null, null, R.string.xb_verify_message);
                    }
                } else {
                    intent = new Intent();
                    intent.setClass(this, XBZLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.activity_first_out_to_b:// 扫码保养
                if (toolOfSafe.isLogin(userBean)) {
                    if (toolOfSafe.isAuthenticate(userBean)) {
                        intent = new Intent();
                        intent.setClass(this, CaptureHospitalActivity.class);
                        intent.putExtra("INTENT_DATA2", "2");
                        startActivity(intent);
                    } else {
                        showEnsureDialog(null, null, R.string.xb_verify_message);
                    }
                } else {
                    intent = new Intent();
                    intent.setClass(this, XBZLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.activity_first_out_to_0:// 我的工单
                if (toolOfSafe.isLogin(userBean)) {
                    if (toolOfSafe.isAuthenticate(userBean)) {
                        intent = new Intent();
                        intent.setClass(this, XBBOrderListActivity.class);
                        startActivity(intent);
                    } else {
                        showEnsureDialog(null, null, R.string.xb_verify_message);
                    }
                } else {
                    intent = new Intent();
                    intent.setClass(this, XBZLoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Both outToA and this entry open XBAFixEntryActivity with INTENT_DATA2 "1". Only this
            // one adds INTENT_DATA3 "1".
            case R.id.activity_first_out_to_1:// 手动添加维修
                if (toolOfSafe.isLogin(userBean)) {
                    if (toolOfSafe.isAuthenticate(userBean)) {
                        intent = new Intent();
                        intent.setClass(this, XBAFixEntryActivity.class);
                        intent.putExtra("INTENT_DATA2", "1");
                        intent.putExtra("INTENT_DATA3", "1");
                        startActivity(intent);
                    } else {
                        showEnsureDialog(null, null, R.string.xb_verify_message);
                    }
                } else {
                    intent = new Intent();
                    intent.setClass(this, XBZLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.activity_first_out_to_2:// 我的维保
                if (toolOfSafe.isLogin(userBean)) {
                    if (toolOfSafe.isAuthenticate(userBean)) {
                        intent = new Intent();
                        intent.setClass(this, XBAWeibaoActivity.class);
                        startActivity(intent);
                    } else {
                        showEnsureDialog(null, null, R.string.xb_verify_message);
                    }
                } else {
                    intent = new Intent();
                    intent.setClass(this, XBZLoginActivity.class);
                    startActivity(intent);
                }
                break;
            // This page and the two below open without any login or authentication check.
            case R.id.activity_first_out_to_3:// 维保流程
                intent = new Intent();
                intent.setClass(this, WebNormalActivity.class);
                intent.putExtra("INTENT_DATA",
                        Constants.SERVER + "/maintain/upload/engineerHome/repairProcessH.jsp");
                startActivity(intent);
                break;
            case R.id.activity_first_out_to_4:// 维保范围
                intent = new Intent();
                intent.setClass(this, WebNormalActivity.class);
                intent.putExtra("INTENT_DATA",
                        Constants.SERVER + "/maintain/upload/engineerHome/reporScopeH.jsp");
                startActivity(intent);
                break;
            case R.id.activity_first_out_to_5:// 调查问卷
                intent = new Intent();
                intent.setClass(this, WebNormalActivity.class);
                intent.putExtra("INTENT_DATA",
                        Constants.SERVER + "/maintain/upload/engineerHome/satisfactionDegreeH.jsp");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isYoumeng = false;
        setContentView(R.layout.activity_first);
        findViews();
        init(savedInstanceState);
        setActions();

        // This receiver is registered here and unregistered in onDestroy, and the two calls must
        // stay paired. It is registered after findViews, so point already exists when a broadcast
        // calls showMessagePoint.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jiujs.economic.ACTION_ASYNC_KEY_QUERY_MESSAGE");
        registerReceiver(messageReceiver, intentFilter);

        // The background message query starts only for a user who was logged in when init loaded
        // userBean.
        if (toolOfSafe.isLogin(userBean)) {
            Intent intent2 = new Intent();
            intent2.setClass(this, AsyncService.class);
            // 后台查询消息
            intent2.putExtra("async_key", 3);
            startService(intent2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        userBean = userDbManager.queryLoginBean();
        if (toolOfSafe.isLogin(userBean)) {
            // The alias is set again on every resume. It is the phone number when logged in and
            // "0" when logged out.
            JPushInterface.setAlias(this, userBean.getPhone(),
                    new TagAliasCallback() {
                        @Override
                        public void gotResult(int arg0, String arg1,
                                              Set<String> arg2) {
                        }
                    });
        } else {
            JPushInterface.setAlias(this, "0", new TagAliasCallback() {
                @Override
                public void gotResult(int arg0, String arg1, Set<String> arg2) {
                }
            });
        }

        titleBackBg.setVisibility(View.GONE);
        titleBackTx.setText("登录");

        // When logged in, the back area loses its click handler and becomes INVISIBLE, so it still
        // keeps its space in the title bar. When logged out, it opens the login screen.
        if (toolOfSafe.isLogin(userBean)) {
            titleBack.setOnClickListener(null);
            titleBack.setVisibility(View.INVISIBLE);
            titleBackTx.setVisibility(View.GONE);
        } else {
            titleBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(XBAFirstActivity.this, XBZLoginActivity.class);
                    startActivity(intent);
                }
            });
            titleBack.setVisibility(View.VISIBLE);
            titleBackTx.setVisibility(View.VISIBLE);
        }

        // The dot is refreshed here as well as on broadcast, so changes to stored messages made
        // while this screen was hidden show up on return.
        showMessagePoint();
    }

    @Override
    public void setActions() {
        outToA.setOnClickListener(this);
        outToB.setOnClickListener(this);
        outTo0.setOnClickListener(this);
        outTo1.setOnClickListener(this);
        outTo2.setOnClickListener(this);
        outTo3.setOnClickListener(this);
        outTo4.setOnClickListener(this);
        outTo5.setOnClickListener(this);
    }

    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);

        userBean = userDbManager.queryLoginBean();
        itemObjects = DbXBBannerBean.jsonToBeans(normalDbManager
                .querySimpleData(keyAdlist));
        bannerAdapter.setData(itemObjects);

        // The dialog tool is created on first use and reused, so repeated calls to updateData act
        // on the same reward dialog.
        if (toolOfDialogSuper == null) {
            toolOfDialogSuper = new ToolOfDialog(this);
        }
        // The reward dialog is shown only to a logged-in user whose isReceived is not "1" and
        // whose awardMoney is non-empty. Otherwise it is dismissed. For a logged-out user the
        // dialog is left untouched.
        if (toolOfSafe.isLogin(userBean)) {
            String isReceived = userBean.getIsReceived();
            String money = userBean.getAwardMoney();
            if (!"1".equals(isReceived) && !TextUtils.isEmpty(money)) {
                money = "¥ " + ToolOfString.clearZero(money);
                String buttonName = null;
                OnClickListener buttonListener = null;
                // The verify button is added only when examineStatus is empty or "0". Otherwise
                // buttonName and buttonListener stay null.
                if (TextUtils.isEmpty(userBean.getExamineStatus())
                        || "0".equals(userBean.getExamineStatus())) {
                    buttonName = "完成认证,立即使用";
                    buttonListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(XBAFirstActivity.this, XBBCompanyVerifyActivity.class);
                            startActivity(intent);
                        }
                    };
                }
                OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        StringBuilder sb = new StringBuilder();
                        sb.append(Constants.SERVER + "/maintain/award/queryAllAward.action");
                        sb.append("?phone=");
                        sb.append(userBean.getPhone());
                        intent.putExtra("INTENT_DATA", sb.toString());
                        intent.setClass(XBAFirstActivity.this, WebNormalActivity.class);
                        startActivity(intent);
                    }
                };
                // Dismissing the dialog, whichever way it closes, sends request 104 with a copy
                // marked as received and with examineStatus set to null.
                OnDismissListener dismissListener = new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        // A clone is sent so the in-memory userBean is not marked as received
                        // here. The stored login bean only gets isReceived "1" when request 104
                        // succeeds in onFinalResult.
                        DbXBHospitalBean deataHospital = userBean.clone();
                        deataHospital.setIsReceived("1");
                        deataHospital.setExamineStatus(null);
                        userInterface.requestHttp(XBAFirstActivity.this, callBack,
                                104, deataHospital);
                    }
                };
                toolOfDialogSuper.showRewardDialog(dismissListener,
                        buttonListener, clickListener, "恭喜你 获得了", money,
                        buttonName);
            } else {
                toolOfDialogSuper.dismissRewardDialog();
            }
        }
    }
}
