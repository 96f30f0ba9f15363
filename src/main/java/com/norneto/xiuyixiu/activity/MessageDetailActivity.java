/*
 * Shows a stored message's text and creation time in a window three quarters the size of the
 * screen, closing when the ensure view is tapped. onCreate calls findViews, init and setActions in
 * that order, because init writes into the views that findViews looks up. If the intent names
 * another page class, init also starts that activity with the page data.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.wp.common.common.LogActs;
import com.wp.common.database.beans.DbMoreMessageBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiu.R;

import java.io.Serializable;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView messageContent;
	private TextView messageTime;
	private View dialogEnsure;
	private DbMoreMessageBean messageBean;
	private String page;
	private Resources resource;

	@Override
	public void findViews() {
		messageContent = (TextView) findViewById(R.id.message_content);
		messageTime = (TextView) findViewById(R.id.message_time);
		dialogEnsure = findViewById(R.id.dialog_ensure);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		resource = getResources();
		messageBean = (DbMoreMessageBean) getIntent().getSerializableExtra(
				"INTENT_DATA1");
		// The bean comes from "INTENT_DATA1" first, then "INTENT_PAGE_DATA"; with neither, the
		// screen finishes without showing anything.
		if (messageBean == null) {
			messageBean = (DbMoreMessageBean) getIntent()
					.getSerializableExtra("INTENT_PAGE_DATA");
		}
		LogActs.d("messageBean xx-->>" + messageBean);
		if (messageBean == null) {
			finish();
		} else {
			messageContent.setText(messageBean.getfContent());
			messageTime.setText(messageBean.getfCreateTime());
			page = getIntent().getStringExtra("INTENT_PAGE");
			// Forward the page data to the requested activity of this package
			if (!TextUtils.isEmpty(page)) {
				// Skipping names that contain this class keeps the screen from launching another
				// copy of itself.
				if (!page.contains("MessageDetailActivity")) {
					Serializable serializable = getIntent()
							.getSerializableExtra("INTENT_PAGE_DATA");
					Intent i = new Intent();
					i.putExtra("INTENT_DATA1", serializable);
					i.setClassName(getPackageName(), page);
					// A failed launch, such as an unknown class name, is only logged, and this
					// screen stays open.
					try {
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_ensure:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		Display display = getWindowManager().getDefaultDisplay();
		int h = display.getHeight();
		int w = display.getWidth();
		// For example, a 1080 by 1920 display gives an 810 by 1440 window.
		this.getWindow().setLayout(w * 3 / 4, h * 3 / 4);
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
		dialogEnsure.setOnClickListener(this);
	}

}
