/*
 * Lists previously applied devices for a repeat application, binding each DbXBDeviceBean through a
 * shared ViewHolder and a ManagerOfListEdit. Creating the adapter also asks the activity to query
 * equipment types and years. Each row hides its header block and shows non-focusable fields.
 */
package com.norneto.xiuyixiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBDeviceBean;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.activity.XBAWeibaoApplyAgainActivity;
import com.norneto.xiuyixiu.logics.ManagerOfListEdit;

import java.util.List;

public class WeibaoApplyAgainAdapter extends SimpleAdapter {
	private XBAWeibaoApplyAgainActivity applyListActivity;
	private ListView listView;

	private ManagerOfListEdit managerOfListEdit;

	public WeibaoApplyAgainAdapter(XBAWeibaoApplyAgainActivity context, ListView listView) {
		super(context, null, null, null);
		this.applyListActivity = context;
		this.listView = listView;
		// The edit manager is built once with this adapter and list, and every newly created
		// holder receives it.
		this.managerOfListEdit = new ManagerOfListEdit(context, this, this.listView);

		applyListActivity.queryEquipmentType();
		applyListActivity.queryEquipmentYear();
	}

	/**
	 * Returns the adapter's live list rather than a copy, so changes made to it appear after the
	 * next notify.
	 */
	public List<?> getDataJson() {
		return this.listBeans;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = convertView;
		ViewHolder holder = (ret != null) ? (ViewHolder) ret.getTag() : null;
		// A row is rebuilt when it has no tag or its holder lacks categoryID, so a recycled row
		// from another layout is not reused.
		if (ret == null || holder == null || holder.categoryID == null) {
			holder = new ViewHolder(applyListActivity, this, managerOfListEdit);
			ret = inflater.inflate(R.layout.item_apply_weibao_common, null);

			holder.titleDelete = ret.findViewById(R.id.titleDeleteId);

			// 头
			holder.titleOut = ret.findViewById(R.id.titleOutId);
			holder.title = (TextView) ret.findViewById(R.id.titleId);
			holder.brandID = (TextView) ret.findViewById(R.id.brandId);
			holder.categoryID = (EditText) ret.findViewById(R.id.categoryId);
			holder.categoryNameID = (TextView) ret.findViewById(R.id.categoryNameId);
			holder.equipmentType = (TextView) ret.findViewById(R.id.equipmentTypeId);
			holder.period = (TextView) ret.findViewById(R.id.periodId);
			holder.model = (TextView) ret.findViewById(R.id.modelId);

			// These fields are made non-focusable so they display values instead of taking input
			// focus.
			holder.categoryID.setFocusable(false);
			holder.brandID.setFocusable(false);
			holder.categoryNameID.setFocusable(false);
			holder.model.setFocusable(false);
			holder.equipmentType.setFocusable(false);
			holder.period.setFocusable(false);
			
			ret.setTag(holder);
		}

		// 头
		holder.titleOut.setVisibility(View.GONE);

		DbXBDeviceBean item = (DbXBDeviceBean) getItem(position);
		// initSimple fills the holder from the bean, and the model text is set here afterwards.
		holder.initSimple(item);

		holder.model.setText(item.getModel());

		return ret;
	}

	public void setDataReal(List<?> datas) {
		this.setData(datas);
	}
}
