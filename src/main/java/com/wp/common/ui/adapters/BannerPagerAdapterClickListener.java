/*
 * Forwards a banner page click to the adapter's OnPageSelected callback with the item index and
 * bean captured when the page was built. Nothing happens if no callback is set.
 */
package com.wp.common.ui.adapters;

import android.view.View;

import com.wp.common.database.beans.DbXBBannerBean;

class BannerPagerAdapterClickListener implements View.OnClickListener{
	final BannerPagerAdapter adapter;
	private final int positionItem;
	private final DbXBBannerBean	bean;
	BannerPagerAdapterClickListener(BannerPagerAdapter adt,int positionItem,DbXBBannerBean bean){
		adapter = adt;
		this.positionItem = positionItem;
		this.bean = bean;
	}
	@Override
	public void onClick(View v) {
		if(adapter.onPageSelected!=null){
			adapter.onPageSelected.onSelected(positionItem, bean);
		}
	}
}
