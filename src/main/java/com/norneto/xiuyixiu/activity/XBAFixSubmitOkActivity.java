/*
 * A confirmation screen that sets its layout and title. findViews and setActions are empty, so no
 * listener is registered here. onClick opens XBBAddressActivity when it gets a click from the view
 * with id xb_text_check_delivery and ignores all other ids.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.xiuyixiu.R;

public class XBAFixSubmitOkActivity extends BaseActivity implements OnClickListener {

	private SlidLinearLayout slidLinearLayout;

	@Override
	public void findViews() {
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null,
				R.string.title_submit_ok);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xb_text_check_delivery:
			// Plain navigation: the intent carries no extras.
			Intent intent = new Intent();
			intent.setClass(this, XBBAddressActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.xa_activity_fix_submit_ok);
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
	}
}
