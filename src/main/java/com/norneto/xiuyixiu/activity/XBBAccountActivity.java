/*
 * Builds the account screen for a hospital user. A pull-down refresh on the SlidLinearLayout sends
 * requests 103 and 119 with the hospital ID. ReturnCallBack stores each successful reply in
 * UserDbManager under keyLogin or keyNum, then asks the activity to run updateData, which reads
 * the login bean and order counts back from the database and fills the labels and badges. The
 * screen therefore renders from stored data rather than from the reply objects. Clicks on the rows
 * check login, and for most rows authentication, before opening the matching screen; a logged-out
 * user is sent to the login screen instead.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.beans.DbXBOrderNum;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.wp.common.ui.views.slidviews.SlidLinearLayout.OnStartTaskListener;
import com.norneto.xiuyixiu.R;

import org.json.JSONObject;

import java.util.Set;

public class XBBAccountActivity extends BaseActivity implements OnClickListener {

	SlidLinearLayout slidLinearLayout;

	UserInterface userInterface;
	UserDbManager userDbManager;
	/**
	 * Cached login bean. It is re-read from the database in onResume, onClick and updateData and
	 * before each refresh, so it follows logins or logouts made on other screens.
	 */
	DbXBHospitalBean userBean;
	private DbXBOrderNum orderNum;
	
	private TextView hospitalName;
	private TextView phone;
	private TextView examineStatus;
	private TextView waitNum;
	private TextView repairNum;
	private TextView payNum;
	private TextView appraiseNum;
	private SyncBitmap syncBitmap;
	/**
	 * Shared by both refresh requests; it holds the userBean read in init and the slide view whose
	 * header it closes.
	 */
	ReturnCallBack callBack = null;
	private View goToAccount;
	private View gotoTab;
	private View gotoTab0;
	private View gotoTab1;
	private View gotoTab2;
	private View gotoTab3;
	private View gotoItem0;
	private View gotoItem1;
	private View gotoItem2;
	private View gotoItem4;
	/**
	 * These keys are static so the static ReturnCallBack can store replies under them; both are
	 * assigned in init from codes 102 and 119, and updateData reads the order counts back by
	 * keyNum.
	 */
	static String keyLogin;
	static String keyNum;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.activity_xbb_account);
		// findViews must run before init, because init registers the refresh listener on
		// slidLinearLayout and starts the first refresh; setActions comes last, once every view
		// exists.
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout_service);
		hospitalName = (TextView) findViewById(R.id.textView_hospitalName);
		phone = (TextView) findViewById(R.id.textView_accountPhone);
		examineStatus = (TextView) findViewById(R.id.textView_examineStatus);
		waitNum = (TextView) findViewById(R.id.textView_waitNum);
		repairNum = (TextView) findViewById(R.id.textView_repairNum);
		payNum = (TextView) findViewById(R.id.textView_payNum);
		appraiseNum = (TextView) findViewById(R.id.textView_appraiseNum);
		goToAccount = findViewById(R.id.layout_accountInfo);
		gotoTab =findViewById(R.id.layout_gotoTab);
		gotoTab0 = findViewById(R.id.layout_gotoTab0);
		gotoTab1 = findViewById(R.id.layout_gotoTab1);
		gotoTab2 = findViewById(R.id.layout_gotoTab2);
		gotoTab3 = findViewById(R.id.layout_gotoTab3);
		gotoItem0 = findViewById(R.id.layout_gotoItem0);
		gotoItem1 = findViewById(R.id.layout_gotoItem1);
		gotoItem2 = findViewById(R.id.layout_gotoItem2);
		gotoItem4 = findViewById(R.id.layout_gotoItem4);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Integer rightImageId = R.drawable.icon_msg;
		Integer rightTextId = R.string.btn_xbb_account_red;
		initTitle(null, this, rightImageId, null, rightTextId);
		syncBitmap = SyncBitmap.create(this);
		keyLogin = UserInterface.getInterfaceKey(102, null);
		keyNum = UserInterface.getInterfaceKey(119, null);
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// Built after userBean is read, so the callback starts with the login state at creation
		// time.
		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
		slidLinearLayout.setOnStartTaskListener(new OnStartTaskListener() {
			
			@Override
			public void onStartHeadTask(Object... params) {
				// Re-reads the login state on every pull, so a logout made since creation is
				// honoured.
				userBean = userDbManager.queryLoginBean();
				if (toolOfSafe.isLogin(userBean)){
					BasePostBean postBean = new BasePostBean();
					postBean.setHospitalID(userBean.getHospitalID());
					// Both requests share one callback and one post bean; the reply to 103 carries
					// the hospital field and the reply to 119 the order counts, as stored in
					// onBackResult.
					userInterface.requestHttp(XBBAccountActivity.this, callBack,	103, postBean);
					userInterface.requestHttp(XBBAccountActivity.this, callBack, 119, postBean);
				}else{
					// When logged out no request is made, so the header is closed here and the
					// screen is redrawn in its logged-out state.
					slidLinearLayout.clearHeader();
					updateData();
				}
			}
		});
		// Starts a refresh at once, and the updateData call that follows draws the stored data
		// immediately, without waiting for the network.
		slidLinearLayout.startHeadTask();
		// Called with no arguments, params is an empty array, not null, so the drawing block in
		// updateData runs.
		updateData();
	}

	@Override
	public void setActions() {
		goToAccount.setOnClickListener(this);
		gotoTab.setOnClickListener(this);
		gotoTab0.setOnClickListener(this);
		gotoTab1.setOnClickListener(this);
		gotoTab2.setOnClickListener(this);
		gotoTab3.setOnClickListener(this);
		gotoItem0.setOnClickListener(this);
		gotoItem1.setOnClickListener(this);
		gotoItem2.setOnClickListener(this);
		gotoItem4.setOnClickListener(this);
	}

	/**
	 * Static nested class, so it holds no hidden reference to the outer activity; it reaches the
	 * storage keys through the static fields.
	 */
	static class ReturnCallBack extends TokenCallBack {
		
		private ISlideView slideView;
		private UserDbManager userDbManager;
		
		public ReturnCallBack(BaseActivity baseActivity,
				DbXBHospitalBean userBean, ISlideView slideView) {
			super(baseActivity, userBean);
			this.slideView = slideView;
			this.userDbManager = UserDbManager.instance(baseActivity);
		}

		@Override
		public void onStart(int requestCode) {
			super.onStart(requestCode);
		}

		@Override
		public void onRestart(int requestCode) {

		}

		@Override
		public void onLoading(long count, long current, int requestCode) {

		}

		@Override
		public void onFailure(Integer errorCode, String msg, int requestCode) {
			super.onFailure(errorCode, msg, requestCode);
			// requestNum comes from TokenCallBack; once it is zero or below it is clamped to 0 and
			// the header is closed, so the refresh ends on failure too.
			if (requestNum <= 0){
				requestNum = 0;
				if (slideView != null){
					slideView.clearHeader();
				}
			}
		}
		
		@Override
		public void onFinalResult(BaseNetBean bean, Object t, String url,
				int requestCode, String key) {
			switch (requestCode) {
			case 103:
			case 119:
				// Only a successful reply with a payload triggers a redraw; updateData is called
				// without arguments, so it still takes the drawing path.
				if (t != null && bean.getResultCode() == 0) {
					baseActivity.updateData();
				}
				break;
			}
			// Runs for every request code, not only 103 and 119, and clamps a negative count to 0
			// so it does not carry into the next refresh.
			if (requestNum <= 0){
				requestNum = 0;
				if (slideView != null){
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onBackResult(BaseNetBean bean, DbXBHospitalBean userBean,
				Object t, int requestCode) {
			JSONObject json;
			String jsonStr;
			switch (requestCode) {
			case 103:
				if (t != null && bean.getResultCode() == 0) {
					json = (JSONObject) t;
					// Only the hospital field of the reply is kept, stored as a string.
					jsonStr = BaseResponseBean.jsonGetString(json, "hospital");
					// Deletes the old entry before saving the new one under the same key.
					userDbManager.deleteSimpleData(keyLogin);
					userDbManager.saveSimpleData(keyLogin, jsonStr);
				}
				break;
			case 119:
				if (t != null && bean.getResultCode() == 0) {
					json = (JSONObject) t;
					userDbManager.deleteSimpleData(keyNum);
					// The whole reply is stored as text, and updateData reads it back through
					// queryOrderNum(keyNum).
					userDbManager.saveSimpleData(keyNum, json.toString());
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Re-read on every click, so the checks below use the current login state.
		userBean = userDbManager.queryLoginBean();
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_accountInfo://我的个人资料
			// Most rows follow one pattern: a logged-out user goes to XBZLoginActivity, and a
			// logged-in but unauthenticated user gets the authenticate dialog.
			if (toolOfSafe.isLogin(userBean)){
				if (toolOfSafe.isAuthenticate(userBean)){
					
				}else{
					showEnsureDialog(null, null, R.string.txt_authenticate);
				}
			}else{
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_gotoItem0://收货地址
			if (toolOfSafe.isLogin(userBean)){
				if (toolOfSafe.isAuthenticate(userBean)){
					intent = new Intent();
					intent.setClass(this, XBBAddressActivity.class);
					startActivity(intent);
				}else{
					showEnsureDialog(null, null, R.string.txt_authenticate);
				}
			}else{
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_gotoItem1://修改手机号
			// Changing the phone needs a login only, not authentication; the current phone number
			// is passed as INTENT_DATA.
			if (toolOfSafe.isLogin(userBean)){
					intent = new Intent();
					intent.setClass(this, ENG1SetPhoneActivity.class);
					intent.putExtra("INTENT_DATA", userBean.getPhone());
					startActivity(intent);
			}else{
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_gotoItem4://修改密码
			// Changing the password also needs a login only, and it is likewise given the phone as
			// INTENT_DATA.
			if (toolOfSafe.isLogin(userBean)){
					intent = new Intent();
					intent.setClass(this, XBZSetPasswdActivity1.class);
					intent.putExtra("INTENT_DATA", userBean.getPhone());
					startActivity(intent);
			}else{
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_gotoItem2://资质认证
			// Qualification verification needs a login only, with no authentication check.
			if (toolOfSafe.isLogin(userBean)){
					intent = new Intent();
					intent.setClass(this, XBBCompanyVerifyActivity.class);
					startActivity(intent);
			}else{
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		// Opens the order list without INTENT_DATA, whereas the four tab rows below pass 1, 2, 3
		// and 4.
		case R.id.layout_gotoTab://我的订单
			if (toolOfSafe.isLogin(userBean)){
				if (toolOfSafe.isAuthenticate(userBean)){
					intent = new Intent();
					intent.setClass(this, XBBOrderListActivity.class);
					startActivity(intent);
				}else{
					showEnsureDialog(null, null, R.string.txt_authenticate);
				}
			}else{
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_gotoTab0:
			if (toolOfSafe.isLogin(userBean)){
				if (toolOfSafe.isAuthenticate(userBean)){
					intent = new Intent();
					intent.setClass(this, XBBOrderListActivity.class);
					intent.putExtra("INTENT_DATA",1);
					startActivity(intent);
				}else{
					showEnsureDialog(null, null, R.string.txt_authenticate);
				}
			}else{
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_gotoTab1:
			if (toolOfSafe.isLogin(userBean)){
				if (toolOfSafe.isAuthenticate(userBean)){
					intent = new Intent();
					intent.setClass(this, XBBOrderListActivity.class);
					intent.putExtra("INTENT_DATA",2);
					startActivity(intent);
				}else{
					showEnsureDialog(null, null, R.string.txt_authenticate);
				}
			}else{
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_gotoTab2:
			if (toolOfSafe.isLogin(userBean)){
				if (toolOfSafe.isAuthenticate(userBean)){
					intent = new Intent();
					intent.setClass(this, XBBOrderListActivity.class);
					intent.putExtra("INTENT_DATA",3);
					startActivity(intent);
				}else{
					showEnsureDialog(null, null, R.string.txt_authenticate);
				}
			}else{
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_gotoTab3:
			if (toolOfSafe.isLogin(userBean)){
				if (toolOfSafe.isAuthenticate(userBean)){
					intent = new Intent();
					intent.setClass(this, XBBOrderListActivity.class);
					intent.putExtra("INTENT_DATA",4);
					startActivity(intent);
				}else{
					showEnsureDialog(null, null, R.string.txt_authenticate);
				}
			}else{
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		// Both title ids open settings, with no login check.
		case R.id.titleRightOut:
		case R.id.textView_left://设置
			intent = new Intent();
			intent.setClass(this, XBBSettingActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isFreshAccount is cleared before the refresh starts, so each time it is set produces one
		// refresh.
		if (isFreshAccount){
			isFreshAccount = false;
			slidLinearLayout.startHeadTask();
		}
		userBean = userDbManager.queryLoginBean();
	}

	@Override
	public void updateData(Object... params) {
		super.updateData(params);
		// params is null only when a caller passes null explicitly; the no-argument calls pass an
		// empty array and draw.
		if (params != null) {
			Integer resultInt;
			userBean = userDbManager.queryLoginBean();
			// The push alias is set on every redraw: to the user's phone when logged in, otherwise
			// to the fixed value "0".
			if (toolOfSafe.isLogin(userBean)){
				JPushInterface.setAlias(this, userBean.getPhone(), new TagAliasCallback(){
					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
						
					}});
			}else{
				JPushInterface.setAlias(this, "0", new TagAliasCallback(){
					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
						
					}});
			}
			if (toolOfSafe.isLogin(userBean)){
				hospitalName.setText(userBean.getHospitalName());
				phone.setText(userBean.getPhone());
				// Only status "2" shows as certified. Any other value, including null, shows the
				// uncertified label, because equals is called on the literal.
				if ("2".equals(userBean.getExamineStatus())){
					examineStatus.setText("已认证");
				}else{
					examineStatus.setText("未认证");
				}
			}else{
				hospitalName.setText("未登录");
				phone.setText("未登录");
				examineStatus.setText("未登录");
			}
			
			// Counts come from the reply that the 119 request stored under keyNum.
			orderNum = userDbManager.queryOrderNum(keyNum);
			resultInt = orderNum.getWaitNum();
			// A badge shows only for a non-null, non-zero count: a count of 3 displays "3", while
			// 0 or null clears the text and sets GONE so the badge takes no space. The same rule
			// repeats for the other three counts.
			if (resultInt != null && resultInt != 0) {
				waitNum.setVisibility(View.VISIBLE);
				waitNum.setText("" + resultInt);
			}else{
				waitNum.setText(null);
				waitNum.setVisibility(View.GONE);
			}
			resultInt = orderNum.getRepairNum();
			if (resultInt != null && resultInt != 0) {
				repairNum.setVisibility(View.VISIBLE);
				repairNum.setText("" + resultInt);
			}else{
				repairNum.setText(null);
				repairNum.setVisibility(View.GONE);
			}
			resultInt = orderNum.getPayNum();
			if (resultInt != null && resultInt != 0) {
				payNum.setVisibility(View.VISIBLE);
				payNum.setText("" + resultInt);
			}else{
				payNum.setText(null);
				payNum.setVisibility(View.GONE);
			}
			resultInt = orderNum.getAppraiseNum();
			if (resultInt != null && resultInt != 0) {
				appraiseNum.setVisibility(View.VISIBLE);
				appraiseNum.setText("" + resultInt);
			}else{
				appraiseNum.setText(null);
				appraiseNum.setVisibility(View.GONE);
			}
		}
	}
}
