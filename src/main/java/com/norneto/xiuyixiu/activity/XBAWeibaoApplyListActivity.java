/*
 * Builds a list of device rows and submits them, together with the bean passed in by the launching
 * intent, as request 136. The activity runs only if the intent carries a DbXBHospitalBean; the
 * adapter then starts with one blank row, and the bottom and add buttons drive everything after
 * that. The static ReturnCallBack stores the lists returned by requests 137 and 138 under the
 * static keys built in init. It then reports each outcome to updateData as 0, 1 or 2, or through
 * showMgs on failure. A successful submission shows a confirmation dialog and closes the screen
 * once the dialog is dismissed.
 */
package com.norneto.xiuyixiu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.wp.common.database.beans.DbXBDeviceBean;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.RelativeLayoutKeyboard;
import com.wp.common.ui.views.RelativeLayoutKeyboard.UpDownListener;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.adapter.WeibaoApplyListAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XBAWeibaoApplyListActivity extends XBAWeibaoInterface implements
        OnClickListener
{
    private UserInterface userInterface;
    private UserDbManager userDbManager;
    private DbXBHospitalBean userBean;

    /**
     * Static so the static ReturnCallBack can read them; init builds both from getInterfaceKey
     * with a null second argument, and the callback saves the fetched lists under them.
     */
    static String keyEquipmentType;
    static String keyEquipmentYear;

    private RelativeLayoutKeyboard keyboardLayout;
    private ListView listView;
    private View keyBottom;
    private WeibaoApplyListAdapter adapter;
    /**
     * The bean from the intent's INTENT_DATA extra, sent under "maintenanceApply" with every
     * submission.
     */
    private DbXBHospitalBean maintenanceApply;
    private int position = 0;
    /**
     * The adapter's rows; addBean appends here and passes the whole list to the adapter again.
     */
    private List<BaseResponseBean> dataList = new ArrayList<BaseResponseBean>();

    private ReturnCallBack callBack = null;

    private UpDownListener upDownListener;

    /**
     * Appends a blank DbXBDeviceBean and gives the adapter the full list so the new row shows. The
     * adapter must already exist, and init creates it only when the intent carries a bean.
     */
    private void addBean()
    {
        DbXBDeviceBean bean = new DbXBDeviceBean();
        dataList.add(bean);
        adapter.setDataReal(dataList);
    }

    @Override
    public void findViews()
    {
        keyBottom = findViewById(R.id.key_bottom);
        keyboardLayout = (RelativeLayoutKeyboard) findViewById(R.id.keyboardLayout);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void init(Bundle savedInstanceState)
    {
        initTitle(finishBaseActivity, this, null, "添加设备", "维保申请");
        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        // The callback gets no slide view, so its header clearing is skipped here.
        callBack = new ReturnCallBack(this, userBean, null);
        // 数据库和网络keys
        keyEquipmentType = UserInterface.getInterfaceKey(
                137, null);
        keyEquipmentYear = UserInterface.getInterfaceKey(
                138, null);
        Intent intent = getIntent();
        position = intent.getIntExtra("INTENT_DATA2", 0);
        Object object = intent.getSerializableExtra("INTENT_DATA");
        // Without the INTENT_DATA extra the activity finishes and the adapter is never created.
        if (object != null)
        {
            DbXBHospitalBean bean = (DbXBHospitalBean) object;
            maintenanceApply = bean;
            // The adapter is made before addBean, which hands it the list, so the first blank row
            // is in place before the list view receives the adapter.
            adapter = new WeibaoApplyListAdapter(this, listView);
            addBean();
            listView.setAdapter(adapter);
            keyboardLayout.setUpDownListener(upDownListener);
        }
        else
        {
            this.finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.key_bottom:
            // Rows as built by the adapter; they are posted with maintenanceApply as request 136,
            // and the outcome returns through updateData(0) or showMgs.
            List<?> list = adapter.getDataJson();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("maintenanceApply", maintenanceApply);
            map.put("equipmentList", list);
            userInterface.requestHttp(this, callBack,
                    136, map);
            break;
        // The title bar's right-hand "添加设备" (initTitle wires titleRightOut to this activity).
        case R.id.titleRightOut:
        case R.id.btn_add:
            addBean();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, and the views found before init and setActions
        // use them.
        setContentView(R.layout.xbitem_weibao_apply_list);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void queryEquipmentType()
    {
        userInterface.requestHttp(this, callBack,
                137);
    }

    @Override
    public void queryEquipmentYear()
    {
        userInterface.requestHttp(this, callBack,
                138);
    }

    @Override
    public void setActions()
    {
        keyBottom.setOnClickListener(this);
    }

    /**
     * Only a single Integer argument is handled; 0 is raised by the callback after request 136
     * succeeds, 1 and 2 after the type and year lists are saved.
     */
    @Override
    public void updateData(Object... datas)
    {
        if (datas != null && datas.length == 1)
        {
            Object object = datas[0];
            if (object instanceof Integer)
            {
                switch ((Integer) object)
                {
                case 0:
                    // The dialog has no action of its own; closing happens only in the dismiss
                    // listener.
                    showEnsureDialog(new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface arg0)
                        {
                            // Raises the inherited isFreshDevices flag before finishing, once the
                            // user dismisses the confirmation.
                            isFreshDevices = true;
                            finish();
                        }
                    }, null, null, "您的维保申请已提交成功，客服将尽快与您联系，确定维保细节！");
                    break;
                // Each row reads the type and year lists when it is made, so rows made before
                // the lists came are made again.
                case 1:
                case 2:
                    listView.setAdapter(adapter);
                    break;

                default:
                    break;
                }
            }
        }
    }

    /**
     * Static callback for requests 136, 137 and 138, which the constructor adds to the inherited
     * progressTypes. onBackResult caches the two lists, and onFinalResult reports each outcome to
     * the activity. The slide view passed in may be null, in which case header clearing is
     * skipped.
     */
    static class ReturnCallBack extends TokenCallBack
    {
        private ISlideView slideView;

        public ReturnCallBack(BaseActivity baseActivity,
                DbXBHospitalBean bean, ISlideView listView)
        {
            super(baseActivity, bean);
            this.slideView = listView;
            progressTypes.add(136);
            progressTypes.add(137);
            progressTypes.add(138);
        }

        @Override
        public void onLoading(long total, long current, int type)
        {

        }

        @Override
        public void onStart(int type)
        {
            super.onStart(type);
        }

        @Override
        public void onRestart(int type)
        {

        }

        @Override
        public void onBackResult(BaseNetBean resultBean,
                DbXBHospitalBean bean, Object responseInfo, int type)
        {
            switch (type)
            {
            case 137:
                // Only a non-null response with result code 0 replaces the cache: the old entry is
                // deleted, then the equipmentTypeList string is saved under keyEquipmentType. Any
                // other result leaves the old entry in place.
                if (responseInfo != null)
                {
                    if (resultBean.getResultCode().intValue() == 0)
                    {
                        JSONObject jsonObject = (JSONObject) responseInfo;
                        String response = BaseResponseBean.jsonGetString(
                                jsonObject, "equipmentTypeList");
                        userDbManager.deleteSimpleData(keyEquipmentType);
                        userDbManager.saveSimpleData(keyEquipmentType,
                                response);
                    }
                }
                break;
            case 138:
                // Same rule as above, for the periodList string under keyEquipmentYear.
                if (responseInfo != null)
                {
                    if (resultBean.getResultCode().intValue() == 0)
                    {
                        JSONObject jsonObject = (JSONObject) responseInfo;
                        String response = BaseResponseBean.jsonGetString(
                                jsonObject, "periodList");
                        userDbManager.deleteSimpleData(keyEquipmentYear);
                        userDbManager.saveSimpleData(keyEquipmentYear,
                                response);
                    }
                }
                break;
            case 136:
                // Nothing is cached for a submission; its result is handled only in onFinalResult.
                if (responseInfo != null)
                {
                    if (resultBean.getResultCode().intValue() == 0)
                    {

                    }
                }
                break;
            default:
                break;
            }
        }

        @Override
        public void onFailure(Integer resultCode, String errorInfo, int type)
        {
            super.onFailure(resultCode, errorInfo, type);
            // Once the inherited requestNum counter reaches zero or below, it is pinned at 0 and
            // the header of the slide view, if one was given, is cleared.
            if (requestNum <= 0)
            {
                requestNum = 0;
                if (this.slideView != null)
                {
                    slideView.clearHeader();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean resultBean, Object responseInfo,
                String errorInfo, int type, String jsonString)
        {
            // Success of 137, 138 or 136 becomes updateData(1), (2) or (0) respectively. Anything
            // else shows the result bean's description.
            switch (type)
            {
            case 137:
                if (responseInfo != null
                        && resultBean.getResultCode().intValue() == 0)
                {
                    baseActivity.updateData(1);
                }
                else
                {
                    baseActivity.showMgs(resultBean.getDesc());
                }
                break;
            case 138:
                if (responseInfo != null
                        && resultBean.getResultCode().intValue() == 0)
                {
                    baseActivity.updateData(2);
                }
                else
                {
                    baseActivity.showMgs(resultBean.getDesc());
                }
                break;
            case 136:
                if (responseInfo != null
                        && resultBean.getResultCode().intValue() == 0)
                {
                    baseActivity.updateData(0);
                }
                else
                {
                    baseActivity.showMgs(resultBean.getDesc());
                }
                break;

            default:
                break;
            }
            // Same counter reset and header clearing as in onFailure.
            if (requestNum <= 0)
            {
                requestNum = 0;
                if (this.slideView != null)
                {
                    slideView.clearHeader();
                }
            }
        }
    }

}
