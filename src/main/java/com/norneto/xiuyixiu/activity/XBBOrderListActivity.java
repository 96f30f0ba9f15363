/*
 * Hosts the tabbed order list, a ViewPager of order fragments kept in step with a row of five
 * radio buttons, and sends the order actions those fragments trigger. Each action is sent through
 * UserInterface with its own request id and one shared ReturnCallBack. When the result code is
 * zero, the callback calls updateData(0), which reloads every cached fragment; otherwise it shows
 * the server's description. The starting tab comes from the INTENT_DATA extra, and onResume
 * reloads the current and first tabs when the inherited isFreshOrders flag is set. onCreate runs
 * findViews before init and setActions because both use the views found there.
 */
package com.norneto.xiuyixiu.activity;

import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.BaseActivity;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.BaseNetBean;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.interfaces.UserInterface;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.fragment.MyOrderFragment;

import java.util.Collection;
import java.util.HashMap;

public class XBBOrderListActivity extends IOrdersActivity implements
		View.OnClickListener{

	ViewPager viewpager;
	RadioGroup radioGroup;
	int textNormColor;
	int textPressColor;
	CheckinPagerAdapter pagerAdapter;
	/**
	 * Index i here is pager page i, and the adapter's getCount returns this array's length, so
	 * this order sets both the tab order and the page count.
	 */
	int[] tabIds = new int[] { R.id.radio_button0, R.id.radio_button1,
			R.id.radio_button2, R.id.radio_button3, R.id.radio_button4 };
	private Resources resources;

	private UserInterface userInterface;

	private ReturnCallBack callBack = null;
	
	private UserDbManager userDbManager;
	
	private DbXBHospitalBean userBean;
	
	/**
	 * Index of the selected page. init sets it from the launch extra, each page selection updates
	 * it, and freshCurrent reads it.
	 */
	private int position = 0;

	@Override
	public void ensureOrder(BasePostBean bean) {
		// Each order action uses its own request id; ReturnCallBack registers these same five ids
		// as progress requests and handles them together in onFinalResult.
		userInterface.requestHttp(this, callBack, 126, bean);
	}

	@Override
	public void firstPlan(BasePostBean bean) {
		userInterface.requestHttp(this, callBack, 116, bean);
	}

	@Override
	public void secondPlan(BasePostBean bean) {
		userInterface.requestHttp(this, callBack, 125, bean);
	}

	@Override
	public void reachHospital(BasePostBean bean) {
		userInterface.requestHttp(this, callBack, 117, bean);
	}

	/**
	 * Wraps the order id string in a new BasePostBean, because the request takes a bean.
	 */
	@Override
	public void cancelOrder(String bean) {
		BasePostBean basePostBean = new BasePostBean();
		basePostBean.setOrderID(bean);
		userInterface.requestHttp(this, callBack, 115, basePostBean);
	}

	@Override
	public void updateData(Object... data) {
		// A single Integer argument of 0 reloads all pages, and any other single argument is
		// ignored; no arguments, or two or more, go to updateFragment instead.
		if (data != null) {
			if (data.length == 1) {
				Object object = data[0];
				if (object instanceof Integer) {
					int num = ((Integer) object).intValue();
					switch (num) {
					case 0:
						freshFragment();
						break;

					default:
						break;
					}
				}
			} else {
				updateFragment();
			}
		}
	}

	/**
	 * Calls updateData on each cached fragment; positions the adapter has not created yet are
	 * absent from the map and are skipped.
	 */
	private void updateFragment() {
		HashMap<Integer, MyOrderFragment> views = pagerAdapter.getViews();
		Collection<Integer> keySet = views.keySet();
		for (Integer key : keySet) {
			MyOrderFragment myOrderFragment = views.get(key);
			if (myOrderFragment != null)
				myOrderFragment.updateData();
		}
	}

	/**
	 * Calls freshData on each cached fragment; a successful order request reaches this through
	 * ReturnCallBack and updateData(0).
	 */
	public void freshFragment() {
		HashMap<Integer, MyOrderFragment> views = pagerAdapter.getViews();
		Collection<Integer> keySet = views.keySet();
		for (Integer key : keySet) {
			MyOrderFragment myOrderFragment = views.get(key);
			if (myOrderFragment != null)
				myOrderFragment.freshData();
		}
	}

	// 刷新当前的fragment
	public void freshCurrent() {
		// Example: with position 3, the fragment at key 3 reloads and then the one at key 0; with
		// position 0, only key 0 reloads, and only once. Fragments missing from the map are
		// skipped.
		HashMap<Integer, MyOrderFragment> views = pagerAdapter.getViews();
		MyOrderFragment myOrderFragment = views.get(position);
		if (myOrderFragment != null) {
			myOrderFragment.freshData();
		}
		if (position != 0) {// 如果当前不是全部页面，全部页面刷新一下
			MyOrderFragment allOrderFragment = views.get(0);
			if (allOrderFragment != null) {
				allOrderFragment.freshData();
			}
		}
	}

	@Override
	public void findViews() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, "我的订单");
		userInterface = new UserInterface();
		
		userDbManager = UserDbManager.instance(this);
		
		userBean = userDbManager.queryLoginBean();
		
		// The slide view passed is null, so the header clearing in the callback's result and
		// failure handlers does nothing for this screen.
		callBack = new ReturnCallBack(this, userBean, null);
		
		// The start tab index is used to index tabIds in setActions, so it must be between 0 and
		// 4.
		position = getIntent().getIntExtra("INTENT_DATA", 0);
		resources = getResources();
		textNormColor = resources.getColor(R.color.black_color_666666);
		textPressColor = resources.getColor(R.color.lightblue_color_2588e9);
		// The adapter reads tabIds through this activity. Setting the adapter on the pager here
		// makes pages available before setActions selects one.
		pagerAdapter = new CheckinPagerAdapter(this, getSupportFragmentManager(), this);
		viewpager.setAdapter(pagerAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xbb_orderlist);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void setActions() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton findViewById = (RadioButton) group
						.findViewById(checkedId);
				// The checked button's child index is used as the page index, which assumes the
				// group's children are exactly the tab buttons, in tabIds order.
				int index = group.indexOfChild(findViewById);
				// The guard skips moving the pager when the check came from onPageSelected, which
				// calls radioGroup.check itself.
				if (viewpager.getCurrentItem() != index) {
					viewpager.setCurrentItem(index);
				}
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton rb = (RadioButton) group.getChildAt(i);
					if (i == index) {
						rb.setTextColor(textPressColor);
					} else {
						rb.setTextColor(textNormColor);
					}
				}
			}

		});
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				XBBOrderListActivity.this.position = position;
				// Keeps the buttons in step with swipes. This fires onCheckedChanged, which
				// recolors the buttons and finds the pager already on this page.
				radioGroup.check(tabIds[position]);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Called on every scroll frame, so idle list headers and footers on all cached
				// pages are reset while the user swipes.
				pagerAdapter.onScroll();
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The listeners are registered above before this call, so selecting the starting tab here
		// moves the pager to that page and colors the buttons.
		radioGroup.check(tabIds[position]);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both refresh flags are cleared after the current and first tabs reload, so one setting
		// of the flag causes one refresh.
		if (isFreshOrders) {// 需要刷新订单
			freshCurrent();
			isFreshOrders = false;
			isFreshOrderDetail = false;
		}
	}


	/**
	 * Result handler shared by all of this activity's order requests. Its constructor marks the
	 * five order request ids as progress requests, and their results flow back into the activity's
	 * updateData.
	 */
	static class ReturnCallBack extends TokenCallBack {
	
		private ISlideView slideView;
		private UserDbManager userDbManager;

		public ReturnCallBack(BaseActivity baseActivity,
				DbXBHospitalBean loginBean, ISlideView slideView) {
			super(baseActivity, loginBean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(baseActivity);
			progressTypes.add(115);
			progressTypes.add(116);
			progressTypes.add(117);
			progressTypes.add(125);
			progressTypes.add(126);
		}

		@Override
		public void onBackResult(BaseNetBean baseNetBean,
				DbXBHospitalBean loginBean, Object temp, int requestId) {
			switch (requestId) {
			case 109:
				if (temp != null) {
					int resultCode = baseNetBean.getResultCode().intValue();
				}
				break;
			}
		}

		@Override
		public void onStart(int requestId) {
			super.onStart(requestId);
		}

		@Override
		public void onLoading(long count, long current, int requestId) {
		}

		@Override
		public void onRestart(int requestId) {
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object temp,
				String requestTag, int requestId, String jsonResult) {
			// For the five order ids: a non-null parsed result with code 0 triggers updateData(0),
			// and any other code, or a null result, shows the server's description.
			switch (requestId) {
			case 115:
			case 116:
			case 117:
			case 125:
			case 126:
				if (temp != null) {
					int resultCode = baseNetBean.getResultCode().intValue();
					if(resultCode == 0){
						baseActivity.updateData(0);
					}else{
						baseActivity.showMgs(baseNetBean.getDesc());
					}
				}else{
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			}
			// When no requests remain pending, the counter is held at 0 and the list header is
			// cleared, but only if a slide view was given.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null)
					slideView.clearHeader();
			}
		}

		@Override
		public void onFailure(Integer state, String errorInfo, int requestId) {
			super.onFailure(state, errorInfo, requestId);
			// Same pending-request check as in onFinalResult, made after the superclass has
			// handled the failure.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null)
					slideView.clearHeader();
			}
		}
	}
}
