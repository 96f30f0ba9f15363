/*
 * Attaches shared behaviour to screen views: text watchers on edit boxes, a horizontal layout for
 * grids, and the terms checkbox and link. Each method sets up its views once, when a screen calls
 * it, and keeps no state of its own. The two watcher methods run their watcher once straight away,
 * so text that is already in the box is counted at once.
 */
package com.wp.common.common;

import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.R;
import com.wp.common.ui.BaseActivity;

/**
 * Wiring shared by several screens' views.
 */
public class ToolOfViews {

	/**
	 * 编辑框的清除按钮（及密码显示按钮），按钮随文字显示或隐藏
	 */
	public static void setEditClear(EditText editText) {
		// The manual call below matches the button state to text that was there before any edit.
		WatcherClear watcherClear = new WatcherClear(editText);
		editText.addTextChangedListener(watcherClear);
		watcherClear.onTextChanged(editText.getText(), 0, 0, 0);
	}

	/**
	 * 限制字数并在 textView 中显示 "已输入/最多"
	 */
	public static void setLengthWatcher(EditText editText, int max, TextView textView) {
		WatcherLengthText watcher = new WatcherLengthText(editText);
		watcher.setLengthLimit(max);
		watcher.setTextView(textView);
		// The filter stops typing past max, so the count shown never goes above the limit.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
		editText.addTextChangedListener(watcher);
		watcher.onTextChanged(editText.getText(), 0, 0, 0);
	}

	/**
	 * Lays the grid out as one horizontal strip: size items in rows rows, each item a num-th of
	 * the screen width, so a wider grid scrolls in its HorizontalScrollView.
	 */
	public static void setGridViewValue(GridView gridView, int size, int num, int rows) {
		// For example, 1080 pixels wide with num 4 gives items 270 wide; size 10 in 2 rows gives 5
		// columns, so the grid is 1350 wide.
		int itemWidth = gridView.getResources().getDisplayMetrics().widthPixels / num;
		// This is ceiling division, so a part-filled last column still gets its own column: 9
		// items in 2 rows gives 5 columns.
		int columns = (size + rows - 1) / rows;
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Params are null while the grid has no parent yet, so new ones are made.
		if (params == null) {
			params = new ViewGroup.LayoutParams(itemWidth * columns,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		params.width = itemWidth * columns;
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(itemWidth);
		gridView.setHorizontalSpacing(0);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(columns);
	}

	/**
	 * 服务条款：勾选图片默认勾选（tag "check"），点击切换；条款链接交给页面的 onClick
	 */
	public static void initTiaokuan(BaseActivity activity) {
		// Layouts use one of two ids for the checkbox image, so both are tried.
		View img = activity.findViewById(R.id.tiaok_img);
		if (img == null) {
			img = activity.findViewById(R.id.tiaokImg);
		}
		if (img instanceof ImageView) {
			final ImageView tiaokImg = (ImageView) img;
			tiaokImg.setTag("check");
			tiaokImg.setImageResource(R.drawable.check_on);
			tiaokImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag holds the checked state, and the image only shows it.
					if ("check".equals(tiaokImg.getTag())) {
						tiaokImg.setTag("uncheck");
						tiaokImg.setImageResource(R.drawable.check_off);
					} else {
						tiaokImg.setTag("check");
						tiaokImg.setImageResource(R.drawable.check_on);
					}
				}
			});
		}
		View link = activity.findViewById(R.id.tiaok_xieyi);
		if (link == null) {
			link = activity.findViewById(R.id.registeTiaoKuan);
		}
		// The link gets a listener only when the screen itself handles clicks.
		if (link != null && activity instanceof OnClickListener) {
			link.setOnClickListener((OnClickListener) activity);
		}
	}
}
