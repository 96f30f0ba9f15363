/*
 * Shows each hospital record in a ViewPager as a header card with its status, service type, name
 * and contact line. setItemObjects swaps in the list and notifies the pager. Because
 * getItemPosition answers POSITION_NONE, the pager then rebuilds every page through
 * instantiateItem. Page views are inflated once per position, cached in imageViews and rebound on
 * each call. Since destroyItem does nothing, they stay attached until instantiateItem removes and
 * re-adds them.
 */
package com.norneto.xiuyixiu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.ui.views.CornerView;
import com.norneto.xiuyixiu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WbHospitalPagerAdapter extends PagerAdapter {

	public static interface OnPageSelected {
		public abstract void onSelected(int currIndex, Object data);
	}
	private Context context;
	private int dividerWidth;
	/**
	 * Page views keyed by position. Entries are never removed, so a position reuses its view for
	 * the adapter's lifetime.
	 */
	private HashMap<Integer, View> imageViews;
	private ArrayList<BaseResponseBean> itemObjects = new ArrayList<BaseResponseBean>();
	private LayoutInflater inflater;
	private Bitmap loadingBitmap;
	private OnPageSelected onPageSelected = null;
	private SyncBitmap syncBitmap;
	private ViewPager viewPager;

	public WbHospitalPagerAdapter(Context context, ViewPager viewPager) {
		this.context = null;
		this.imageViews = new HashMap<Integer, View>();
		this.context = context;
		this.viewPager = viewPager;
		this.syncBitmap = SyncBitmap.create(context);
		this.inflater = LayoutInflater.from(context);
		this.dividerWidth = context.getResources().getColor(R.color.weibao_bk);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {}

	@Override
	public int getCount() {
		return getItemObjects().size();
	}

	/**
	 * Returns null when the position is out of range or the element is not a DbXBHospitalBean,
	 * because the resulting exception is swallowed.
	 */
	public DbXBHospitalBean getItem(int position) {
		DbXBHospitalBean ret = null;
		try {
			BaseResponseBean tmp = itemObjects.get(position);
			ret = tmp != null ? (DbXBHospitalBean) tmp : null;
		} catch (Exception e) {
			// ignore
		}
		return ret;
	}

	public ArrayList<BaseResponseBean> getItemObjects() {
		return itemObjects;
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every existing page as gone, so after notifyDataSetChanged the pager calls
		// instantiateItem again and the cached views are rebound with current data.
		return POSITION_NONE;
	}

	public OnPageSelected getOnPageSelected() {
		return onPageSelected;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(View container, int position) {
		BaseResponseBean tmp = itemObjects != null && itemObjects.size() > position ? itemObjects.get(position) : null;
		DbXBHospitalBean bean = tmp != null ? (DbXBHospitalBean) tmp : null;
		// A null list, a position past its end or a null element all fall back to a fresh bean, so
		// binding still runs.
		bean = bean != null ? bean : new DbXBHospitalBean();

		View item = imageViews.get(position);
		if (item == null) {
			item = inflater.inflate(R.layout.item_weibao_list_head, null);
			item.setTag(position);
			imageViews.put(position, item);
		}

		CornerView cornerId = (CornerView) item.findViewById(R.id.cornerId);
		cornerId.setColorBack(R.color.weibao_bk);

		TextView hospitalStatusId = (TextView) item.findViewById(R.id.hospitalStatusId);
		TextView hospitalNameId = (TextView) item.findViewById(R.id.hospitalNameId);
		TextView contactId = (TextView) item.findViewById(R.id.contactId);
		TextView hospitalTypeId = (TextView) item.findViewById(R.id.hospitalTypeId);

		View hospitalNameId2 = item.findViewById(R.id.hospitalNameId2);

		if (bean != null) {
			// 1：审核中、2：维保中、3、过期
			String status = bean.getStatus();
			// Codes 1, 2 and 3 each pick their own label and circle background. Any other code is
			// shown as raw text with the same background as code 3.
			if ("1".equals(status)) {
				hospitalStatusId.setText("审核中");
				hospitalNameId2.setBackgroundResource(R.drawable.circle_bg_shenhezhong);
			} else if ("2".equals(status)) {
				hospitalStatusId.setText("维保中");
				hospitalNameId2.setBackgroundResource(R.drawable.circle_bg_weibaozhong);
			} else if ("3".equals(status)) {
				hospitalStatusId.setText("过期");
				hospitalNameId2.setBackgroundResource(R.drawable.circle_bg_guoqi);
			} else {
				hospitalStatusId.setText(status);
				hospitalNameId2.setBackgroundResource(R.drawable.circle_bg_guoqi);
			}

			String repairType = bean.getRepairType();
			// 1：设备维保、 2:全院设备托管
			if ("1".equals(repairType)) {
				hospitalTypeId.setText("设备维保");
			} else if ("2".equals(repairType)) {
				hospitalTypeId.setText("全院设备托管");
			} else {
				hospitalTypeId.setText(repairType);
			}

			hospitalNameId.setText(bean.getHospitalName());
			// Joins the two fields with a dash: contacts "A" and phone "555" give "A - 555". A
			// null field prints as "null".
			contactId.setText(bean.getContacts() + " - " + bean.getContactPhone());

		}

		((ViewPager) container).removeView(item);
		((ViewPager) container).addView(item);

		// Returning the view itself lets isViewFromObject match the page by identity.
		return item;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setItemObjects(ArrayList<BaseResponseBean> itemObjects) {
		// The caller's list is stored by reference, not copied. It must be non-null, because
		// getCount reads its size directly.
		this.itemObjects = itemObjects;
		notifyDataSetChanged();
	}

	public void setOnPageSelected(OnPageSelected onPageSelected) {
		this.onPageSelected = onPageSelected;
	}
}
