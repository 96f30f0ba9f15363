/*
 * Hosts WeibaoListAdapter in a SlidListView for XBAWeibaoListActivity. A header pull does not send
 * a request from here; it calls activity.queryEquipmentList() instead. setListBeans only swaps the
 * field, and updateData then stops the header spinner and hands that list to the adapter. A
 * hospital given to setHospitalBean before onCreate reaches the adapter's constructor; one given
 * later is forwarded to the adapter directly. ReturnCallBack handles request 109 like the order
 * list's callback, caching "orderList" under its key and stopping the spinners.
 */
package com.norneto.xiuyixiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wp.common.common.LogActs;
import com.wp.common.database.beans.DbXBDeviceBean;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.beans.DbXBWalletBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.wp.common.ui.views.slidviews.SlidListView.OnStartTaskListener;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.activity.XBAWeibaoListActivity;
import com.norneto.xiuyixiu.adapter.WeibaoListAdapter;

import org.json.JSONObject;

import java.util.ArrayList;

public class WeibaoListFragment extends BaseFragment {
	SlidListView slidListView;
	private WeibaoListAdapter adapter;
	XBAWeibaoListActivity activity;
	private UserInterface userInterface;
	ArrayList<DbXBDeviceBean> listBeans = new ArrayList<DbXBDeviceBean>();
	private UserDbManager userDbManager;
	private DbXBHospitalBean userBean;
	private String checkInStat = DbXBWalletBean.WalletType.all;
	public void freshData() {
		if (slidListView != null) {
			slidListView.startHeadTask();
		}
	}

	int nowCount;

	int limit = 20;

	private int start = 0;

	int nowPage = 1;

	private String keyEquipment;
	
	private OnStartTaskListener onStartTaskListener = new SlidListView.OnStartTaskListener() {

		@Override
		public void onStartHeadTask() {
			nowPage = 1;
			LogActs.i("onStartHeadTask-->");
			// Loading belongs to the activity, which is expected to supply rows through
			// setListBeans and updateData.
			activity.queryEquipmentList();
		}

		@Override
		public void onStartFootTask() {
			// The next page is size / limit + 1, so 20 rows give page 2; the footer is then
			// cleared without loading anything.
			nowCount = listBeans.size();
			nowPage = nowCount / limit;
			nowPage++;
			slidListView.clearFooter();
		}
	};

	private ReturnCallBack callBack = null;
	private DbXBHospitalBean hospitalBean;

	@Override
	public SlidListView getSlidListView() {
		return slidListView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (XBAWeibaoListActivity) getActivity();
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(activity);
		userBean = userDbManager.queryLoginBean();
		callBack = new ReturnCallBack(activity, userBean, null);
		// hospitalBean is still null here unless setHospitalBean ran before onCreate.
		adapter = new WeibaoListAdapter(activity,hospitalBean);
		adapter.setData(listBeans);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine_list, null);
		slidListView = (SlidListView) view.findViewById(R.id.list);
		slidListView.setAdapter(adapter);
		callBack.setSlideView(slidListView);
		// This shows whatever list is held now; unlike the order list, no refresh starts here,
		// only from freshData or a user pull.
		updateData();
		slidListView.setOnStartTaskListener(onStartTaskListener);
		slidListView.setFootSwitch(false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void setCheckInStat(String checkInStat) {
		this.checkInStat = checkInStat;
	}
	
	public void setSlidListView(SlidListView slidListView) {
		this.slidListView = slidListView;
	}

	@Override
	public void updateData() {
		// Both null checks let this run before the view or adapter exists.
		if(slidListView!=null){
			slidListView.clearHeader();
		}
		if(adapter!=null){
			adapter.setData(listBeans);
		}
		
	}
	/**
	 * Caches "orderList" under keyUpdate when request 109 succeeds, and stops the list's spinners
	 * once requestNum falls to zero or below.
	 */
	static class ReturnCallBack extends TokenCallBack {
		private ISlideView slideView;
		private String keyUpdate;
		private UserDbManager userDbManager;

		public ISlideView getSlideView() {
			return slideView;
		}

		public void setSlideView(ISlideView slideView) {
			this.slideView = slideView;
		}

		public ReturnCallBack(BaseActivity context, DbXBHospitalBean userBean,
				ISlideView slideView) {
			super(context, userBean);
			this.setSlideView(slideView);
			userDbManager = UserDbManager.instance(context);
		}

		@Override
		public void onStart(int requestCode) {
			super.onStart(requestCode);
		}
		@Override
		public void onBackResult(BaseNetBean result,DbXBHospitalBean dbUser, Object tag, int requestCode) {
			switch (requestCode) {
			case 109:
				if (tag != null) {
					if (result.getResultCode() == 0) {
						JSONObject jsonObject = (JSONObject) tag;
						String resultStr = BaseResponseBean.jsonGetString(jsonObject, "orderList");
						userDbManager.deleteSimpleData(keyUpdate);
						userDbManager.saveSimpleData(keyUpdate, resultStr);
					}
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onFinalResult(BaseNetBean result, Object tag, String strResult,
				int requestCode, String error) {
			switch (requestCode) {
			case 109:
				if (tag != null && result.getResultCode() == 0) {
					baseActivity.updateData();
				} else {
					baseActivity.showMgs(result.getDesc());
				}
				break;
			}
			// requestNum is clamped to zero before both spinners are cleared.
			if (requestNum <= 0) {
				requestNum = 0;
				if (getSlideView() != null) {
					getSlideView().clearHeader();
					getSlideView().clearFooter();
				}
			}
		}

		@Override
		public void onFailure(Integer errorNo, String strMsg, int requestCode) {
			super.onFailure(errorNo, strMsg, requestCode);
			if (requestNum <= 0) {
				requestNum = 0;
				if (getSlideView() != null) {
					getSlideView().clearHeader();
					getSlideView().clearFooter();
				}
			}
		}

		@Override
		public void onLoading(long count, long current, int requestCode) {
		}

		@Override
		public void onRestart(int requestCode) {
		}

		public void setKeyUpdate(String keyUpdate) {
			this.keyUpdate = keyUpdate;
		}
	}
	/**
	 * Same order type codes "0" through "4" as in the order list fragment.
	 */
	public static interface OrderType{
		/**
		 * 查询所有
		 */
		String all = "0";
		/**
		 * 上门拍照
		 */
		String door = "1";
		/**
		 * 维修
		 */
		String fix = "2";
		/**
		 * 评价
		 */
		String apprise = "3";
		/**
		 * 支付
		 */
		String pay = "4";
	}
	public DbXBHospitalBean getHospitalBean() {
		return hospitalBean;
	}
	public void setHospitalBean(DbXBHospitalBean hospitalBean) {
		this.hospitalBean = hospitalBean;
		// Before onCreate the adapter does not exist yet, and the stored field is handed to its
		// constructor instead.
		if (adapter!=null) {
			adapter.setHospitalBean(hospitalBean);
		}
	}

	/** Makes the shown rows again, so that each reads the type and period lists anew. */
	public void remakeRows() {
		if (slidListView != null) {
			slidListView.setAdapter(adapter);
		}
	}

	/**
	 * The adapter keeps the previous list until updateData passes this one to it.
	 */
	public void setListBeans(ArrayList<DbXBDeviceBean> listBeans) {
		this.listBeans = listBeans;
	}
}
