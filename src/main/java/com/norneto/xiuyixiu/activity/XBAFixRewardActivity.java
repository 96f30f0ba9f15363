/*
 * A reward screen that loads its layout, finds the notice text and sets the title. It registers no
 * listeners, and onClick has only a default branch, so any click that reaches it does nothing.
 */
package com.norneto.xiuyixiu.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.xiuyixiu.R;

public class XBAFixRewardActivity extends BaseActivity implements OnClickListener{

	private TextView table;

	private SlidLinearLayout slidLinearLayout;

	@Override
	public void findViews() {
		table = (TextView) findViewById(R.id.xb_text_notice);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.title_fix_reward);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No view id is matched, so every click ends here.
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.xa_activity_fix_reward);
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
