/*
 * About screen that shows the app name with its version and sends five buttons to different
 * places. Three buttons open server pages in WebNormalActivity, passing a URL built from
 * Constants.SERVER in the INTENT_DATA extra. One opens the market details page for this package.
 * The last opens feedback for a logged-in user, or the login screen when no one is logged in. The
 * login record is read again on resume and on each click, so a login made elsewhere is seen on the
 * next tap.
 */
package com.norneto.xiuyixiu.activity;

import com.wp.common.common.Constants;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.xiuyixiu.R;

/**
 * 关于我们
 */
public class XBCAboutUsActivity extends BaseActivity implements View.OnClickListener {

	private TextView version;
	/**
	 * Five buttons, told apart by id in onClick.
	 */
	private View outTo0,outTo1,outTo2,outTo3,outTo4;
	
	private SlidLinearLayout slidLinearLayout;
	
	private DbXBHospitalBean userBean;
	
	private UserDbManager userDbManager;
	
	@Override
	public void findViews() {
		version = (TextView) findViewById(R.id.version);
		outTo0 = findViewById(R.id.btn_for_outto0);
		outTo1 = findViewById(R.id.btn_for_outto1);
		outTo2 = findViewById(R.id.btn_for_outto2);
		outTo3 = findViewById(R.id.btn_for_outto3);
		outTo4 = findViewById(R.id.btn_for_outto4);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.activity_xbc_about);
		findViews();
		init(savedInstanceState);
		setActions();
	}
	
	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(null, null, null, null, R.string.activity_about);
		
		userDbManager = UserDbManager.instance(this);
		// Reads this package's own version name; if the lookup fails, versionName stays null and
		// the label shows the app name followed by null.
		PackageManager pm = getPackageManager();
		String versionName = null;
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		version.setText("修医修  " + versionName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		userBean = userDbManager.queryLoginBean();
	}

	@Override
	public void setActions() {
		outTo0.setOnClickListener(this);
		outTo1.setOnClickListener(this);
		outTo2.setOnClickListener(this);
		outTo3.setOnClickListener(this);
		outTo4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Reads the login record again on every tap, so the feedback branch acts on the current
		// login state.
		userBean = userDbManager.queryLoginBean();
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_for_outto0:
			// 服务条款
			intent = new Intent();
			intent.setClass(this, WebNormalActivity.class);
			// WebNormalActivity gets the full page URL under INTENT_DATA, the same key each web
			// page here uses.
			intent.putExtra("INTENT_DATA",
					Constants.SERVER + "/maintain/upload/engineerHome/serviceProvisionH.jsp");
			startActivity(intent);
			break;
		case R.id.btn_for_outto1:
			// 使用帮助
			intent = new Intent();
			intent.setClass(this, WebNormalActivity.class);
			intent.putExtra("INTENT_DATA",
					Constants.SERVER + "/maintain/upload/engineerHome/useHelpHospital.jsp");
			startActivity(intent);
			break;
		case R.id.btn_for_outto2:
			// 去五星好评
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent updateIntent = new Intent(Intent.ACTION_VIEW, uri);
			updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(updateIntent);
			break;
		case R.id.btn_for_outto3:
			//在线反馈
			if (toolOfSafe.isLogin(userBean)) {
				intent = new Intent();
				intent.setClass(this, ENG1SetFeedbackActivity.class);
				intent.putExtra("INTENT_DATA",
						userBean.getPhone());
				startActivity(intent);
			} else {
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_for_outto4:
			// 联系我们
			intent = new Intent();
			intent.setClass(this, WebNormalActivity.class);
			intent.putExtra("INTENT_DATA",
					Constants.SERVER + "/maintain/upload/engineerHome/contactUsH.jsp");
			startActivity(intent);
			break;
		}
	}
}
