/*
 * Fills and reads back the part rows inside the order detail screen's view_part container. addPart
 * inflates one item_order_view_part row into the container, then rebinds every child to the
 * DbXBPart list by index through initView. initView builds a PartHolder for a row and stores it as
 * the row's tag. The reading methods walk the children in order and call getPartBean for each one.
 * If that call returns anything other than a DbXBPart, the walk stops and returns that value in
 * place of the list.
 */
package com.norneto.xiuyixiu.logics;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBPart;
import com.wp.common.net.core.async.SyncBitmap;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.activity.XBBOrderDetailActivity;

import java.util.ArrayList;

/**
 * 订单详情中的配件列表
 */
public class ManagerOfNewpart {

	/**
	 * Labels picked by a 0/1 flag: index 0 reads "none", index 1 reads "has".
	 */
	public static final String[] FlatStatus = { "无", "有" };
	/**
	 * The list is applied to all children, not just the new row, so earlier rows are rebound too.
	 */
	public static void addPart(XBBOrderDetailActivity activity, ArrayList<DbXBPart> allPartBeans, boolean editable) {
		addPartOnly(activity);
		initAllPartBeans(activity, allPartBeans, editable);
	}
	
	
	public static void addPartOnly(XBBOrderDetailActivity activity) {
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.view_part);
		// Inflating with the container as root attaches the new row as its last child.
		LayoutInflater.from(activity).inflate(R.layout.item_order_view_part, container);
	}
	
	/**
	 * The result is either an ArrayList of DbXBPart or the first non-DbXBPart value from
	 * getPartBean, so callers must check its type; this variant passes all as true.
	 */
	public static Object getAllPartBeans(XBBOrderDetailActivity activity, boolean editable) {
		ArrayList<DbXBPart> parts = new ArrayList<DbXBPart>();
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.view_part);
		int childCount = container.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = container.getChildAt(i);
			Object partBean = getPartBean(activity, childAt, i, true, editable);
			if(partBean instanceof DbXBPart){
				parts.add((DbXBPart) partBean);
			}else{
				return partBean;
			}
			
		}
		return parts;
	}
	
	/**
	 * Same walk with all set to false; getViewParts reads through this one.
	 */
	public static Object getAllPartBeansOnly(XBBOrderDetailActivity activity, boolean editable) {
		ArrayList<DbXBPart> parts = new ArrayList<DbXBPart>();
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.view_part);
		int childCount = container.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = container.getChildAt(i);
			Object partBean = getPartBean(activity, childAt, i, false, editable);
			if(partBean instanceof DbXBPart){
				parts.add((DbXBPart) partBean);
			}else{
				return partBean;
			}
			
		}
		return parts;
	}
	

	/**
	 * A child already bound by initView reuses the PartHolder in its tag, and one without a tag is
	 * bound with no part. The result is a new DbXBPart for every child.
	 */
	public static Object getPartBean(XBBOrderDetailActivity activity, View child, int position, boolean all, boolean editable) {
		Object tag = child.getTag();
		PartHolder partHolder = null;
		if (tag != null) {
			partHolder = (PartHolder) tag;
		} else {
			partHolder = initView(activity, child, position, null, editable);
		}
		return new DbXBPart();
	}

	/**
	 * Returns null whenever the walk gave back something other than a list; the instanceof check
	 * also covers a null result.
	 */
	public static ArrayList<DbXBPart> getViewParts(XBBOrderDetailActivity activity, boolean editable) {
		Object allPartBeans = getAllPartBeansOnly(activity, editable);
		if (allPartBeans != null && allPartBeans instanceof ArrayList) {
			return (ArrayList<DbXBPart>) allPartBeans;
		}
		return null;
	}

	public static void initAllPartBeans(XBBOrderDetailActivity activity, ArrayList<DbXBPart> parts, boolean editable) {
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.view_part);
		int childCount = container.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = container.getChildAt(i);
			DbXBPart part = null;
			// Children past the end of the list, or every child when parts is null, get a null
			// part and are cleared. Example: with 3 children and 2 parts, child 2 is cleared.
			if (parts != null && parts.size() - 1 >= i) {
				part = parts.get(i);
			}
			initView(activity, childAt, i, part, editable);
		}
	}

	/**
	 * A new holder is built on each call and set as the row's tag, replacing any earlier one.
	 */
	public static PartHolder initView(XBBOrderDetailActivity activity, View convertView, int position, final DbXBPart part, boolean editable) {
		final PartHolder partHolder = new PartHolder();
		partHolder.container = (ViewGroup) activity.findViewById(R.id.view_part);

		partHolder.line0 = convertView.findViewById(R.id.line_0);
		partHolder.partDelete = convertView.findViewById(R.id.part_delete);
		partHolder.partIndex = (TextView) convertView.findViewById(R.id.part_index);
		partHolder.oldPartsImg = (TextView) convertView.findViewById(R.id.new_parts_img);
		partHolder.oldPartsName = (TextView) convertView.findViewById(R.id.old_parts_name);
		partHolder.oldPartsModel = (TextView) convertView.findViewById(R.id.old_parts_model);
		partHolder.partsNum = (TextView) convertView.findViewById(R.id.parts_num);

		convertView.setTag(partHolder);

		// Numbering is 1-based: position 0 shows "配件1".
		partHolder.partIndex.setText("配件" + (position + 1));
		// Only the first row hides its separator line.
		if (position == 0) {
			partHolder.line0.setVisibility(View.GONE);
		} else {
			partHolder.line0.setVisibility(View.VISIBLE);
		}
		partHolder.partDelete.setVisibility(View.GONE);
		final ViewGroup container = partHolder.container;
		int childCount = 0;
		if (container != null) {
			childCount = container.getChildCount();
		}
		if (part != null) {
			String partsImg = part.getPartsImg();
			// The image loads only when the URL is non-empty, and the URL is kept in the view's
			// tag.
			if (!TextUtils.isEmpty(partsImg)) {
				SyncBitmap.create(activity).display(partHolder.oldPartsImg, partsImg);
				partHolder.oldPartsImg.setTag(partsImg);
			}
			partHolder.oldPartsName.setText(part.getPartsName());
			partHolder.oldPartsModel.setText(part.getPartsModel());
			partHolder.partsNum.setText(part.getPartsNum());
			// The model field's parent row is hidden when the model is empty, so its label
			// disappears with the value.
			ViewGroup parent = (ViewGroup) partHolder.oldPartsModel.getParent();
			if (TextUtils.isEmpty(part.getPartsModel())) {
				parent.setVisibility(View.GONE);
			} else {
				parent.setVisibility(View.VISIBLE);
			}
		} else {
			// With no part, the image background becomes transparent (colour 0) and all three
			// texts are cleared.
			partHolder.oldPartsImg.setBackgroundColor(0);
			partHolder.oldPartsName.setText(null);
			partHolder.oldPartsModel.setText(null);
			partHolder.partsNum.setText(null);
			

		}

		return partHolder;
	}

}
