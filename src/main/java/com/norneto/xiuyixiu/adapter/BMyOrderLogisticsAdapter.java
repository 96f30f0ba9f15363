/*
 * Shows logistics progress entries as a vertical timeline: each item is a string that begins with
 * a date and is split into a date line and the delivery text. The connector lines and the node
 * image depend on whether the row is first, last or in between. Rows reuse cached views through
 * this class's own inner Holder.
 */
package com.norneto.xiuyixiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.xiuyixiu.R;

public class BMyOrderLogisticsAdapter extends SimpleAdapter {

	private int textBlue1 = resouce.getColor(R.color.text_blue1);
	private int textGray4 = resouce.getColor(R.color.text_gray4);

	public BMyOrderLogisticsAdapter(BaseActivity activity) {
		super(activity, null, null, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}
		if (convertView == null || holder == null || holder.item1 == null) {

			holder = new Holder();
			convertView = inflater.inflate(
					R.layout.bmyorder_logistics_list_item, null);

			holder.item1 = convertView.findViewById(R.id.item1);
			holder.item2 = convertView.findViewById(R.id.item2);
			holder.line1 = convertView.findViewById(R.id.line1);
			holder.line2 = convertView.findViewById(R.id.line2);
			holder.line3 = convertView.findViewById(R.id.line3);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.deliveryInfo = (TextView) convertView
					.findViewById(R.id.delivery);

			convertView.setTag(holder);
		}

		// The first row hides the line above the node and uses the yrl2 image; with a single item
		// this branch wins over the last-row branch. The last row hides the lines below. With
		// three items, position 0 takes this branch, 2 takes the last-row branch and 1 the middle
		// one.
		if (position == 0) {
			holder.line1.setVisibility(View.INVISIBLE);
			holder.line2.setVisibility(View.VISIBLE);
			holder.line3.setVisibility(View.VISIBLE);
			holder.image.setImageResource(R.drawable.bmyorder_list_logistics_yrl2);
		} else if ((position == (getCount() - 1))) { // 最后
			holder.line1.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.INVISIBLE);
			holder.line3.setVisibility(View.INVISIBLE);
			holder.image.setImageResource(R.drawable.bmyorder_list_logistics_yrl1);
		} else {// 相同颜色 的线条
			holder.line1.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.VISIBLE);
			holder.line3.setVisibility(View.VISIBLE);
			holder.image.setImageResource(R.drawable.bmyorder_list_logistics_yrl1);
		}

		// The date is matched from the text and the first "date:" occurrence is removed.
		// replaceFirst treats its first argument as a regular expression. An entry "D:out for
		// delivery" with matched date D shows D and "out for delivery".
		String str = (String) getItem(position);
		String date = ToolOfString.matchDateString(str);
		String orders = str.replaceFirst(date + ":", "");
		holder.date.setText(date);
		holder.deliveryInfo.setText(orders);

		return convertView;
	}

	/**
	 * This inner Holder shadows the package-level Holder inside this adapter, so the tag cast
	 * above refers to this class.
	 */
	class Holder {
		View item1;
		View item2;
		View line1;
		View line2;
		View line3;
		ImageView image;
		TextView date;
		TextView deliveryInfo;
	}
}
