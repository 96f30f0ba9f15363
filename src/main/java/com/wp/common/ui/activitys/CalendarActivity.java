/*
 * Shows one month per page in an endlessly scrolling ViewPager and keeps the header year and month
 * in step with the selected page. Page positions are offsets from a base month: initPosition maps
 * to lunarInfoBean's year and month, and getYearMonth turns any other position into the month that
 * many steps away. Pages stay blank until setMonthFresh sets isShow. That first happens once a
 * background thread sees the title laid out and signals the handler. The same method handles the
 * "本月" button and a month picked in CalendarSelectActivity, re-anchoring the base at the current
 * page instead of moving the pager.
 */
package com.wp.common.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.R;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.calendar.CalendarHolder;
import com.wp.common.ui.views.calendar.CalendarView;
import com.wp.common.ui.views.calendar.LunarInfoBean;
import com.wp.common.ui.views.calendar.LunarManager;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.Queue;

public class CalendarActivity extends BaseActivity implements OnClickListener {

	private TextView cldMonth;
	private TextView cldYear;
	ViewPager viewPager;
	private ImageView calendarCheck;
	private CalendarPager pagerAdapter;
	LayoutInflater inflater;

	@Override
	public void findViews() {
		cldMonth = (TextView) findViewById(R.id.cld_month);
		cldYear = (TextView) findViewById(R.id.cld_year);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		calendarCheck = (ImageView) findViewById(R.id.calendar_check);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, this, null, "本月", "选择时间");
		inflater = LayoutInflater.from(this);
		viewPager.setOffscreenPageLimit(0);
		pagerAdapter = new CalendarPager(this, viewPager);
		viewPager.setOnPageChangeListener(pagerAdapter);
		viewPager.setAdapter(pagerAdapter);
		Calendar calCalendarSmos = Calendar.getInstance();
		int year = calCalendarSmos.get(Calendar.YEAR);
		int month = calCalendarSmos.get(Calendar.MONTH) + 1;
		// Sets the base month and header only; no page content is built yet because isShow is
		// still false.
		pagerAdapter.setMonth(year, month);

		// wait until the title has been laid out before showing the current month
		new Thread() {
			int count = 0;

			public void run() {
				do {
					try {
						sleep(20);
						count++;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} while (titleText.getWidth() <= 0);
				// The poller only signals; the handler does the view work.
				handler.sendEmptyMessage(0);
			}
		}.start();

	}

	/**
	 * Created with the no-argument constructor, so it handles messages on the looper of the thread
	 * that constructs the activity, and setNowMonth runs there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setNowMonth();
			viewPager.getCurrentItem();
		};
	};

	/**
	 * Calendar.MONTH is zero-based, hence the +1 to match the 1 to 12 months used by the pager.
	 */
	final void setNowMonth() {
		Calendar calCalendarSmos = Calendar.getInstance();
		int year = calCalendarSmos.get(Calendar.YEAR);
		int month = calCalendarSmos.get(Calendar.MONTH) + 1;
		pagerAdapter.setMonthFresh(year, month);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 22:
			// Result 13 from request 22 is passed on to this activity's caller, and this screen
			// closes too.
			if (resultCode == 13) {
				setResult(13);
				finish();
			}
			break;
		case 1:
			// CalendarSelectActivity returns the year in INTENT_DATA1 and the month in
			// INTENT_DATA2; the -1 defaults make a missing value skip the refresh.
			if (resultCode == 10) {
				int year = data.getIntExtra("INTENT_DATA1", -1);
				int month = data.getIntExtra("INTENT_DATA2", -1);
				if (year > 0 && month > 0) {
					pagerAdapter.setMonthFresh(year, month);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleRightOut:
		case R.id.title_bar_right_id: // 本月
			setNowMonth();
			break;
		case R.id.calendar_check: // 选择日期
			Intent intent = new Intent();
			intent.setClass(this, CalendarSelectActivity.class);
			// Started with no extras, so the picker shows only year, month and day and hides its
			// "至今" button.
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void setActions() {
		calendarCheck.setOnClickListener(this);
	}

	public void setYearMonth(String year, String month) {
		cldMonth.setText(month);
		cldYear.setText(year);
	}

	class CalendarPager extends PagerAdapter implements
			ViewPager.OnPageChangeListener {

		/**
		 * Pages removed by destroyItem wait here and are reused by instantiateItem, keeping their
		 * LunarInfoBean tag and holder.
		 */
		private Queue<View> viewsQueue = new LinkedList<View>();
		/**
		 * Live pages by adapter position, used to find a page's view when it is selected or
		 * destroyed.
		 */
		private SparseArray<View> viewsMap = new SparseArray<View>();
		private LunarInfoBean lunarInfoBean;
		private ViewPager viewPager;
		private boolean isShow = false;
		private String format1 = "%1$d月%2$s回款总计（元）";
		private String format2 = "%1$d月已收（元）";

		private LunarManager lunarManager = new LunarManager();

		/**
		 * Middle of the Integer.MAX_VALUE page range, so the user can scroll far in both
		 * directions; setMonthFresh moves it to the current page.
		 */
		private int initPosition = Integer.MAX_VALUE / 2;

		public CalendarPager(CalendarActivity context, ViewPager viewPager) {
			this.viewPager = viewPager;
		}

		private LunarInfoBean getLunarInfoBean(int position) {
			View view = viewsMap.get(position);
			if (view != null) {
				Object obj = view.getTag();
				if (obj != null) {
					return (LunarInfoBean) obj;
				}
			}
			return null;
		}

		private int[] getYearMonth(int tempPosition) {
			// Forward example: base month 11 of year Y. Offset 2 gives y = 13 / 12 = 1 and month1
			// = 13 % 12 = 1, so January of Y+1. Offset 1 gives month1 = 12 % 12 = 0, which the
			// zero branch below turns into December of Y.
			int positionTemp = tempPosition - initPosition;
			int monthVal = lunarInfoBean.getMonthSolar();
			int yearVal = lunarInfoBean.getYearSolar();
			// Backward example: base month 1, offset -1 gives y = -(12 / 12) = -1 and month1 = 0,
			// which becomes December of Y-1; base month 5, offset -2 gives y = -(9 / 12) = 0 and
			// month 3 of Y.
			int y = positionTemp < 0 ? -((12 - monthVal - positionTemp) / 12)
					: (monthVal + positionTemp) / 12;
			// Java's % keeps the sign, so a negative offset gives a negative month step here,
			// corrected below by adding 12.
			int month = positionTemp % 12;

			int year = yearVal + y;
			int month1 = monthVal + month;

			month1 = (month1 < 0 ? month1 + 12 : month1) % 12;
			// Month 0 stands for December; for forward offsets y already counted that step as a
			// new year, so the year is taken back.
			if (month1 == 0) {
				if (positionTemp < 0) {
					month1 = 12;
				} else {
					year -= 1;
					month1 = 12;
				}
			}
			return new int[] { year, month1 };
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			View view = viewsMap.get(position);
			((ViewPager) container).removeView(view);
			viewsQueue.offer(view);
			viewsMap.remove(position);
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, which setMonthFresh
			// relies on after changing the base month.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			int currentItem = viewPager.getCurrentItem();
			View view = null;
			// Until setMonthFresh has run, no page view is created.
			if (!isShow) {
				return view;
			}
			int[] yearMonth = getYearMonth(position);
			int year = yearMonth[0];
			int month = yearMonth[1];
			// Reuse a destroyed page if one is queued; its tag bean is updated to the new month
			// instead of being recreated.
			view = viewsQueue.poll();
			CalendarHolder holder = null;
			LunarInfoBean bean = null;
			if (view == null) {
				view = inflater.inflate(R.layout.item_calendar, null);
				CalendarView calendarView = (CalendarView) view
						.findViewById(R.id.week);
				holder = new CalendarHolder();
				holder.calendarView = calendarView;
				bean = new LunarInfoBean();
				bean.setYearSolar(year);
				bean.setMonthSolar(month);
				bean.setHolder(holder);
				view.setTag(bean);
			} else {
				bean = (LunarInfoBean) view.getTag();
				holder = bean.getHolder();
				bean.setYearSolar(year);
				bean.setMonthSolar(month);
			}

			// Registered by position so onPageSelected and destroyItem can find this view later.
			viewsMap.put(position, view);
			bean = lunarManager.getCalendar(holder.calendarView, bean);
			bean.getThisMonth();
			if (currentItem == position) {
				String.format(format1, month, "");
				String.format(format2, month);
			}
			holder.calendarView.initDayDatas(CalendarActivity.this, bean, null);
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void setMidItem() {
			viewPager.setCurrentItem(initPosition);
		}

		public void setMonth(int year, int month) {
			lunarInfoBean = new LunarInfoBean();
			lunarInfoBean.setYearSolar(year);
			lunarInfoBean.setMonthSolar(month);
			setYearMonth(year + "", month + "");
			viewPager.setCurrentItem(initPosition);
		}

		public void setMonthOnly(int year, int month) {
			lunarInfoBean = new LunarInfoBean();
			lunarInfoBean.setYearSolar(year);
			lunarInfoBean.setMonthSolar(month);
			setYearMonth(year + "", month + "");
		}

		public void setMonthFresh(int year, int month) {
			setYearMonth(year + "", month + "");
			isShow = true;
			lunarInfoBean = new LunarInfoBean();
			lunarInfoBean.setYearSolar(year);
			lunarInfoBean.setMonthSolar(month);
			// The current item becomes the base position, so the visible page now shows the given
			// month without the pager moving.
			initPosition = viewPager.getCurrentItem();
			viewPager.setCurrentItem(initPosition);
			notifyDataSetChanged();
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The header always follows the selected page; the page's own selection is reset only
			// if its view has already been built.
			int[] yearMonth = getYearMonth(position);
			setYearMonth(yearMonth[0] + "", yearMonth[1] + "");
			View view = viewsMap.get(position);
			if (view != null) {
				LunarInfoBean bean = (LunarInfoBean) view.getTag();
				int month = bean.getMonthSolar();
				CalendarHolder holder = bean.getHolder();
				holder.calendarView.initSelected();
				bean.getThisMonth();
				String.format(format1, month, "");
				String.format(format2, month);
			}
		}
	}
}
