/*
 * Shows one delivery: the part name from the intent, carrier, tracking number, phone and a list of
 * tracking lines. Pulling the list header sends request 121 with the delivery id; ReturnCallBack
 * stores the returned JSON in UserDbManager under keyUpdateDeliver and then calls updateData,
 * which reads that key back and fills the views. setActions starts the header task and immediately
 * calls updateData, so a copy already cached under this key shows while the request runs. init
 * must run before setActions, since the key, callback and adapter are built there.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBDeliveryBean;
import com.wp.common.database.beans.DbXBDeliveryDetailBean;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.adapter.BMyOrderLogisticsAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息
 */
public class ENG1MyOrderDetailLogistics extends BaseActivity implements View.OnClickListener {

  private TextView partName;
  private TextView companyName;
  private TextView deliveryNum;
  private TextView phoneNumber;

  /**
   * Starts non-null so updateData can fill the text views before anything has been cached.
   */
  private DbXBDeliveryDetailBean delivery = new DbXBDeliveryDetailBean();
  private List<String> listBeans = new ArrayList<String>(); //地址

  private BMyOrderLogisticsAdapter addressAdapter;

  UserInterface userInterface;
  private UserDbManager userDbManager;
  private DbXBHospitalBean userBean;
  /**
   * One per page: the pager embeds one instance per delivery, and each callback saves under its
   * own screen's key.
   */
  String keyUpdateDeliver; //保存物流
  String deliveryId; //物流id
  private String partNameStr; //配件名称


  SlidListView listView;

  ReturnCallBack callBack = null;

  @Override
  public void findViews() {
    listView = (SlidListView) findViewById(R.id.listView);
    partName = (TextView) findViewById(R.id.partName);
    companyName = (TextView) findViewById(R.id.companyName);
    deliveryNum = (TextView) findViewById(R.id.deliveryNum);
    phoneNumber = (TextView) findViewById(R.id.phoneNumber);
  }

  @Override
  public void init(Bundle savedInstanceState) {
    initTitle(finishBaseActivity, null, null, null, "物流信息");

    Intent intent = getIntent();

    // Both extras are the ones the logistics pager puts on each page's intent.
    deliveryId = intent.getStringExtra("INTENT_DATA");
    partNameStr = intent.getStringExtra("INTENT_DATA1");
    if (TextUtils.isEmpty(deliveryId)) {
      finish();
    }

    userInterface = new UserInterface();
    userDbManager = UserDbManager.instance(this);
    userBean = userDbManager.queryLoginBean();
    // The key combines request type 121 with the delivery id, so each delivery's JSON is cached on
    // its own.
    keyUpdateDeliver = UserInterface.getInterfaceKey(121, deliveryId);
    // Built after findViews so the callback holds the real list and can close its header and
    // footer.
    callBack = new ReturnCallBack(this, userBean, listView);


    addressAdapter = new BMyOrderLogisticsAdapter(this);
    addressAdapter.setData(listBeans);
    listView.setAdapter(addressAdapter);
    // There is no paging; onStartFootTask only clears the footer.
    listView.setFootSwitch(false);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {

    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_eng1_my_order_detail_logistic);
    findViews();
    init(savedInstanceState);
    setActions();
  }


  @Override
  public void setActions() {
    listView.setOnStartTaskListener(new SlidListView.OnStartTaskListener() {
      @Override
      public void onStartFootTask() {
        listView.clearFooter();
      }

      @Override
      public void onStartHeadTask() {
        // The request body carries only the delivery id as its record id.
        BasePostBean basePostBean = new BasePostBean();
        basePostBean.setRecordID(deliveryId);
        userInterface
            .requestHttp(ENG1MyOrderDetailLogistics.this, callBack, 121, basePostBean);
      }
    });
    listView.startHeadTask();
    updateData();
  }

  @Override
  public void updateData(Object... params) {
    String deliveryJson = userDbManager.querySimpleData(keyUpdateDeliver);
    // With no usable cache the list is emptied, while the header fields keep the previous
    // delivery.
    DbXBDeliveryBean deliveryListBean = (DbXBDeliveryBean) new DbXBDeliveryBean().gsonToBean(deliveryJson);
    if (deliveryListBean != null) {
      listBeans = deliveryListBean.getContentList();
      delivery = deliveryListBean.getDelivery();
    } else {
      listBeans.clear();
    }
    partName.setText(partNameStr);
    companyName.setText(delivery.getCompanyName());
    deliveryNum.setText(delivery.getDeliveryNum());
    phoneNumber.setText(delivery.getPhoneNumber());
    // Data is set again because listBeans may now be a new list object taken from the parsed bean.
    addressAdapter.setData(listBeans);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Static, so the request holds no implicit reference to the activity; the screen is reached
   * through the base class's baseActivity.
   */
  static class ReturnCallBack extends TokenCallBack {
    private SlidListView listView;
    private UserDbManager userDbManager;

    public ReturnCallBack(BaseActivity activity, DbXBHospitalBean bean, SlidListView listView) {
      super(activity, bean);
      this.listView = listView;
      userDbManager = UserDbManager.instance(activity);
    }

    @Override
    public void onStart(int type) {
      super.onStart(type);//统一实现
    }

    @Override
    public void onRestart(int type) {

    }

    @Override
    public void onLoading(long count, long current, int type) {

    }

    @Override
    public void onFailure(Integer errorCode, String errorMsg, int type) {
      super.onFailure(errorCode, errorMsg, type);//统一实现
      // requestNum comes from the base class; the list is closed only when no request remains, and
      // negative counts are reset to 0.
      if (requestNum <= 0) {
        requestNum = 0;
        if (listView != null) {
          listView.clearHeader();
          listView.clearFooter();
        }
      }
    }

    @Override
    public void onBackResult(BaseNetBean netBean, DbXBHospitalBean user, Object resultEntity, int type) {
      switch (type) {
        case 121:
          // Only result code 0 with a body is cached; deleting before saving replaces the old JSON
          // for this key.
          if (resultEntity != null && netBean.getResultCode() == 0) {
            JSONObject jsonObject = (JSONObject) resultEntity;
            String deliveryJson = jsonObject.toString();
            // The cast means this callback works only with this activity, whose per-delivery key
            // it reads.
            String key = ((ENG1MyOrderDetailLogistics) baseActivity).keyUpdateDeliver;
            userDbManager.deleteSimpleData(key);
            userDbManager.saveSimpleData(key, deliveryJson);

          }
          break;
      }
    }

    @Override
    public void onFinalResult(BaseNetBean netBean, Object resultEntity, String time, int type, String postString) {
      String msg = null;
      switch (type) {
        case 121:
          if (resultEntity != null && netBean.getResultCode() == 0) {
            // updateData reads back the JSON that onBackResult saved under the same key; on
            // failure the server's description is shown and the cache is left as it was.
            baseActivity.updateData();
          } else {
            msg = netBean.getDesc();
            baseActivity.showMgs(msg);
          }
          break;
      }

      // Same closing rule as onFailure: header and footer are cleared once no request is pending.
      if (requestNum <= 0) {
        requestNum = 0;
        if (listView != null) {
          listView.clearHeader();
          listView.clearFooter();
        }
      }
    }

  }
}
