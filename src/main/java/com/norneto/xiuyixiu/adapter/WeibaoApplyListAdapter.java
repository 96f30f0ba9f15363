/*
 * Builds the editable list of devices on a maintenance application, one numbered block per
 * DbXBDeviceBean. Each bind hands the holder and position to ManagerOfListEdit, sets the model and
 * title, and rewires the delete and info buttons to the current bean. Deleting removes the bean
 * and refreshes the list, so later blocks are renumbered on their next bind.
 */
package com.norneto.xiuyixiu.adapter;

import com.wp.common.common.Constants;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBDeviceBean;
import com.wp.common.ui.activitys.WebDialogActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.activity.XBAWeibaoApplyListActivity;
import com.norneto.xiuyixiu.logics.ManagerOfListEdit;

import java.util.List;

public class WeibaoApplyListAdapter extends SimpleAdapter {
	private XBAWeibaoApplyListActivity applyListActivity;
	private ListView listView;

	private ManagerOfListEdit managerOfListEdit;

	public WeibaoApplyListAdapter(XBAWeibaoApplyListActivity context, ListView listView) {
		super(context, null, null, null);
		this.applyListActivity = context;
		this.listView = listView;
		this.managerOfListEdit = new ManagerOfListEdit(context, this, this.listView);

		applyListActivity.queryEquipmentType();
		applyListActivity.queryEquipmentYear();
	}

	public List<?> getDataJson() {
		return this.listBeans;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = convertView;
		ViewHolder holder = (ret != null) ? (ViewHolder) ret.getTag() : null;
		// A row is reused only when its tag is a ViewHolder with categoryID set. Any other row is
		// inflated fresh.
		if (ret == null || holder == null || holder.categoryID == null) {
			holder = new ViewHolder(applyListActivity, this, managerOfListEdit);
			ret = inflater.inflate(R.layout.item_apply_weibao_common, null);

			holder.titleDelete = ret.findViewById(R.id.titleDeleteId);
			holder.title = (TextView) ret.findViewById(R.id.titleId);
			holder.brandID = (TextView) ret.findViewById(R.id.brandId);
			holder.categoryID = (EditText) ret.findViewById(R.id.categoryId);
			holder.categoryNameID = (TextView) ret.findViewById(R.id.categoryNameId);
			holder.equipmentType = (TextView) ret.findViewById(R.id.equipmentTypeId);
			holder.period = (TextView) ret.findViewById(R.id.periodId);
			holder.model = (TextView) ret.findViewById(R.id.modelId);
			holder.showInfo = ret.findViewById(R.id.showInfoId);

			holder.categoryID.setFocusable(false);
			holder.brandID.setFocusable(false);
			holder.categoryNameID.setFocusable(false);
			holder.equipmentType.setFocusable(false);
			holder.period.setFocusable(false);

			ret.setTag(holder);
		}

		final DbXBDeviceBean item = (DbXBDeviceBean) getItem(position);
		// Binding of the editable fields is delegated to the shared manager, using the row
		// position.
		managerOfListEdit.init(holder, position);

		// The model is set directly. The following title numbers blocks from 1, so position 2
		// shows the label followed by 3.
		holder.model.setText(item.getModel());

		// 头
		holder.title.setText("设备维保" + (1 + position));

		// Listeners are replaced on every bind, so a recycled row acts on the bean it currently
		// shows. Delete removes that bean from listBeans and redraws.
		holder.titleDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listBeans.remove(item);
				notifyDataSetChanged();
			}
		});

		holder.showInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cateroryNameId = item.getCategoryNameID();
				// Without a chosen device name there is no id to look up, so a dialog asks the
				// user to choose one first.
				if (TextUtils.isEmpty(cateroryNameId)) {
					activity.showEnsureDialog(null, null, "请先选择设备名称，才能查看相应的说明！");
				} else {
					// The id is appended as recordID to the server's explain endpoint; id 7 ends
					// the URL with recordID=7. The URL travels to WebDialogActivity as the
					// INTENT_DATA extra.
					String url = Constants.SERVER + "/maintain/categoryNameExplain/queryExplainByCategoryId.action?recordID="
							+ cateroryNameId;
					Intent intent = new Intent();
					intent.setClass(activity, WebDialogActivity.class);
					intent.putExtra("INTENT_DATA", url);
					activity.startActivity(intent);
				}
			}
		});

		return ret;
	}

	/**
	 * Delegates to the inherited setData.
	 */
	public void setDataReal(List<?> datas) {
		this.setData(datas);
	}
}
