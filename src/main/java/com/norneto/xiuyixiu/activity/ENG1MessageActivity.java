/*
 * Shows a pull-to-refresh list of four fixed message categories: system, order, income/expense and
 * logistics. A header refresh sends request 134, and its callback stores the returned
 * "messageList" JSON in the local store under keyData. updateData() with no arguments then reads
 * that JSON back, parses it into DbMoreMessageBean items and passes them to the adapter.
 * updateMessgaes sends request 135 for one record. On success, updateData(0) refreshes the list
 * and opens ENG1MessageListActivity for the remembered type.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.beans.DbMoreMessageBean;
import com.wp.common.database.beans.DbXBHospitalBean;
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
import com.norneto.xiuyixiu.adapter.BMessageAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ENG1MessageActivity extends BaseActivity implements
		View.OnClickListener {
	SlidListView listView;
	private BMessageAdapter messageAdapter;
	private ArrayList<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();
	ReturnCallBack callBack = null;
	private UserDbManager userDbManager;
	private DbXBHospitalBean userBean;
	/**
	 * Static so the static ReturnCallBack can use the same cache key. It is set in init, and the
	 * callback writes request 134's data under it.
	 */
	static String keyData;
	UserInterface userInterface;
	/**
	 * Set only by updateMessgaes. While it is empty, a successful 135 result refreshes the list
	 * without opening the detail screen.
	 */
	private String messageType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_view);
		findViews();
		init(savedInstanceState);
		setActions();

	}

	@Override
	public void findViews() {
		listView = (SlidListView) findViewById(R.id.lv_data);

	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.title_p);
		keyData = UserInterface.getInterfaceKey(134, null);
		userInterface = new UserInterface();

		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// init must run after findViews so that the list view passed here is not null. The
		// callback skips clearing the header when it is null.
		callBack = new ReturnCallBack(this, userBean, listView);
		// The four rows always exist. Server data is only attached to them later through
		// setItemInfos.
		List<DbMoreMessageBean> list = new ArrayList<DbMoreMessageBean>();
		DbMoreMessageBean m1 = new DbMoreMessageBean();
		m1.setMessageType("1");// 系统消息

		DbMoreMessageBean m2 = new DbMoreMessageBean();
		m2.setMessageType("2");// 订单

		DbMoreMessageBean m3 = new DbMoreMessageBean();
		m3.setMessageType("3");// 3收支消息

		DbMoreMessageBean m4 = new DbMoreMessageBean();
		m4.setMessageType("4");// 物流消息

		list.add(m1);
		list.add(m2);
		list.add(m3);
		list.add(m4);

		messageAdapter = new BMessageAdapter(this);
		messageAdapter.setData(list);
		listView.setAdapter(messageAdapter);
		// This list has no paging, so pull-up loading is turned off and the footer task below only
		// clears the footer.
		listView.setFootSwitch(false);
	}

	@Override
	public void setActions() {
		listView.setOnStartTaskListener(new OnStartTaskListener() {

			@Override
			public void onStartHeadTask() {
				BasePostBean basePostBean = new BasePostBean();
				userInterface.requestHttp(ENG1MessageActivity.this, callBack,
						134, basePostBean);
			}

			@Override
			public void onStartFootTask() {
				listView.clearFooter();
			}
		});
		// The listener is registered first, so the initial head task started here is handled by
		// onStartHeadTask.
		listView.startHeadTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void updateData(Object... argObjects) {
		super.updateData(argObjects);
		if (argObjects != null) {
			if (argObjects.length == 1) {
				// 请列表刷新
				listView.startHeadTask();
				if (!TextUtils.isEmpty(messageType)) {
					Intent it = new Intent();
					it.setClass(ENG1MessageActivity.this,
							ENG1MessageListActivity.class);
					it.putExtra("INTENT_DATA", messageType);
					startActivity(it);
				}

			} else {
				String sData = userDbManager.querySimpleData(keyData);
				// The anonymous TypeToken subclass captures the generic list type that Gson needs
				// to build DbMoreMessageBean elements.
				Type type = new TypeToken<ArrayList<DbMoreMessageBean>>() {
				}.getType();
				listBeans = BaseResponseBean
						.gsonToBeans(type, sData, null);
				messageAdapter.setItemInfos(listBeans);
			}
		}

	}

	static class ReturnCallBack extends TokenCallBack {
		private ISlideView slideView;
		private UserDbManager userDbManager;

		public ReturnCallBack(BaseActivity baseActivity,
				DbXBHospitalBean loginBean, ISlideView slideView) {
			super(baseActivity, loginBean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(baseActivity);
			// Only request code 135 is added to the inherited progressTypes list, not 134.
			progressTypes.add(135);// 有Progress
		}

		@Override
		public void onStart(int requestCode) {
			super.onStart(requestCode);
		}

		@Override
		public void onLoading(long count, long current, int requestCode) {

		}

		@Override
		public void onRestart(int requestCode) {

		}

		/**
		 * For 134, the response JSON arrives in requestCode. When the result code is 0, the old
		 * cached string under keyData is deleted and the "messageList" value is saved in its
		 * place.
		 */
		@Override
		public void onBackResult(BaseNetBean baseBean,
				DbXBHospitalBean loginBean, Object requestCode, int backCode) {
			switch (backCode) {
			case 134:
				if (requestCode != null
						&& (baseBean.getResultCode().intValue()) == 0) {
					JSONObject json = (JSONObject) requestCode;
					String dString = BaseResponseBean.jsonGetString(json,
							"messageList");
					userDbManager.deleteSimpleData(keyData);
					userDbManager.saveSimpleData(keyData, dString);
				}
				break;
			}

		}

		/**
		 * On success, 134 leads to updateData() (the parse branch) and 135 leads to updateData(0)
		 * (the refresh-and-open branch). Any other result shows the server's description.
		 */
		@Override
		public void onFinalResult(BaseNetBean baseBean, Object requestCode,
				String results, int backCode, String msg) {
			switch (backCode) {
			case 134:
				if (requestCode != null
						&& (baseBean.getResultCode().intValue()) == 0) {
					baseActivity.updateData();
				} else {
					baseActivity.showMgs(baseBean.getDesc());
				}
				break;
			case 135:
				if (requestCode != null
						&& (baseBean.getResultCode().intValue()) == 0) {
					int index = 0;
					baseActivity.updateData(index);
				} else {
					baseActivity.showMgs(baseBean.getDesc());
				}
				break;
			}
			// requestNum is inherited. The header is only cleared once it has reached zero or
			// below, and it is reset to 0 so it does not stay negative.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}

		}

		@Override
		public void onFailure(Integer errorCode, String msg, int requestCode) {
			super.onFailure(errorCode, msg, requestCode);
			// Failures clear the header under the same counter rule, so the spinner does not stay
			// visible after an error.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}
	}

	/**
	 * The type is stored before the request because the 135 success path reads it to decide
	 * whether to open the detail screen.
	 */
	public void updateMessgaes(String recordID, String messageType) {
		this.messageType = messageType;
		BasePostBean basePostBean = new BasePostBean();
		basePostBean.setRecordID(recordID);
		userInterface.requestHttp(this, callBack, 135, basePostBean);

	}

}
