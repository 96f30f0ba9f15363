/*
 * Builds and caches one order-list fragment per tab for the order list screen's pager. getItem
 * creates a MyOrderFragment the first time a position is asked for and gives it a check-in status
 * string chosen from that position. It stores the fragment in the views map, so later lookups and
 * the activity's refresh loops reuse the same instance. The page count follows the activity's
 * tabIds array, which keeps pages and tab buttons in step. While the pager scrolls, onScroll
 * visits every cached fragment and clears list headers and footers that have no task running.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.xiuyixiu.fragment.MyOrderFragment;

import java.util.Collection;
import java.util.HashMap;

class CheckinPagerAdapter extends FragmentStatePagerAdapter {

	final XBBOrderListActivity activity;

	/**
	 * Cache of created fragments keyed by position; the activity reads this same map to refresh
	 * pages, so replacing it through setViews changes what both the adapter and the activity see.
	 */
	private HashMap<Integer, MyOrderFragment> views = new HashMap<Integer, MyOrderFragment>();
	private Context context;

	public HashMap<Integer, MyOrderFragment> getViews() {
		return views;
	}

	public void setViews(HashMap<Integer, MyOrderFragment> views) {
		this.views = views;
	}

	public CheckinPagerAdapter(XBBOrderListActivity activity,
			FragmentManager fm, Context context) {
		super(fm);
		this.activity = activity;
		this.context = context;
	}

	@Override
	public Fragment getItem(int pos) {
		// Cache first: a fragment made for this position earlier is returned as is, and its
		// check-in status is not set again.
		Fragment fragment = getViews().get(pos);
		if (fragment == null) {
			fragment = new MyOrderFragment();
			MyOrderFragment myOrderFragment = (MyOrderFragment) fragment;
			// Positions do not map to statuses in order: positions 0, 1 and 2 get their own digit,
			// but position 3 gets "4" and position 4 gets "3"; any position past 4 gets a fragment
			// with no status set.
			switch (pos) {
			case 0:
				myOrderFragment.setCheckInStat("0");
				break;
			case 1:
				myOrderFragment.setCheckInStat("1");
				break;
			case 2:
				myOrderFragment.setCheckInStat("2");
				break;
			case 3:
				myOrderFragment.setCheckInStat("4");
				break;
			case 4:
				myOrderFragment.setCheckInStat("3");
				break;
			default:
				break;
			}
			getViews().put(pos, myOrderFragment);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// Five pages, one per radio button id in tabIds; adding an id there adds a page here.
		return activity.tabIds.length;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Looks for a child view tagged with this position and removes it from the pager only when
		// one is found; nothing else is torn down here.
		View findViewWithTag = container.findViewWithTag(position);
		if (findViewWithTag != null) {
			((ViewPager) container).removeView(findViewWithTag);
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	/**
	 * Runs on every scroll callback from the pager. For each cached fragment whose list exists, it
	 * resets the header unless a header task is running, and resets the footer unless a footer
	 * task is running.
	 */
	public void onScroll() {
		Collection<Integer> keySet = getViews().keySet();
		for (Integer key : keySet) {
			MyOrderFragment myOrderFragment = getViews().get(key);
			if(myOrderFragment != null){
				SlidListView slidListView = myOrderFragment.getSlidListView();
				if(slidListView != null && !slidListView.isHeadInTask()){
					slidListView.clearHeader();
				}
				if(slidListView != null && !slidListView.isFootInTask()){
					slidListView.clearFooter();
				}
			}
		}
	}

}
