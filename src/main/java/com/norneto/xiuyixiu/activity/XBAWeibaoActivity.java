/*
 * Shows the user's maintenance applications as ViewPager pages and hosts a list for the selected
 * page below them as an embedded child activity. setActions starts a header refresh that sends
 * request 139. ReturnCallBack stores the returned "maintenanceList" JSON in UserDbManager under
 * keyMaintance, then calls updateData(0), which runs initInfo to read the list back, fill the
 * adapter and select page 0. Page changes go through MyOnPageChangeListener to selectPager, which
 * swaps the cached child view for that position into container. The LocalActivityManager receives
 * this activity's resume, pause and destroy events.
 */
package com.norneto.xiuyixiu.activity;

import com.wp.common.common.Constants;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.beans.DbEquipmentPeriodBean;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.wp.common.ui.logics.ManagerOfContact;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.wp.common.ui.views.slidviews.SlidLinearLayout.OnStartTaskListener;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.adapter.WbHospitalPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class XBAWeibaoActivity extends BaseActivity implements OnClickListener{
	/**
	 * Static so the static ReturnCallBack can read the same key. It is null until init assigns it.
	 */
	static String keyMaintance;

	private View emptyOut;// 空视图
	private View weibaoInfo;// 维修须知
	private View inReview;// 审核中标签
	private TextView attention;// 设备维保托管
	
	private SlidLinearLayout slidLinearLayout;
	private LocalActivityManager activityManager;
	private LinearLayout container;
	LinearLayout pagerContainer;
	ViewPager viewPager;
	private WbHospitalPagerAdapter pagerAdapter;
	private UserDbManager userDbManager;
	private UserInterface userInterface;
	private ReturnCallBack callBack = null;
	private DbXBHospitalBean userBean;// 用户信息
	/**
	 * Starts empty so the adapter and the size check in initInfo work before any data is stored.
	 */
	private ArrayList<BaseResponseBean> maintenanceList = new ArrayList<BaseResponseBean>();
	/**
	 * Filled together with views in selectPager, keyed by the position as a string, so each page
	 * has one child activity and one view.
	 */
	private HashMap<String, XBAWeibaoListActivity> tabActivitys = new HashMap<String, XBAWeibaoListActivity>();
	private SparseArray<View> views = new SparseArray<View>();

	private void initInfo(boolean isShowDialog) {
		// Reads what ReturnCallBack.onBackResult saved. If nothing is stored, the string is empty
		// and the current list is kept rather than cleared.
		String maintenances = userDbManager.querySimpleData(keyMaintance);
		if (!TextUtils.isEmpty(maintenances)) {
			maintenanceList = DbEquipmentPeriodBean.gsonToBeans(
					new TypeToken<ArrayList<DbXBHospitalBean>>() {
					}.getType(), maintenances, null);
		}

		pagerAdapter.setItemObjects(maintenanceList);

		// With no items, only the empty view is shown; container is not cleared and keeps any
		// child view it already had.
		if (maintenanceList.size() <= 0) {

			emptyOut.setVisibility(View.VISIBLE);
		} else {
			// Page 0 is selected directly so the first application's list appears without a swipe.
			selectPager(0);
			emptyOut.setVisibility(View.GONE);
		}
	}
	/** 翻页选中动作 */
	final void selectPager(final int position) {
		// Reset on every selection so the label from the previous page does not carry over.
		inReview.setVisibility(View.GONE);
		String maintenanceID = null;
		DbXBHospitalBean bean = pagerAdapter.getItem(position);
		// If the adapter has no item at this position, the logged-in user's bean goes to the child
		// and maintenanceID stays null.
		DbXBHospitalBean sMaintenance = userBean;
		if(bean!=null){
			sMaintenance = bean;
			if("1".equals(sMaintenance.getStatus())){
				inReview.setVisibility(View.VISIBLE);
			}
			final String repairType = sMaintenance.getRepairType();
			final String name = "申请线下正在审核中，如有疑问请联系客服：";
			final String phone = "400-000-0000";
			// The phone number ends the text, so the span from indexOf(phone) to length covers
			// exactly the number. For example, "设备维保" (4 chars) plus the 20-char notice plus the
			// 12-char number gives 36, so the span runs from 24 to 36.
			String txt = "2".equals(repairType)?"全院设备托管":"设备维保";
			txt = txt+name+phone;
			SpannableString spannableString = new SpannableString(txt);
			int index = txt.indexOf(phone);
			int length = txt.length();
			spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), index, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			spannableString.setSpan(new UnderlineSpan(), index, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			spannableString.setSpan(new ClickableSpan() {
				
				@Override
				public void onClick(View widget) {
					ManagerOfContact.contactJiujs(XBAWeibaoActivity.this, null);
				}
			}, index, length,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			// ClickableSpan gets taps only when a LinkMovementMethod is set.
			attention.setMovementMethod(LinkMovementMethod.getInstance());
			attention.setText(spannableString);
			
			maintenanceID = bean.getMaintenanceID();
		}
		View view = views.get(position);
		String key = position+"";
		XBAWeibaoListActivity childAct = tabActivitys.get(key);
		// A child is started only when either cache misses for this position; later selections
		// reuse it and only update it through the setters below.
		if(view==null||childAct==null){
			Intent intent = new Intent();
			intent.setClass(this, XBAWeibaoListActivity.class);
			// These extras hold the values from creation time, so later values reach the child
			// only through setMaintenanceID and setHospitalBean.
			intent.putExtra("INTENT_DATA", position);
			intent.putExtra("INTENT_DATA1", maintenanceID);
			Window subActivity = activityManager.startActivity(key,
					intent);
			// The window's context is the started child activity, which is why this cast works.
			childAct = (XBAWeibaoListActivity) subActivity.getContext();
			view = subActivity.getDecorView();
			tabActivitys.put(position+"", childAct);
			views.put(position, view);
		}
		childAct.setMaintenanceID(maintenanceID);
		childAct.setHospitalBean(sMaintenance);
		// Only one child view is shown at a time.
		container.removeAllViews();
		container.addView(view);
	}

	@Override
	public void findViews() {
		emptyOut = findViewById(R.id.xb_no_weibao);
		weibaoInfo = findViewById(R.id.xb_weibao_info);
		inReview = findViewById(R.id.xb_vertify_error);
		attention = (TextView) findViewById(R.id.xb_text_attention);
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.xb_fix_online);
		pagerContainer = (LinearLayout) findViewById(R.id.xb_pager_container);
		viewPager = (ViewPager) findViewById(R.id.xb_pager);
		container = (LinearLayout) findViewById(R.id.work_list_container);
		viewPager.setPageMargin(getResources().getDimensionPixelSize(
				R.dimen.wp_margin_width));
		// Keeps up to three pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
		// Touches anywhere in the outer container are passed to the pager, so a swipe that starts
		// outside the pager's own bounds still scrolls it.
		pagerContainer.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return viewPager.dispatchTouchEvent(event);
			}
		});
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, this, null, "维保申请", "设备维保");
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// Needs slidLinearLayout from findViews, so findViews must run before init.
		callBack = new ReturnCallBack(this, userBean,
				slidLinearLayout);
		// Set here, before setActions sends the first request 139, so the callback saves under a
		// real key.
		keyMaintance = UserInterface
				.getInterfaceKey(139, null);
		pagerAdapter = new WbHospitalPagerAdapter(this, viewPager);
		pagerAdapter.setItemObjects(maintenanceList);
		viewPager.setAdapter(pagerAdapter);
		// Restored from saved state before any child activity is started in selectPager.
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(savedInstanceState);
		// With no arguments, values is an empty array rather than null, so the length check fails
		// and initInfo(true) shows the stored list before the network replies.
		updateData();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Reloaded on every click so the login and authentication checks use the latest stored
		// state.
		userBean = userDbManager.queryLoginBean();
		switch (v.getId()) {
		case R.id.xb_weibao_info:
			intent = new Intent();
			intent.setClass(this, WebNormalActivity.class);
			intent.putExtra("INTENT_DATA",
					Constants.SERVER + "/maintain/upload/engineerHome/repairInstruction.jsp");
			startActivity(intent);
			break;
		case R.id.titleRightOut:
		case R.id.xb_apply://申请维保
			// Not logged in opens login; logged in but not authenticated shows a dialog instead of
			// the apply screen.
			if (toolOfSafe.isLogin(userBean)) {
				if (toolOfSafe.isAuthenticate(userBean)) {
					intent = new Intent();
					intent.setClass(this, XBAWeibaoApplyActivity.class);
					startActivity(intent);
				}else{
					showEnsureDialog(null, null,
							R.string.message_to_prove);
				}
			} else {
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xa_activity_weibao);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
		// The flag is cleared before the refresh so each set of the flag causes one reload.
		if (isFreshDevices) {
			isFreshDevices = false;
			slidLinearLayout.startHeadTask();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		// Child activities are destroyed before the host's own onDestroy runs.
		activityManager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	/** 获取设备维修列表 */
	public void queryMaintenanceList() {
		BasePostBean basePostBean = new BasePostBean();
		// Request code 139 sends the response to the case 139 branches of ReturnCallBack.
		userInterface.requestHttp(this, callBack,
				139, basePostBean);
	}

	@Override
	public void setActions() {
		weibaoInfo.setOnClickListener(this);
		slidLinearLayout.setOnStartTaskListener(new OnStartTaskListener() {

			@Override
			public void onStartHeadTask(Object... params) {
				queryMaintenanceList();
			}
		});
		// Starts the first refresh as soon as the listener is in place.
		slidLinearLayout.startHeadTask();
	}

	@Override
	public void updateData(Object... values) {
		if (values != null) {
			// A single Integer 0 reloads the list and other integers are ignored; any other
			// argument count, including zero, also reloads it.
			if (values.length == 1) {
				Object value = values[0];
				if (value instanceof Integer) {
					int type = (Integer) value;
					switch (type) {
					case 0:
						initInfo(false);
						break;

					default:
						break;
					}
				}
			} else {
				initInfo(true);
			}
		}
	}

	public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	
		final XBAWeibaoActivity activity;
	
		public MyOnPageChangeListener(XBAWeibaoActivity act){
			super();
			activity = act;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if (activity.pagerContainer != null) {
				// Redraws the container while pages move so neighbouring pages shown in it stay
				// current.
				activity.pagerContainer.invalidate();
			}
		}

		@Override
		public void onPageSelected(int position) {
			activity.selectPager(position);
		}
	}

	static class ReturnCallBack extends TokenCallBack {

		private ISlideView slideView;
		private UserDbManager userDbManager;

		public ReturnCallBack(BaseActivity activity, DbXBHospitalBean bean,
				ISlideView slideView) {
			super(activity, bean);
			this.slideView = slideView;
			this.userDbManager = UserDbManager.instance(activity);
			progressTypes.add(115);
		}

		@Override
		public void onBackResult(final BaseNetBean bean,
				DbXBHospitalBean hospitalBean, final Object result, int requestCode) {
			switch (requestCode) {
			case 139:
				// Only a non-null result with result code 0 replaces the stored list, and the old
				// entry is deleted before the new one is saved.
				if (result != null && bean.getResultCode() == 0) {
					String maintenances = BaseResponseBean.jsonGetString(
							(JSONObject) result, "maintenanceList");
					userDbManager.deleteSimpleData(XBAWeibaoActivity.keyMaintance);
					userDbManager.saveSimpleData(XBAWeibaoActivity.keyMaintance, maintenances);
				}
				break;

			default:
				break;
			} 
		}

		@Override
		public void onFailure(Integer code, String message, int requestCode) {
			super.onFailure(code, message, requestCode);
			// Once requestNum drops to zero or below, it is clamped to 0 and the pull header is
			// cleared.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean bean, Object result,
				String rawResult, int requestCode, String failureMsg) {
			switch (requestCode) {
			case 139:
				if (result != null && bean.getResultCode() == 0) {
					// Reloads the list through initInfo, which reads back whatever is stored under
					// keyMaintance.
					baseActivity.updateData(0);
				} else {
					baseActivity.showMgs(bean.getDesc());
				}
				break;

			default:
				break;
			}

			// Repeats the header clean-up for successful and failed results alike.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onLoading(long count, long current, int requestCode) {
		}

		@Override
		public void onRestart(int requestCode) {
		}

		@Override
		public void onStart(int requestCode) {
			super.onStart(requestCode);
		}
	}
}
