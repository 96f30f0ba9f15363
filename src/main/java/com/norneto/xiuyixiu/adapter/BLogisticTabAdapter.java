/*
 * Draws numbered logistics tabs and highlights the one at selectedPosition. Each row gets the
 * label "物流" plus its position plus one, in the checked or normal color. setSelectedPosition
 * stores the new index and calls notifyDataSetChanged, so every tab is redrawn with the right
 * color.
 */
package com.norneto.xiuyixiu.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.xiuyixiu.R;

/**
 * 物流切换Tab
 */
public class BLogisticTabAdapter extends SimpleAdapter {
	private Resources resources;
	private int normalColor, checkedColor;
	private int selectedPosition = 0;

	public BLogisticTabAdapter(BaseActivity baseActivity) {
		super(baseActivity, null, null, null);
		resources = baseActivity.getResources();
		// Both colors are read once here and stay fixed for the adapter's life.
		checkedColor = resources.getColor(R.color.christmasgreen);
		normalColor = resources.getColor(R.color._80727272);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView != null)
			holder = (Holder) convertView.getTag();
		if (convertView == null || holder == null || holder.item2 == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.b_moving_adapter2, null);
			holder.name = (TextView) convertView.findViewById(R.id.business_administration);
			convertView.setTag(holder);
		}
		if(position == getSelectedPosition()){
			holder.name.setTextColor(checkedColor);
		}else{
			holder.name.setTextColor(normalColor);
		}
		// Labels are one-based: position 0 shows "物流1", position 2 shows "物流3".
		holder.name.setText("物流" + (position + 1));
		return convertView;
	}

	class Holder {
		View item1, item2, bg;

		TextView name;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

}
