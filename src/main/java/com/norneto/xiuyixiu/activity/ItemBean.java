/*
 * Holds one guide page's layout resource and the adapter that owns it.
 */
package com.norneto.xiuyixiu.activity;

class ItemBean {
	int itemId;
	int itemOutId;
	final MainPagerAdapter adapter ;
	ItemBean(MainPagerAdapter adapter){
		this.adapter = adapter;
	}
}
