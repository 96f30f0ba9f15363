/*
 * Shows the address list. It finds the SlidListView, gives a BAddressAdapter an empty list and
 * attaches it, then puts the add-address text in the title through initTitle with
 * finishBaseActivity.
 */
package com.norneto.xiuyixiu.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.adapter.BAddressAdapter;

import java.util.ArrayList;

public class XBBAddressActivity extends BaseActivity implements OnClickListener {

	private SlidListView listView;
	private BAddressAdapter addressAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xbb_address);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void findViews() {
		listView = (SlidListView) findViewById(R.id.slidLinearLayout_addrList);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Integer leftImageId = null;
		Integer rightTextId = R.string.btn_xbb_add_addr;
		initTitle(finishBaseActivity, null, leftImageId, null, rightTextId);
		// The adapter gets its data before setAdapter, so the list starts empty and shows no rows
		// until new data is given to the adapter.
		ArrayList<Object> mArrayList = new ArrayList<>();
		addressAdapter = new BAddressAdapter(this);
		addressAdapter.setData(mArrayList);
		listView.setAdapter(addressAdapter);
	}

	@Override
	public void setActions() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// No click ids are handled; every id falls through to default.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
