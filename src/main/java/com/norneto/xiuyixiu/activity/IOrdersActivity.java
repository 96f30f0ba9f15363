/*
 * Base class for order screens. onCreate wires a shared UserInterface and IOrdersReturnCallBack,
 * and each public method sends one order action as a typed request (115, 116, 117, 125, 126, 129
 * or 130) through that callback. Any success comes back as updateData(0), which subclasses use to
 * refresh. Subclasses must call super.onCreate before using these methods, because the interface
 * and callback are created only there.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;

import java.io.Serializable;

public abstract class IOrdersActivity extends BaseActivity {

	private DbXBHospitalBean userBean;
	private UserDbManager userDbManager;
	private UserInterface userInterface;
	
	private IOrdersReturnCallBack callBackA = null;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// Request code 1: result 11 asks for a refresh, and result 10 carries a cancel form in
		// INTENT_DATA.
		case 1: 
			if (resultCode == 11) {
				updateData(0);
			} else if (resultCode == 10) {
				// For result 10, the data must carry a BasePostBean; the cast fails on any other
				// Serializable.
				Serializable ser= data.getSerializableExtra("INTENT_DATA");
				if(ser!=null){
					BasePostBean bean=(BasePostBean) ser;
					// 取消订单
					if (TextUtils.isEmpty(bean.getReason())) {
						showEnsureDialog(null, null, "没有输入原因");
						return;
					}
					cancelOrderApply(bean);
				}
			}
			break;
		}
	}

	/**
	 * 申请取消订单
	 */
	private void cancelOrderApply(BasePostBean bean) {
		// 取消订单
		userInterface.requestHttp(this, callBackA,
				130, bean);
	}
	
	/**
	 * 接受订单
	 **/
	public void ensureOrder(BasePostBean bean){
		userInterface.requestHttp(this, callBackA,
				126, bean);
	}
	
	/**
	 * 第一方案
	 * @param bean
	 */
	public void firstPlan(BasePostBean bean){
		userInterface.requestHttp(this, callBackA,
				116, bean);
	}
	
	/**
	 * 第二方案
	 * @param bean
	 */
	public void secondPlan(BasePostBean bean){
		userInterface.requestHttp(this, callBackA,
				125, bean);
	}
	
	/**
	 * 到达医院
	 * @param bean
	 */
	public void reachHospital(BasePostBean bean){
		userInterface.requestHttp(this, callBackA,
				117, bean);
	}
	
	/**
	 * 取消订单
	 * @param orderID
	 */
	public void cancelOrder(String orderID){
		// Only the order ID is sent; cancelOrderApply instead sends a whole bean with a reason, as
		// request 130.
		BasePostBean postBean=new BasePostBean();
		postBean.setOrderID(orderID);
		userInterface.requestHttp(this, callBackA,
				115, postBean);
	}
	
	/**
	 * @param bean
	 */
	public void callPlan(BasePostBean bean){
		userInterface.requestHttp(this, callBackA,
			129, bean);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInterface = new UserInterface();
		userDbManager=UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// No slide view is passed, so the callback never clears a list header for these screens.
		callBackA = new IOrdersReturnCallBack(this,
				userBean, null);
	}

}
