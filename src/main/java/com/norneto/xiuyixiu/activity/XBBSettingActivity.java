/*
 * Settings screen showing the app version, a push toggle, a clear row, and a log-out row that
 * appears only when a user is logged in. updateData redraws all of these from the package info,
 * the stored login record and the KEY_PUSH shared preference. Each action that changes stored
 * state calls updateData afterwards. Log out goes through a confirm dialog; its confirm handler
 * logs the user out, sets the inherited isFreshAccount flag and redraws.
 */
package com.norneto.xiuyixiu.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wp.common.common.ToolOfShared;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.xiuyixiu.R;

public class XBBSettingActivity extends BaseActivity implements View.OnClickListener{

	private TextView version;
	private View logOut,pushOut,clearOut;

	private TextView pushInfo;
	
	private SlidLinearLayout slidLinearLayout;
	
	private DbXBHospitalBean userBean;
	
	UserDbManager userDbManager;
	
	/**
	 * 取消退出登录
	 */
	private View.OnClickListener onCancel = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (toolOfDialogSuper != null) {
				toolOfDialogSuper.dismissDialog();
			}
		}
	};

	/**
	 * 确认退出登录
	 */
	private View.OnClickListener onConfirm = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Logs out before redrawing, so updateData finds no login and hides the log-out row.
			userDbManager.logOut();
			if (toolOfDialogSuper != null) {
				toolOfDialogSuper.dismissDialog();
			}
			isFreshAccount = true;
			updateData();
		}
	};
	
	@Override
	public void findViews() {
		version = (TextView) findViewById(R.id.version);
		logOut = findViewById(R.id.layout_log_out);
		pushOut = findViewById(R.id.layout_for_push_out);
		clearOut = findViewById(R.id.layout_for_clear_out);
		pushInfo = (TextView) findViewById(R.id.text_for_push);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.activity_xbc_setting);
		// init calls updateData, which needs the views found here, so findViews must come before
		// init and setActions.
		findViews();
		init(savedInstanceState);
		setActions();
	}
	
	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.activity_set);
		
		userDbManager = UserDbManager.instance(this);
		
		updateData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setActions() {
		logOut.setOnClickListener(this);
		clearOut.setOnClickListener(this);
		pushOut.setOnClickListener(this);
	}

	@Override
	public void updateData(Object... data) {
		PackageManager pm = getPackageManager();
		// If the package lookup fails, versionName stays null and the version text is set from
		// null.
		String versionName = null;
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		version.setText(versionName);
		userBean = userDbManager.queryLoginBean();
		// The log-out row is GONE rather than just hidden when no one is logged in, so it takes no
		// space in the layout.
		if(toolOfSafe.isLogin(userBean))
			logOut.setVisibility(View.VISIBLE);
		else logOut.setVisibility(View.GONE);
		
		// Push counts as on when KEY_PUSH has never been saved.
		Boolean push_bool = (Boolean) ToolOfShared.getData(this, "KEY_PUSH", true);
		if(push_bool){
			pushInfo.setText("已开启");
		}else{
			pushInfo.setText("已关闭");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_log_out:
			showComfirmDialog(onConfirm, onCancel, null, "你确定退出登录吗？");
			break;
		case R.id.layout_for_push_out:
			// Flips the stored flag, for example from true to false, then redraws so the label
			// changes to match.
			boolean push = (Boolean) ToolOfShared.getData(this, "KEY_PUSH", true);
			ToolOfShared.saveData(this, "KEY_PUSH", !push);
			updateData();
			break;	
		case R.id.layout_for_clear_out:
			showProgress();
			// The progress indicator stays up for 300 ms; then the runnable posted on the row's
			// view dismisses it and shows the success message.
			clearOut.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					dismissProgress();
					showMgs("清除成功");
				}
			}, 300);
			break;
		}
	}
}
