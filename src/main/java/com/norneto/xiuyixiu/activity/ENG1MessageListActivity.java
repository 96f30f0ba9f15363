/*
 * Shows paged messages of one type, read from the "INTENT_DATA" extra, which also picks the title.
 * A header refresh sends request 132 for page 1, and a footer load sends request 133 for the next
 * page. The callback parses the "ps" part of the response into ResponsePagesData and saves it to
 * the "eng_message" store; request 132 first deletes that type's cached rows. onFinalResult then
 * calls updateData, which re-reads the first nowPage*limit rows from the store. The list is
 * therefore always shown from local data, not directly from the response.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.beans.DbMoreMessageBean;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.beans.ResponsePagesData;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.wp.common.ui.views.slidviews.SlidListView.OnStartTaskListener;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.adapter.BMessageListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ENG1MessageListActivity extends BaseActivity implements
		View.OnClickListener {
	private SlidListView listView;
	private BMessageListAdapter messageAdapter;
	/**
	 * Page size used both for requests and for how many cached rows updateData reads.
	 */
	int limit = 20;
	/**
	 * Static so the static ReturnCallBack can delete this type's rows. It is overwritten by
	 * whichever instance of this screen ran init most recently.
	 */
	static String messageType;
	/**
	 * Never changes from 0, so updateData always reads from the first cached row.
	 */
	private int start = 0;
	/**
	 * The page last requested. updateData multiplies it by limit to get the number of rows to
	 * show.
	 */
	int nowPage = 1;
	int nowCount;
	List<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();
	ReturnCallBack callBack = null;
	private UserDbManager userDbManager;
	private DbXBHospitalBean userBean;
	UserInterface userInterface;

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
		Intent it = getIntent();
		messageType = it.getStringExtra("INTENT_DATA");

		// Any value other than "2", "3" or "4", including a missing extra (null), gets the
		// system-message title.
		if ("3".equals(messageType)) {
			initTitle(finishBaseActivity, null, null, null, "收支消息");
		} else if ("2".equals(messageType)) {
			initTitle(finishBaseActivity, null, null, null, "订单消息");
		} else if ("4".equals(messageType)) {
			initTitle(finishBaseActivity, null, null, null, "物流消息");
		} else {
			initTitle(finishBaseActivity, null, null, null, "系统消息");
		}

		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		callBack = new ReturnCallBack(this, userBean, listView);
		messageAdapter = new BMessageListAdapter(this);
		messageAdapter.setData(listBeans);
		listView.setAdapter(messageAdapter);
		listView.setHeadSwitch(true);// 默认打开下拉刷新
		listView.setFootSwitch(false);// 默认关闭上拉加载更多
		/** Update Data */
		updateData();

	}

	@Override
	public void setActions() {
		listView.setOnStartTaskListener(new OnStartTaskListener() {

			@Override
			public void onStartHeadTask() {
				// Resetting to page 1 also shrinks the next updateData read back to the first 20
				// rows.
				nowPage = 1;
				BasePostBean basePostBean = new BasePostBean();
				basePostBean.setPageNo(nowPage);
				basePostBean.setCountPerPage(limit);
				basePostBean.setUserType(basePostBean.getCustomType());
				basePostBean.setMessageType(messageType);
				userInterface.requestHttp(ENG1MessageListActivity.this,
						callBack, 132, basePostBean);
			}

			@Override
			public void onStartFootTask() {
				// The next page number is derived from the rows already shown using integer
				// division. For example, 40 rows give 40/20 = 2, so page 3 is requested. With 35
				// rows, 35/20 = 1, so page 2 would be requested again.
				nowCount = listBeans.size();
				nowPage = nowCount / limit;
				nowPage = nowPage + 1;

				BasePostBean basePostBean = new BasePostBean();
				basePostBean.setPageNo(nowPage);
				basePostBean.setCountPerPage(limit);
				basePostBean.setUserType(basePostBean.getCustomType());
				basePostBean.setMessageType(messageType);
				userInterface.requestHttp(ENG1MessageListActivity.this,
						callBack, 133, basePostBean);
			}
		});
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
		// The number of rows to read: nowPage 3 gives 60. If fewer than 60 come back, there are no
		// more pages and the footer is switched off.
		int page = nowPage * limit;
		// Reads cached rows of this message type from the "eng_message" store, passing start and
		// page as the bounds.
		listBeans = userDbManager.queryPageDatas(start, page, "eng_message",
				DbMoreMessageBean.class, messageType);
		messageAdapter.setData(listBeans);
		if (listBeans.size() < page) {
			listView.setFootSwitch(false);
		} else {
			listView.setFootSwitch(true);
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
		}

		/**
		 * Request 132 replaces all cached rows of this type, which drops messages the server no
		 * longer returns. Request 133 only appends the new page.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void onBackResult(BaseNetBean baseBean,
				DbXBHospitalBean loginBean, Object requestCode, int backCode) {
			switch (backCode) {
			case 132:
				if (requestCode != null
						&& (baseBean.getResultCode().intValue()) == 0) {
					JSONObject json = (JSONObject) requestCode;
					String source = BaseResponseBean.jsonGetString(json, "ps");
					Type type = new TypeToken<ArrayList<DbMoreMessageBean>>() {
					}.getType();
					// The "ps" string is parsed into a ResponsePagesData in three calls, the last
					// of which is given the DbMoreMessageBean list type.
					ResponsePagesData pagesData = new ResponsePagesData();
					pagesData.gsonToBean(source);
					pagesData.initItems(source);
					pagesData.initDatas(type);
					userDbManager.deleteAllPageDatas("eng_message", messageType);
					userDbManager.savePageDatas(pagesData, "eng_message");
				}
				break;
			case 133:
				if (requestCode != null
						&& (baseBean.getResultCode().intValue()) == 0) {
					JSONObject json = (JSONObject) requestCode;
					String source = BaseResponseBean.jsonGetString(json, "ps");
					Type type = new TypeToken<ArrayList<DbMoreMessageBean>>() {
					}.getType();
					ResponsePagesData pagesData = new ResponsePagesData();
					pagesData.gsonToBean(source);
					pagesData.initItems(source);
					pagesData.initDatas(type);
					userDbManager.savePageDatas(pagesData, "eng_message");
				}
				break;
			}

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

		@Override
		public void onFinalResult(BaseNetBean baseBean, Object requestCode,
				String results, int backCode, String msg) {
			// Both a refresh and a next-page load end by re-reading the store through updateData.
			// That is what updates the adapter and the footer switch.
			switch (backCode) {
			case 132:
			case 133:
				if (requestCode != null
						&& (baseBean.getResultCode().intValue()) == 0) {
					baseActivity.updateData();
				} else {
					baseActivity.showMgs(baseBean.getDesc());
				}
				break;
			}
			// Both header and footer are cleared because either a 132 or a 133 request may have
			// been in progress.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}

		}

		@Override
		public void onFailure(Integer errorCode, String msg, int requestCode) {
			super.onFailure(errorCode, msg, requestCode);
			// Failures clear the header and footer under the same inherited requestNum rule, so
			// neither spinner is left running.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}
	}

}
