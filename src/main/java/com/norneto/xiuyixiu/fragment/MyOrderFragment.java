/*
 * Shows the user's orders in a pull-to-refresh SlidListView, drawing first from a local cache and
 * then refreshing through request 109. A header pull posts the current type (checkInStat) and
 * points the callback at a cache key built from 109 and that type. On success, ReturnCallBack
 * replaces the cached "orderList" JSON under that key and asks the activity to update. updateData
 * reads the same key back, parses it with Gson into DbXBOrderBean items and gives them to the
 * adapter. onCreate has to run before onCreateView, which relies on the callback and adapter built
 * there.
 */
package com.norneto.xiuyixiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.beans.DbXBWalletBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.wp.common.ui.views.slidviews.SlidListView.OnStartTaskListener;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.activity.XBBOrderListActivity;
import com.norneto.xiuyixiu.adapter.BMyOrderAdapter;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyOrderFragment extends BaseFragment {
	SlidListView slidListView;
	private BMyOrderAdapter adapter;
	XBBOrderListActivity activity;
	UserInterface userInterface;
	ArrayList<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();
	private UserDbManager userDbManager;
	private DbXBHospitalBean userBean;
	/**
	 * The type decides both the posted filter and the cache key, so set it before the view is
	 * created or before the next refresh.
	 */
	String checkInStat = DbXBWalletBean.WalletType.all;
	/**
	 * Does nothing until onCreateView has assigned the list view.
	 */
	public void freshData() {
		if (slidListView != null) {
			slidListView.startHeadTask();
		}
	}

	int nowCount;

	int limit = 20;

	private int start = 0;

	int nowPage = 1;

	String keyUpdate;
	
	private OnStartTaskListener onStartTaskListener = new SlidListView.OnStartTaskListener() {

		@Override
		public void onStartHeadTask() {
			nowPage = 1;
			BasePostBean basePostBean = new BasePostBean();
			basePostBean.setType(checkInStat);
			// The key is built from the same type that is posted, so each type keeps its own
			// cached list.
			keyUpdate = UserInterface.getInterfaceKey(109, checkInStat);
			callBack.setKeyUpdate(keyUpdate);
			userInterface.requestHttp(activity, callBack, 109, basePostBean);
		}

		@Override
		public void onStartFootTask() {
			// The next page is size / limit + 1; with 40 rows and limit 20 it is 3, and with 45
			// rows it is also 3. The footer is then cleared without a request.
			nowCount = listBeans.size();
			nowPage = nowCount / limit;
			nowPage++;
			slidListView.clearFooter();
		}
	};

	ReturnCallBack callBack = null;

	@Override
	public SlidListView getSlidListView() {
		return slidListView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (XBBOrderListActivity) getActivity();
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(activity);
		userBean = userDbManager.queryLoginBean();
		// The callback starts without a list view; onCreateView attaches one.
		callBack = new ReturnCallBack(activity, userBean, null);
		adapter = new BMyOrderAdapter(activity);
		adapter.setData(listBeans);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine_list, null);
		slidListView = (SlidListView) view.findViewById(R.id.list);
		slidListView.setAdapter(adapter);
		// With the list view attached, the callback can stop the header and footer spinners once
		// requests finish.
		callBack.setSlideView(slidListView);
		// Cached orders are shown first, and startHeadTask below then refreshes them from the
		// network.
		updateData();
		slidListView.setOnStartTaskListener(onStartTaskListener);
		slidListView.setFootSwitch(false);
		slidListView.startHeadTask();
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
		// The key is recomputed because checkInStat may have changed since the last call.
		keyUpdate = UserInterface.getInterfaceKey(109, checkInStat);
		callBack.setKeyUpdate(keyUpdate);
		String resultStr = userDbManager.querySimpleData(keyUpdate);
		Type type = new TypeToken<ArrayList<DbXBOrderBean>>() {
		}.getType();
		// listBeans is replaced by a new list, so the adapter must be given the new reference, and
		// onStartFootTask counts this list.
		listBeans = DbXBOrderBean.gsonToBeans(type, resultStr, null);
		adapter.setData(listBeans);
	}
	/**
	 * keyUpdate has to be set before a 109 response arrives; onStartHeadTask does this before it
	 * sends the request.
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
				// A non-null tag holds the parsed response JSON.
				if (tag != null) {
					if (result.getResultCode() == 0) {
						JSONObject jsonObject = (JSONObject) tag;
						String resultStr = BaseResponseBean.jsonGetString(jsonObject, "orderList");
						// The old entry is deleted before the new one is saved, so the key holds
						// only the latest list.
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
				// Any other outcome, including a null tag, shows the result's description instead.
				if (tag != null && result.getResultCode() == 0) {
					baseActivity.updateData();
				} else {
					baseActivity.showMgs(result.getDesc());
				}
				break;
			}
			// requestNum comes from TokenCallBack; once it reaches zero or below, it is clamped to
			// zero and both spinners are stopped.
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
			// The base failure handling runs first, and then the spinners are stopped the same way
			// as after a result.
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
	 * Order type codes "0" through "4", sent as the posted type.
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
}
