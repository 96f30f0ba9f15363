/*
 * Shows the device being renewed in a one-row list and submits it as request 136, together with
 * the application bean from the intent. The screen needs both serializable extras and closes
 * without them. queryEquipmentType and queryEquipmentYear fetch the type and period lists
 * (requests 137 and 138). The callback stores them under the static keys and calls updateData(1)
 * or (2), which sets the adapter on the list again. A successful submission comes back as
 * updateData(0) and ends in a dialog that closes the screen.
 */
package com.norneto.xiuyixiu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.wp.common.database.beans.DbXBDeviceBean;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.views.RelativeLayoutKeyboard;
import com.wp.common.ui.views.RelativeLayoutKeyboard.UpDownListener;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.adapter.WeibaoApplyAgainAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description:  重新维保信息申请页
 */
public class XBAWeibaoApplyAgainActivity extends XBAWeibaoInterface implements View.OnClickListener {
    private UserInterface userInterface;
    /**
     * Package-visible and static so XBAWeibaoApplyAgainReturnCallBack saves the fetched lists
     * under the same keys that init builds here.
     */
    static String keyEquipmentType;
    static String keyEquipmentYear;

    /*----------------------------------------------更新键盘-----------------------------------*/
    private RelativeLayoutKeyboard keyboardLayout;

    /*----------------------------------------------更新数据-----------------------------------*/
    private View keyBottom;
    private ListView listView;
    private WeibaoApplyAgainAdapter adapter;

    private DbXBDeviceBean deviceBean;

    private DbXBHospitalBean userBean, maintenanceApply;
    private int position = 0;

    private UpDownListener upDownListener;

    /*----------------------------------------------公用-----------------------------------*/
    private UserDbManager userDbManager;
    private List<BaseResponseBean> dataList = new ArrayList<BaseResponseBean>();
    private XBAWeibaoApplyAgainReturnCallBack callBack = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xb_activity_1wbapplylist);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    /**
     * Clears first, so the list holds exactly the one device from the intent; calling it again
     * resets the list and never appends.
     */
    private void addBean() {
        dataList.clear();
        dataList.add(deviceBean);
        adapter.setDataReal(dataList);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, "维保申请");
        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        callBack = new XBAWeibaoApplyAgainReturnCallBack(this, userBean, null);

        keyEquipmentType = UserInterface.getInterfaceKey(137, null);
        keyEquipmentYear = UserInterface.getInterfaceKey(138, null);

        Intent intent = getIntent();

        // Defaults to 0 when no position extra is given.
        position = intent.getIntExtra("INTENT_DATA2", 0);
        Serializable serializable = intent.getSerializableExtra("INTENT_DATA1");
        Serializable serializableExtra = intent.getSerializableExtra("INTENT_DATA");
        // Each required extra is checked before it is cast; finishing here returns before the
        // adapter is created, so no list is shown.
        if (serializable == null) {
            finish();
            return;
        }
        deviceBean = (DbXBDeviceBean)serializable;
        if (serializableExtra == null) {
            finish();
            return;
        }
        maintenanceApply = (DbXBHospitalBean)serializableExtra;

        // The adapter must exist before addBean, which hands it the list.
        adapter = new WeibaoApplyAgainAdapter(this, listView);
        addBean();
        listView.setAdapter(adapter);
        keyboardLayout.setUpDownListener(upDownListener);
    }

    @Override
    public void findViews() {
        keyBottom = findViewById(R.id.key_bottom);

        keyboardLayout = (RelativeLayoutKeyboard)findViewById(R.id.layout_input);

        listView = (ListView)findViewById(R.id.key_listview);
    }

    @Override
    public void onClick(View view) {
        HashMap<String, Object> params = null;
        switch (view.getId()) {
            case R.id.key_add://添加设备
                addBean();
                break;
            case R.id.key_bottom://保修申请
                // The adapter's getDataJson result is cast to device beans and sent as
                // equipmentList beside the application bean.
                List<DbXBDeviceBean> jsonList = (List<DbXBDeviceBean>) adapter.getDataJson();
                params = new HashMap<String, Object>();
                params.put("maintenanceApply", maintenanceApply);
                params.put("equipmentList", jsonList);
                userInterface.requestHttp(this, callBack, 136, params);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setActions() {
        keyBottom.setOnClickListener(this);
    }

    @Override
    public void updateData(Object... obj) {
        // Anything other than a single Integer argument is ignored, so this screen has no reload
        // path through updateData.
        if (obj != null && obj.length == 1) {
            Object arg = obj[0];
            if (arg instanceof Integer) {
                switch ((Integer)arg) {
                    // 0 comes from the callback when request 136 succeeds; 1 and 2 when the type
                    // and period lists are saved.
                    case 0://申请维保成功
                        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface arg0) {
                                isFreshDevices = true;
                                finish();
                            }
                        };
                        showEnsureDialog(onDismissListener, null, null, "您的续保申请已提交成功，客服将尽快与您联系，确定维保细节！");
                        break;
                    // The row reads the type and period lists when it is made, so a row made
                    // before the lists came is made again.
                    case 1:
                    case 2:
                        listView.setAdapter(adapter);
                        break;
                }
            }
        }
    }

    @Override
    public void queryEquipmentType() {
        userInterface.requestHttp(this, callBack, 137);
    }

    @Override
    public void queryEquipmentYear() {
        userInterface.requestHttp(this, callBack, 138);
    }

}
