/*
 * Renders a horizontal strip of category tabs from DbEquipmentListBean items, inside a GridView
 * wrapped by a HorizontalScrollView. getView colors the tab at index selected and shows its
 * underline, leaving the others gray with a hidden line. setSelected changes that index, redraws
 * the tabs and scrolls the strip to the chosen child. Index 0 starts as selected.
 */
package com.norneto.xiuyixiu.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.wp.common.database.beans.DbEquipmentListBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.activity.XBBAddrEditActivity;

public class WbTitleAdapter extends SimpleAdapter {
	static class Holder {
		final WbTitleAdapter adapter;
		View item2;
		View line;
		TextView name;

		Holder(WbTitleAdapter adapter) {
			this.adapter = adapter;
		}
	}

	private GridView gridView;
	private HorizontalScrollView gridHorizontal;
	private int selected = 0;
	private Resources resources;
	private int textNormColor;
	private int textPressColor;

	/**
	 * The super call receives two texts and a listener that starts XBBAddrEditActivity from the
	 * given activity.
	 */
	public WbTitleAdapter(final BaseActivity activity, GridView gridView, HorizontalScrollView gridHorizontal) {
		// 设置EmptyView
		super(activity, "还没有收货地址", "添加新地址", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, XBBAddrEditActivity.class);
				activity.startActivity(intent);
			}
		});

		this.gridView = gridView;
		this.gridHorizontal = gridHorizontal;
		this.resources = activity.getResources();
		this.textNormColor = resources.getColor(R.color.gray);
		this.textPressColor = resources.getColor(R.color.blue);
	}

	@Override
	public int getCount() {
		return listBeans.size();
	}

	public int getSelected() {
		return selected;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View ret = convertView;
		Holder holder = (ret != null) ? (Holder) ret.getTag() : null;
		// A recycled row is reused only when it carries a Holder tag. Otherwise a new row is
		// inflated and tagged.
		if (ret == null || holder == null) {
			holder = new Holder(this);
			ret = inflater.inflate(R.layout.item_weibao_top_title, null);

			holder.line = ret.findViewById(R.id.line);
			holder.name = (TextView) ret.findViewById(R.id.nameId);

			ret.setTag(holder);
		}

		// Each row is stretched to the grid's current height, which is 0 if the grid has not been
		// laid out yet.
		AbsListView.LayoutParams itemlayout = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				gridView.getHeight());
		ret.setLayoutParams(itemlayout);

		if (selected == position) {
			holder.name.setTextColor(textPressColor);
			holder.line.setVisibility(View.VISIBLE);
		} else {
			holder.name.setTextColor(textNormColor);
			// INVISIBLE rather than GONE keeps the line's space, so selected and unselected tabs
			// stay the same height.
			holder.line.setVisibility(View.INVISIBLE);
		}

		DbEquipmentListBean item = (DbEquipmentListBean) getItem(position);
		holder.name.setText(item.getCategoryName());

		return ret;
	}

	public void setSelected(int selected) {
		this.selected = selected;
		notifyDataSetChanged();

		// item 是否可见
		if (selected < gridView.getChildCount()) {
			View child = gridView.getChildAt(selected);
			if (child != null) {
				int scrollX = child.getLeft();
				gridHorizontal.scrollTo(scrollX, 0);
			}
		}
	}
}
