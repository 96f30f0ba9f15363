package com.norneto.xiuyixiu.activity;

import android.support.v4.view.ViewPager;

/**
 * Forwards page selection to the activity and redraws the container while scrolling so
 * neighbouring pages repaint.
 */
public class XBAWeibaoActivity$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final XBAWeibaoActivity activity;
	
	public XBAWeibaoActivity$MyOnPageChangeListener(XBAWeibaoActivity act){
		super();
		activity = act;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (activity.pagerContainer != null) {
			activity.pagerContainer.invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectPager(position);
	}
}
