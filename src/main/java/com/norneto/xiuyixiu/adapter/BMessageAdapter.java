/*
 * Shows one row per message category from the adapter's list, adding a preview message of the same
 * type taken from itemInfos, which setItemInfos fills keyed by message type. A row with a preview
 * shows its content, its time and an unread dot; a row without one hides all three. Tapping a row
 * opens ENG1MessageListActivity for that type when there is no preview record id. Otherwise it
 * hands the record id and type to ENG1MessageActivity.updateMessgaes. The type string also picks
 * the icon and the category title.
 */
package com.norneto.xiuyixiu.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.database.beans.DbMoreMessageBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.activity.ENG1MessageActivity;
import com.norneto.xiuyixiu.activity.ENG1MessageListActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能:消息分类列表
 */
public class BMessageAdapter extends SimpleAdapter {
	/**
	 * Kept as ENG1MessageActivity so the click handler can call updateMessgaes on it.
	 */
	ENG1MessageActivity messageActivity;

	public BMessageAdapter(ENG1MessageActivity messageActivity) {
		super(messageActivity, null, null, null);
		this.messageActivity = messageActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView != null)
			holder = (Holder) convertView.getTag();
		if (convertView == null || holder == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.b_patient_adapter2, null);
			holder.item1 = convertView.findViewById(R.id.common_item1);
			holder.item2 = convertView.findViewById(R.id.common_item2);
			holder.point = convertView.findViewById(R.id.point);
			holder.image = (TextView) convertView.findViewById(R.id.business_name2);
			holder.content = (TextView) convertView.findViewById(R.id.business_reception_type);
			holder.createTime = (TextView) convertView.findViewById(R.id.fans_doctor_name);
			holder.messageType = (TextView) convertView.findViewById(R.id.business_name3);
			convertView.setTag(holder);
		}
		// item1 is shown only on the first row.
		if (position == 0) {
			holder.item1.setVisibility(View.VISIBLE);
		} else {
			holder.item1.setVisibility(View.GONE);
		}
		DbMoreMessageBean dbMoreMessageBean = (DbMoreMessageBean) getItem(position);
		
		DbMoreMessageBean messageBeanForItem2 = null;
		// Lookup is by the row's type; no entry leaves messageBeanForItem2 null and the row
		// without a preview.
		BaseResponseBean baseResponseBean = itemInfos.get(dbMoreMessageBean.getMessageType());
		if(baseResponseBean != null){
			messageBeanForItem2 = (DbMoreMessageBean)baseResponseBean;
		}
		
		// Final so the click listener can capture it; it is null when there is no preview.
		final String recordID;
		if(messageBeanForItem2 != null){
			recordID = messageBeanForItem2.getRecordID();
			holder.content.setText(messageBeanForItem2.getContent());
			holder.createTime.setText(messageBeanForItem2.getShowTime());
			holder.content.setVisibility(View.VISIBLE);
			holder.createTime.setVisibility(View.VISIBLE);
			// The dot shows only when isRead is exactly "0"; any other value, including null,
			// hides it.
			if("0".equals(messageBeanForItem2.getIsRead())){
				holder.point.setVisibility(View.VISIBLE);
			}else{
				holder.point.setVisibility(View.GONE);
			}
		}else{
			recordID = null;
			holder.content.setVisibility(View.GONE);
			holder.createTime.setVisibility(View.GONE);
			holder.point.setVisibility(View.GONE);
		}
		final String messageType = dbMoreMessageBean.getMessageType();
		holder.item2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or null record id opens the full list for this type, passing the type
				// as INTENT_DATA.
				if(TextUtils.isEmpty(recordID)){
					Intent intent = new Intent();
					intent.setClass(activity, ENG1MessageListActivity.class);
					intent.putExtra("INTENT_DATA", messageType);
					activity.startActivity(intent);
				}else{
					messageActivity.updateMessgaes(recordID, messageType);
				}
			}
		});

		// Types "3", "2" and "4" get their own icon and title; any other value, including null,
		// falls through to the system-message style.
		if ("3".equals(messageType)) {
			holder.image.setBackgroundResource(R.drawable.message_icon_1);
			holder.messageType.setText("收支消息");
		} else if ("2".equals(messageType)) {
			holder.messageType.setText("工单消息");
			holder.image.setBackgroundResource(R.drawable.message_icon_2);
		} else if ("4".equals(messageType)) {
			holder.messageType.setText("物流消息");
			holder.image.setBackgroundResource(R.drawable.message_icon_3);
		} else {
			holder.messageType.setText("系统消息");
			holder.image.setBackgroundResource(R.drawable.message_icon_4);
		}
		return convertView;
	}

	class Holder {

		View item1, item2, point;
		/** 消息分类名称*/
		TextView messageType;
		TextView content, createTime, image;
	}

	/**
	 * Maps message type to its preview bean; getView reads it and setItemInfos rebuilds it.
	 */
	private HashMap<String, BaseResponseBean> itemInfos = new HashMap<String, BaseResponseBean>();

	public void setItemInfos(ArrayList<BaseResponseBean> infos) {
		// Clearing first means a null list removes all previews. Each element is cast to
		// DbMoreMessageBean, and when two share a type the later one wins: types 2, 3, 2 leave two
		// entries, with the third element under "2".
		itemInfos.clear();
		if (infos != null)
			for (int i = 0; i < infos.size(); i++) {
				DbMoreMessageBean messageBean = (DbMoreMessageBean) infos.get(i);
				itemInfos.put(messageBean.getMessageType(), infos.get(i));
			}
		// Redraws so the rows pick up the new previews.
		notifyDataSetChanged();
	}

}
