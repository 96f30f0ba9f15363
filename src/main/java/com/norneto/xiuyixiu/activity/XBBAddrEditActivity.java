/*
 * Shows the address-edit screen. It sets the layout, calls initTitle with finishBaseActivity and
 * the save-address string, and in onClick opens the address list for layout_gotoItem0.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.xiuyixiu.R;

public class XBBAddrEditActivity extends BaseActivity implements OnClickListener {

	private SlidLinearLayout slidLinearLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.activity_xbb_addr_edit);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void findViews() {
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Integer leftImageId = null;
		Integer rightTextId = R.string.btn_xbb_saveAddr;
		// No left image id is passed; finishBaseActivity is handed to initTitle together with the
		// right-hand text id.
		initTitle(finishBaseActivity, null, leftImageId, null, rightTextId);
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
		Intent intent;
		// Only layout_gotoItem0 is handled; any other id does nothing.
		switch (v.getId()) {
		case R.id.layout_gotoItem0:
			intent = new Intent();
			intent.setClass(this, XBBAddressActivity.class);
			startActivity(intent);
			break;
		}
	}
}
