/*
 * Lists the child addresses of one parent ID from a local database and lets the user drill down
 * level by level. Each level is a new instance of this activity started for result. A pick returns
 * result code 10 with the chosen ID, and every parent instance forwards it and finishes, so the
 * whole chain closes at once. When the query finds nothing, updateData first copies a bundled
 * database with DbLoader. If that still yields nothing, it runs a RequestTask whose callback
 * imports a raw JSON resource into the database and then queries again.
 */
package com.wp.common.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.wp.common.R;
import com.wp.common.common.ToolOfString;
import com.wp.common.database.DbLoader;
import com.wp.common.database.beans.DbXBAddressBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.net.core.http.NormalCallBack;
import com.wp.common.net.core.http.RequestTask;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.BAddrChooseAdapter;
import com.wp.common.ui.views.slidviews.SlidListView;

import java.util.ArrayList;
import java.util.List;

public class AddrChooseActivity extends BaseActivity implements OnClickListener {
	/**列表*/
	private SlidListView listView;
	private NormalDbManager normalDbManager;
	private BAddrChooseAdapter addressAdapter;
	/**
	 * Replaced on each updateData call; the click handler indexes into it, so it must match what
	 * the adapter shows.
	 */
	List<DbXBAddressBean> listBeans = new ArrayList<>();
	/**
	 * -1 when the starter passes no INTENT_DATA; passed straight to queryAddresses.
	 */
	private int parentId;
	
	private String title;
	
	/**加载完后无数据，忽略到如其它系统下的pakeage*/
	int num = 0;
	
	/**如果不为空只取到市级，否则取到县级别*/
	String isShi;
	
	private ReturnCallBack callBack;

	@Override
	public void findViews() {
		listView = (SlidListView) findViewById(R.id.listview);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Intent intent = getIntent();
		parentId = intent.getIntExtra("INTENT_DATA", -1);
		title = intent.getStringExtra("INTENT_DATA1");
		isShi = intent.getStringExtra("INTENT_DATA2");
		if (TextUtils.isEmpty(title)) {
			title = "选择地址";
		}
		initTitle(finishBaseActivity, null, null, null, title);
		normalDbManager = NormalDbManager.instance(this);
		addressAdapter = new BAddrChooseAdapter(this);
		listView.setAdapter(addressAdapter);
		listView.setFootSwitch(false);
		listView.setHeadSwitch(false);
		// Built before updateData, which may hand it to a RequestTask when the database is empty.
		callBack = new ReturnCallBack(this);
		updateData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				// A nested level picked an address; pass its Intent up unchanged and close this
				// level too.
				if (resultCode == 10) {
					setResult(10, data);
					finish();
				}
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addrchoose);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setActions() {
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int type;
				// With isShi empty, drilling goes down to level 3, otherwise it stops at level 2;
				// items at or past that level are returned instead of opened.
				if (TextUtils.isEmpty(isShi)) {
					type = 3;
				}else {
					type = 2;
				}
				// the list has a header row, so item positions are shifted by one
				DbXBAddressBean addrB = listBeans.get(position - 1);
				// An item without a sub-list is treated as a leaf and returned right away.
				if (addrB.getSubAddressList() != null) {
					if (addrB.getLevel() < type){
						Intent intent = new Intent();
						intent.setClass(AddrChooseActivity.this, AddrChooseActivity.class);
						intent.putExtra("INTENT_DATA", addrB.getAddressID());
						intent.putExtra("INTENT_DATA1", addrB.getName());
						intent.putExtra("INTENT_DATA2", isShi);
						startActivityForResult(intent, 1);
					}else {
						Intent intent = new Intent();
						intent.putExtra("RESULT_DATA", addrB.getAddressID());
						setResult(10, intent);
						finish();
					}
				}else {
					Intent intent = new Intent();
					intent.putExtra("RESULT_DATA", addrB.getAddressID());
					setResult(10, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void updateData(Object... params) {
		listBeans = normalDbManager.queryAddresses(parentId);
		addressAdapter.setData(listBeans);
		// num gates the fallbacks: at 0 the bundled database is copied and the query retried, at 1
		// the JSON import task is started, and once num reaches 2 an empty result leaves the list
		// empty.
		if (listBeans.size() <= 0 && num == 0) {
			DbLoader.copyDatabase(this, "addr_src.db", "addr.db", true);
			num++;
			updateData();
			return;
		}
		if (listBeans.size() <= 0 && num == 1 ) {
			RequestTask task = new RequestTask(null, false);
			task.setCallBack(callBack);
			task.execute();
			num++;
		}
	}
	
	/**
	 * Does the JSON import for updateData: onNormalTask fills the database, then onUpdateUI asks
	 * the activity to query again.
	 */
	private static class ReturnCallBack extends NormalCallBack {
		private NormalDbManager normalDbManager;
		private BaseActivity activity;
		public ReturnCallBack(BaseActivity baseActivity) {
			activity = baseActivity;
			normalDbManager = NormalDbManager.instance(baseActivity);
		}

		@Override
		public void onFailure(Integer errorNo, String strMsg, int taskNo) {
			super.onFailure(errorNo, strMsg, taskNo);
		}

		@Override
		public void onLoading(long count, long current, int taskNo) {

		}

		@Override
		public Object onNormalTask(int taskNo) {
			ArrayList<DbXBAddressBean> items = DbXBAddressBean.jsonToBeans(ToolOfString.getFileString(activity, R.raw.addr_json));
			normalDbManager.saveAddresses(items);
			return items;
		}

		@Override
		public void onStart(int taskNo) {

		}

		@SuppressWarnings("unchecked")
		@Override
		public void onUpdateUI(Integer errorNo, Object result, int taskNo,
                               String msg) {
			// result is passed along, but updateData ignores its params and re-queries by
			// parentId, with num already at 2 so no further fallback starts.
			activity.updateData(result);
		}
	}

}
