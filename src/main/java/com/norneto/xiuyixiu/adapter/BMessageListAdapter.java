/*
 * Lists single messages, each row showing the bean's title, content and display time. The message
 * type picks the icon with the same mapping as the category list: "3", "2" and "4" have their own
 * icons, and any other type uses message_icon_4.
 */
package com.norneto.xiuyixiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.database.beans.DbMoreMessageBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.xiuyixiu.R;

/**
 * 功能:消息列表
 */
public class BMessageListAdapter extends SimpleAdapter {

	public BMessageListAdapter(BaseActivity activity) {
		super(activity, null, null, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView != null)
			holder = (Holder) convertView.getTag();
		// A view is reused only when it carries a Holder tag; otherwise a new row is inflated and
		// tagged.
		if (convertView == null || holder == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.b_message_list_adapter, null);
			holder.item1 = convertView.findViewById(R.id.common_item1);
			holder.item2 = convertView.findViewById(R.id.common_item2);
			holder.image = (TextView) convertView.findViewById(R.id.business_name2);
			holder.content = (TextView) convertView.findViewById(R.id.business_reception_type);
			holder.createTime = (TextView) convertView.findViewById(R.id.fans_doctor_name);
			holder.title = (TextView) convertView.findViewById(R.id.remaining_amount);
			convertView.setTag(holder);
		}
		// The cast requires every item to be a DbMoreMessageBean.
		DbMoreMessageBean dbMoreMessageBean = (DbMoreMessageBean) getItem(position);
		String messageTypeString = dbMoreMessageBean.getMessageType();

		holder.content.setText(dbMoreMessageBean.getContent());
		holder.createTime.setText(dbMoreMessageBean.getShowTime());
		holder.title.setText(dbMoreMessageBean.getTitle());

		// A null type matches none of the equals checks and gets message_icon_4.
		if ("3".equals(messageTypeString)) {
			holder.image.setBackgroundResource(R.drawable.message_icon_1);
		} else if ("2".equals(messageTypeString)) {
			holder.image.setBackgroundResource(R.drawable.message_icon_2);
		} else if ("4".equals(messageTypeString)) {
			holder.image.setBackgroundResource(R.drawable.message_icon_3);
		} else {
			holder.image.setBackgroundResource(R.drawable.message_icon_4);
		}
		return convertView;
	}

	class Holder {

		View item1, item2;
		TextView title, content, createTime, image;
	}

}
