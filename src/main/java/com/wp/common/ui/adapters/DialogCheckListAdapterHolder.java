/*
 * Caches one dialog row's name text and two level views for reuse through the row's tag.
 */
package com.wp.common.ui.adapters;

import android.view.View;
import android.widget.TextView;

class DialogCheckListAdapterHolder {
	final DialogCheckListAdapter	adapter;
	DialogCheckListAdapterHolder(DialogCheckListAdapter adt){
		adapter = adt;
	}
	TextView	name;		//名称
	View	item1;		//一级视图
	View	item2;		//二级视图
}
