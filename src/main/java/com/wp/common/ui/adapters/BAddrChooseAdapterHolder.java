/*
 * Caches one address row's name text and two level views, found once and reused through the row's
 * tag.
 */
package com.wp.common.ui.adapters;

import android.view.View;
import android.widget.TextView;

class BAddrChooseAdapterHolder {
	final BAddrChooseAdapter	adapter;
	BAddrChooseAdapterHolder(BAddrChooseAdapter adt){
		adapter = adt;
	}
	TextView	name;		//地址名称
	View	item1;		//一级视图
	View	item2;		//二级视图
}
