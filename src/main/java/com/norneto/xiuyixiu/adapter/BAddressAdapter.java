/*
 * Lists delivery addresses plus one extra trailing row that opens XBBAddrEditActivity to add a new
 * address. The constructor gives SimpleAdapter an empty-list message, a button label and a
 * listener that opens the same edit screen. getView reuses a tagged Holder and shows either the
 * add-address item1 or the item2 row.
 */
package com.norneto.xiuyixiu.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.activity.XBBAddrEditActivity;

/**
 * 收货地址
 */
public class BAddressAdapter extends SimpleAdapter {

	public BAddressAdapter(final BaseActivity activity) {
		super(activity, "还没有收货地址", "添加新地址",
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(activity, XBBAddrEditActivity.class);
						activity.startActivity(intent);
					}
				});
	}

	@Override
	public int getCount() {
		// One more than the data: with 2 addresses the count is 3, and position 2 is the add row.
		return listBeans.size() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView != null)
			holder = (Holder) convertView.getTag();
		if (convertView == null || holder == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.common_two_use_line, null);
			holder.item1 = convertView.findViewById(R.id.common_item1);
			holder.item2 = convertView.findViewById(R.id.common_item2);
			convertView.setTag(holder);
		}
		// The add row appears only past the last address and never at position 0, so with no
		// addresses the single row shows item2.
		if (listBeans.size() == position && position != 0) {
			holder.item1.setVisibility(View.VISIBLE);
			holder.item2.setVisibility(View.GONE);
			holder.item1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(activity, XBBAddrEditActivity.class);
					activity.startActivity(intent);
				}
			});
		} else {
			holder.item1.setVisibility(View.GONE);
			holder.item2.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class Holder {
		View item1, item2;
		TextView fName;
	}
}
