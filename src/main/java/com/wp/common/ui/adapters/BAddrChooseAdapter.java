/*
 * Shows address-area choices as list rows. Each row is inflated from addr_choose_item once, its
 * views are cached in a BAddrChooseAdapterHolder stored as the view's tag, and later calls reuse
 * that row and only set its name text from a DbXBAddressBean item.
 */
package com.wp.common.ui.adapters;

import com.wp.common.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBAddressBean;
import com.wp.common.ui.BaseActivity;

import java.util.HashMap;

/**
 * @Describe 选择地址区域的列表适配器
 * 
 */
public class BAddrChooseAdapter extends SimpleAdapter {
	HashMap<Integer, DbXBAddressBean> addrMaps;

	public BAddrChooseAdapter(BaseActivity activity) {
		super(activity, null, null, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BAddrChooseAdapterHolder holder = null;
		if (convertView != null) {
			holder = (BAddrChooseAdapterHolder) convertView.getTag();
		}
		// A row is rebuilt when there is no tag or the tag lacks item2, so a recycled view of
		// another kind is never filled through missing views.
		if (convertView == null || holder == null || holder.item2 == null) {
			holder = new BAddrChooseAdapterHolder(this);
			convertView = inflater.inflate(R.layout.addr_choose_item, null);
			holder.item1 = convertView.findViewById(R.id.item1_view);
			holder.item2 = convertView.findViewById(R.id.item2_view);
			holder.name = (TextView) convertView
					.findViewById(R.id.name_id);
			convertView.setTag(holder);
		}
		Object object = getItem(position);
		// Items of any other type leave the name unchanged, so a recycled row keeps the previous
		// item's text.
		if (object instanceof DbXBAddressBean) {
			DbXBAddressBean bean = (DbXBAddressBean) object;
			holder.name.setText(bean.getName());
		}
		return convertView;
	}
}
