/*
 * Hosts three tab screens as child activities in one container. onCreate finds the views, runs
 * init to show the first tab and open any login or push page, and then wires the radio group. A
 * checked radio button maps through TAB_IDS to the TABS entry at the same index. The frame passes
 * its lifecycle calls and activity results on to its children, and the back key closes the whole
 * frame.
 */
package com.norneto.xiuyixiu.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.norneto.xiuyixiu.R;
import com.wp.common.ui.BaseActivity;

import java.io.Serializable;

/**
 * The tab frame: hosts the home, mine and about screens as child activities and keeps the shown
 * one in step with its own lifecycle, results and back key.
 */
public class FrameActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Entry i of TABS pairs with entry i of TAB_IDS, so both arrays must keep the same order and
	 * length.
	 */
	private static final Class<?>[] TABS = { XBAFirstActivity.class,
			XBBAccountActivity.class, XBCAboutUsActivity.class };
	private static final int[] TAB_IDS = { R.id.tab_id0, R.id.tab_id1, R.id.tab_id2 };

	private LocalActivityManager activityManager;
	private ViewGroup frameContainer;
	private RadioGroup radioGroup;

	@Override
	public void findViews() {
		frameContainer = (ViewGroup) findViewById(R.id.frameViewpager);
		radioGroup = (RadioGroup) findViewById(R.id.tab_radioGroup_id);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTitleStatusLayout(null);
		// In single mode the manager keeps only one child resumed at a time.
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(savedInstanceState);
		Intent intent = getIntent();
		// The login extra always opens the first tab.
		if ("login".equals(intent.getStringExtra("INTENT_DATA"))) {
			tabPosition = 0;
		}
		showTab(tabPosition);
		// This check runs before setActions adds the listener, so it moves the radio button
		// without showing the tab a second time.
		radioGroup.check(TAB_IDS[tabPosition]);
		if ("login".equals(intent.getStringExtra("INTENT_DATA"))) {
			startActivity(new Intent(this, XBZLoginActivity.class));
		}
		// A page handed on from a push message opens over the frame.
		String page = intent.getStringExtra("INTENT_PAGE");
		if (!TextUtils.isEmpty(page)) {
			Serializable pageData = intent.getSerializableExtra("INTENT_PAGE_DATA");
			Intent i = new Intent();
			i.putExtra("INTENT_PAGE_DATA", pageData);
			i.setClassName(getPackageName(), page);
			// A class name that matches no activity is caught here, so the frame still opens.
			try {
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setActions() {
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id that is not in TAB_IDS leaves the shown tab as it is.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == checkedId) {
				showTab(i);
			}
		}
	}

	private void showTab(int position) {
		tabPosition = position;
		Intent intent = new Intent(this, TABS[position]);
		// Marks the intent as in-app, so the tab's checkIntent does not raise the gesture lock.
		toolOfSafe.setIntent(intent);
		View view = activityManager.startActivity("tab" + position, intent)
				.getDecorView();
		// Only the chosen tab's window stays in the container.
		frameContainer.removeAllViews();
		frameContainer.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The shown tab. */
	public Activity getCurrentTab() {
		return activityManager.getCurrentActivity();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is passed on only when the shown tab is a BaseActivity; any other tab gets
		// nothing.
		Activity current = activityManager.getCurrentActivity();
		if (current instanceof BaseActivity) {
			((BaseActivity) current).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the frame and its tabs instead of going to an earlier tab.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityManager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		// The children are torn down before the frame's own teardown.
		activityManager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xb_activity_frame);
		findViews();
		init(savedInstanceState);
		setActions();
	}
}
