/*
 * A repair-request screen with three picture slots and a submit button. onCreate loads the layout
 * and then calls findViews, init and setActions in that order: setActions needs the views that
 * findViews finds, and clicks need the ManagerOfPicture that init creates. Tapping a slot hands
 * the tapped view to ManagerOfPicture, and every activity result is passed back to that same
 * manager. Submit only opens XBAFixSubmitOkActivity, with no picture or form data attached.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.wp.common.common.ToolOfDialog;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfPicture;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.xiuyixiu.R;

public class XBAFixOnlineActivity extends BaseActivity implements
		OnClickListener {

	private TextView fixPic0;
	private TextView fixPic1;
	private TextView fixPic2;
	private TextView table;
	private Button submit;
	private ManagerOfPicture managerOfPicture;

	private SlidLinearLayout slidLinearLayout;

	@Override
	public void findViews() {
		table = (TextView) findViewById(R.id.xb_text_notice);
		submit = (Button) findViewById(R.id.xb_button);

		fixPic0 = (TextView) findViewById(R.id.xb_text_fix_pic0);
		fixPic1 = (TextView) findViewById(R.id.xb_text_fix_pic1);
		fixPic2 = (TextView) findViewById(R.id.xb_text_fix_pic2);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null,
				R.string.title_fix_online);
		// Created before setActions registers listeners, because both onClick and onActivityResult
		// use it without a null check.
		managerOfPicture = new ManagerOfPicture(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded whatever their requestCode, so the picture manager sees every
		// result and must pick out its own.
		managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.xb_button:
			intent = new Intent();
			// Navigation only: the intent carries no extras.
			intent.setClass(this, XBAFixSubmitOkActivity.class);
			startActivity(intent);
			break;
		case R.id.xb_text_fix_pic0:
		case R.id.xb_text_fix_pic1:
		case R.id.xb_text_fix_pic2:
			// Made lazily on the first picture tap and kept for later taps.
			if (toolOfDialogSuper == null) {
				toolOfDialogSuper = new ToolOfDialog(this);
			}
			// All three slots share this branch, and only the view passed in tells them apart.
			managerOfPicture.picOnclick(v);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.xa_activity_fix_online);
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
		submit.setOnClickListener(this);
		fixPic0.setOnClickListener(this);
		fixPic1.setOnClickListener(this);
		fixPic2.setOnClickListener(this);
	}

}
