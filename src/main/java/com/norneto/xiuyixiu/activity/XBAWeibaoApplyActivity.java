/*
 * Shows a maintenance application form filled from the logged-in hospital record and checks it
 * before sending. initInfo fills the form. It runs through updateData with no arguments, which
 * happens at startup and when the callback reports request 103. On submit, getData copies the
 * fields back into the login bean and returns an error message or null. A valid form is either
 * sent at once as request 136 (type "2") or copied and passed to XBAWeibaoApplyListActivity. The
 * callback reports a successful 136 through updateData(0), which shows a dialog whose dismissal
 * sets isFreshDevices and closes the screen.
 */
package com.norneto.xiuyixiu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.AddrChooseActivity;
import com.norneto.xiuyixiu.R;

import java.util.HashMap;

/**
 * @Description:  维保申请
 */
public class XBAWeibaoApplyActivity extends BaseActivity implements View.OnClickListener{
    private static String keyLogin;
    private UserInterface userInterface;

    private String keyUpdate;
    /*----------------------------------------------获取内容------------------------------------*/
    private TextView keyBottom;

    private View repairTypeOut1,repairTypeOut2;
    private ImageView repairType1,repairType2;

    private TextView hospitalName;
    private TextView contacts;
    private TextView contactPhone;

    private TextView area;
    private TextView address;

    /**
     * Login record from UserDbManager; getData writes the form values into it, and the submit
     * handler copies them from it into a fresh bean.
     */
    private DbXBHospitalBean userBean;

    /*----------------------------------------------公用----------------------------------------*/
    private UserDbManager userDbManager;
    private NormalDbManager normalDbManager;
    private XBAWeibaoApplyReturnCallBack callBack = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isYoumeng = false;//是否统计页面activity;
        setContentView(R.layout.xb_activity_1wbapply);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity,null, null, null, "维保申请");
        keyLogin = UserInterface.getInterfaceKey(102, null);
        userInterface = new UserInterface();

        normalDbManager = NormalDbManager.instance(this);
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        callBack = new XBAWeibaoApplyReturnCallBack(this, userBean, null);

        // When toolOfSafe.isLogin rejects the login record, the screen closes before the hospital
        // ID below is read or the form is filled.
        if (!toolOfSafe.isLogin(userBean)) {
            finish();
            return;
        }

        // Interface key 105 is built from the hospital ID, so it differs per hospital.
        keyUpdate = UserInterface.getInterfaceKey(105, userBean.getHospitalID() + "");
        if (!toolOfSafe.isLogin(userBean)) {
            finish();
            return;
        }

        // Called with no arguments, the varargs array is empty (length 0, not null), so updateData
        // takes its last branch and fills the form through initInfo.
        updateData();
    }

    @Override
    public void findViews() {
        keyBottom = (TextView) findViewById(R.id.key_bottom);
        repairTypeOut1 = findViewById(R.id.layout_myInfo_type1);
        repairTypeOut2 = findViewById(R.id.layout_myInfo_type2);
        repairType1 = (ImageView) findViewById(R.id.key_myInfo_type1);
        repairType2 = (ImageView) findViewById(R.id.key_myInfo_type2);
        hospitalName = (TextView) findViewById(R.id.key_myInfo_name);
        contacts = (TextView) findViewById(R.id.key_myInfo_contacts);
        contactPhone = (TextView) findViewById(R.id.key_myInfo_phone);
        area = (TextView) findViewById(R.id.key_myInfo_area);
        address = (TextView) findViewById(R.id.key_myInfo_address);

        // The hospital name cannot be edited here; it only shows the value taken from the login
        // record.
        hospitalName.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.key_bottom:
                // getData returns null when every check passes and otherwise the message to show;
                // either way it has already written the form into userBean.
                String name = getData();
                if (TextUtils.isEmpty(name)) {
                    // The new bean carries only the six form fields, so nothing else from the
                    // login record goes into the request or to the next screen.
                    DbXBHospitalBean item = new DbXBHospitalBean();
                    item.setAddress(userBean.getAddress());
                    item.setRepairType(userBean.getRepairType());
                    item.setContacts(userBean.getContacts());
                    item.setContactPhone(userBean.getContactPhone());
                    item.setArea(userBean.getArea());
                    item.setHospitalName(userBean.getHospitalName());
                    // Type "2" is sent at once as request 136 with no device list; any other type
                    // opens the list screen with request code 1.
                    if("2".equals(item.getRepairType())){
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("maintenanceApply",item);
                        userInterface.requestHttp(this, callBack, 136, params);
                    }else{
                        Intent intent = new Intent();
                        intent.setClass(this, XBAWeibaoApplyListActivity.class);
                        intent.putExtra("INTENT_DATA", item);
                        startActivityForResult(intent, 1);
                    }
                } else {
                    showEnsureDialog(null, null, name);
                }
                break;

            case R.id.layout_myInfo_type1:
                // Both radio buttons store their choice on repairType1's tag, which getData and
                // initInfo also read and write; the button text switches between next and submit
                // to match.
                repairType1.setTag("1");
                keyBottom.setText("下一步");
                repairType2.setImageResource(R.drawable.radio_uncheck);
                repairType1.setImageResource(R.drawable.radio_check);
                break;
            case R.id.layout_myInfo_type2:
                repairType1.setTag("2");
                keyBottom.setText("提交");
                repairType1.setImageResource(R.drawable.radio_uncheck);
                repairType2.setImageResource(R.drawable.radio_check);
                break;
            // The area chooser also uses request code 1, so onActivityResult tells its reply apart
            // by result code 10.
            case R.id.key_myInfo_area:
                Intent intent = new Intent();
                intent.setClass(this, AddrChooseActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == 10) {//区域选择
                    // -3 is the default when no RESULT_DATA extra is present, so only a returned
                    // ID greater than -3 changes the area field.
                    int resultId = data.getIntExtra("RESULT_DATA", -3);
                    if (resultId > -3) {
                        String id = resultId + "";
                        String addrDetail = id;
                        if (!TextUtils.isEmpty(id)) {
                            addrDetail = normalDbManager.queryAddressDetailStr(id);
                        }
                        // The field shows the address text looked up for the ID, while the tag
                        // keeps the raw ID that getData submits; e.g. a returned 12 shows the
                        // looked-up text and tags "12".
                        area.setText(addrDetail);
                        area.setTag(id);
                    }
                }
                break;
        }
    }

    @Override
    public void updateData(Object... obj) {
        super.updateData(obj);
        // A null array does nothing, a single argument is a status code, and zero or two or more
        // arguments reload the form.
        if (obj == null) {
        } else if (obj.length == 1) {
            Object arg = obj[0];
            if (arg instanceof Integer) {
                switch ((Integer) arg) {
                    case 0://申请维保成功
                        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface arg0) {
                                // Sets the inherited isFreshDevices flag before closing the
                                // screen.
                                isFreshDevices = true;
                                finish();
                            }
                        };
                        showEnsureDialog(onDismissListener, null, null, "您的维保申请已提交成功，客服将尽快与您联系，确定维保细节！");
                        break;

                    default:
                        break;
                }
            }
        } else {//用户信息
            initInfo();
        }
    }

    /**
     * Queries the login record again and replaces the in-memory bean, so values that getData wrote
     * earlier are replaced by the stored ones.
     */
    private void initInfo() {
        userBean = userDbManager.queryLoginBean();
        hospitalName.setText(userBean.getHospitalName());

        contacts.setText(userBean.getContacts());
        contactPhone.setText(userBean.getContactPhone());
        address.setText(userBean.getAddress());
        String areaStr = userBean.getArea();
        // An empty stored area leaves the field and its tag untouched, so getData reports the area
        // as missing until one is chosen.
        if (!TextUtils.isEmpty(areaStr)) {
            String addrDetail = normalDbManager.queryAddressDetailStr(areaStr);
            area.setText(addrDetail);
            area.setTag(areaStr);
        }
        // Any repair type other than "2", including none, selects the first option, so this method
        // always leaves the tag set.
        if("2".equals(userBean.getRepairType())){
            repairType1.setTag("2");
            keyBottom.setText("提交");
            repairType1.setImageResource(R.drawable.radio_uncheck);
            repairType2.setImageResource(R.drawable.radio_check);
        }else{
            repairType1.setTag("1");
            keyBottom.setText("下一步");
            repairType2.setImageResource(R.drawable.radio_uncheck);
            repairType1.setImageResource(R.drawable.radio_check);
        }

    }

    /**
     * Each failed check overwrites result, so when several fields are bad the last failing check
     * in code order decides the message and the hospital name check wins. E.g. an empty phone plus
     * no area returns the area message. Every field is written into userBean, valid or not.
     */
    public String getData() {
        String result = null;
        if (userBean == null) {
            result = "出问题了";
            return result;
        }

        // repairType1's tag holds the chosen type for both radio buttons.
        Object repairTypeTag = repairType1.getTag();
        String repairTypeStr = "";
        if (repairTypeTag != null) {
            repairTypeStr = (String) repairTypeTag;
        }
        userBean.setRepairType(repairTypeStr);
        if(TextUtils.isEmpty(repairTypeStr)){
            result = "请选择维保类型";
        }

        String phoneStr = contactPhone.getText().toString().trim();
        userBean.setContactPhone(phoneStr);
        // An empty phone and one that ToolOfString.matchMobile rejects give the same message.
        if (TextUtils.isEmpty(phoneStr) || !ToolOfString.matchMobile(phoneStr)) {
            result = "请输入正确联系人电话";
        }

        String contactsStr = contacts.getText().toString().trim();
        userBean.setContacts(contactsStr);
        if (TextUtils.isEmpty(contactsStr)) {
            result = "请输入联系人";
        }

        String addressStr = address.getText().toString().trim();
        userBean.setAddress(addressStr);
        if (TextUtils.isEmpty(addressStr)) {
            result = "请输入详细地址";
        }

        // The area is taken from the tag, which holds the address ID, not from the displayed text.
        Object areaTag = area.getTag();
        String areaStr = "";
        if (areaTag != null) {
            areaStr = (String) areaTag;
        }
        userBean.setArea(areaStr);
        if (TextUtils.isEmpty(areaStr)) {
            result = "请选择医院地址";
        }

        String nameStr = hospitalName.getText().toString().trim();
        userBean.setHospitalName(nameStr);
        if (TextUtils.isEmpty(nameStr)) {
            result = "请输入医院名称";
        }
        return result;
    }

    @Override
    public void setActions() {
        keyBottom.setOnClickListener(this);
        area.setOnClickListener(this);

        repairTypeOut1.setOnClickListener(this);
        repairTypeOut2.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the inherited isFreshDevices flag is set on returning to this screen, it closes at
        // once.
        if (isFreshDevices) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Copies the current field values into userBean once more as the screen is destroyed.
        getData();
    }


}
