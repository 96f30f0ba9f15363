/*
 * Builds each row of a maintenance-device list for one hospital, reusing row views through a
 * ViewHolder kept as the view's tag. Each item's status and isRepair strings decide which badges
 * show and which single action is offered: a renewal button, a repair button, or the repairNo
 * view. Renewal opens XBAWeibaoApplyAgainActivity for a result, passing the hospital and the
 * device. Repair saves a prefilled DbXBDeviceBean under a key derived from interface 106, then
 * opens XBAFixEntryActivity. The click listeners read the shared hospitalBean field when clicked,
 * so setHospitalBean also affects rows that are already bound.
 */
package com.norneto.xiuyixiu.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBDeviceBean;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.activity.XBAFixEntryActivity;
import com.norneto.xiuyixiu.activity.XBAWeibaoApplyAgainActivity;
import com.norneto.xiuyixiu.activity.XBAWeibaoInterface;

/**
 * 维保设备列表适配器
 */
public class WeibaoListAdapter extends SimpleAdapter {
	XBAWeibaoInterface wbActivity;
	UserDbManager userDbManager;
	DbXBHospitalBean hospitalBean;
	public WeibaoListAdapter(XBAWeibaoInterface activity,
			DbXBHospitalBean hospitalBean) {
		// No data is given here; the fragments supply the list later through setData.
		super(activity, null, null, null);
		wbActivity = activity;
		this.hospitalBean = hospitalBean;
		userDbManager = UserDbManager.instance(activity);
	}
	public DbXBHospitalBean getHospitalBean() {
		return hospitalBean;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view is rebuilt when it has no tag, or when its tag's holder has no brandID,
		// meaning the view was not built by this method.
		ViewHolder holder = view == null ? null : (ViewHolder) view.getTag();
		if (view == null || holder == null || holder.brandID == null) {
			holder = new ViewHolder(wbActivity, this);
			view = inflater.inflate(R.layout.item_weibao_list, null);
			holder.brandID = (TextView)view.findViewById(R.id.brand_id);
			holder.categoryNameID = (TextView)view.findViewById(R.id.categoryname_id);
			holder.equipmentType = (TextView)view.findViewById(R.id.equipment_type);
			holder.period = (TextView)view.findViewById(R.id.period);
			holder.model = (TextView)view.findViewById(R.id.model);
			holder.isRepair = (TextView)view.findViewById(R.id.is_repair);
			
			holder.status2 = (TextView)view.findViewById(R.id.status_2);
			holder.status3 = (TextView)view.findViewById(R.id.status_3);
			holder.endTime = (TextView)view.findViewById(R.id.end_time);
			holder.yearUpkeepRemainTime = (TextView)view.findViewById(R.id.yearupkeepremaintime);
			holder.equipmentCode = (TextView)view.findViewById(R.id.equipment_code);
			holder.repair = view.findViewById(R.id.repair);
			holder.repairNo = view.findViewById(R.id.repairno);
			holder.isRenewal = view.findViewById(R.id.is_renewal);
			holder.line = view.findViewById(R.id.line);
			view.setTag(holder);
		} 
		// Only the first row hides its divider.
		if(position == 0){
			holder.line.setVisibility(View.GONE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
		final DbXBDeviceBean item = (DbXBDeviceBean) getItem(position);
		
		// Shows the remaining maintenance count, for example 3 becomes "剩余3次".
		holder.yearUpkeepRemainTime.setText("剩余"+item.getYearUpkeepRemainTime()+"次");
		holder.endTime.setText(item.getEndTimeStr());
		holder.equipmentCode.setText(item.getEquipmentCode());
		holder.model.setText(item.getModel());
		holder.init(item);
		String status = item.getStatus();
		String isRepair = item.getIsRepair();
		// Every visibility is set in both branches because rows are recycled, and otherwise a
		// badge from an earlier item would stay visible.
		if("1".equals(isRepair)){
			holder.isRepair.setVisibility(View.VISIBLE);
		}else{
			holder.isRepair.setVisibility(View.GONE);
		}
		if("2".equals(status)){
			holder.status2.setVisibility(View.VISIBLE);
		}else{
			holder.status2.setVisibility(View.GONE);
		}
		if("3".equals(status)){
			holder.status3.setVisibility(View.VISIBLE);
		}else{
			holder.status3.setVisibility(View.GONE);
		}
		
		// Exactly one action wins: status "3" with isRenewal "1" shows renewal; status "2" with
		// isRepair "0" shows repair; anything else shows repairNo. For example, status "2" with
		// isRepair "1" shows repairNo alongside the isRepair badge.
		if("3".equals(status)&&("1".equals(item.getIsRenewal()))){
			holder.isRenewal.setVisibility(View.VISIBLE);
			holder.repair.setVisibility(View.GONE);
			holder.repairNo.setVisibility(View.GONE);
			// The listener is set again on every bind so that it captures this row's final item
			// and not one from a recycled row.
			holder.isRenewal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(wbActivity, XBAWeibaoApplyAgainActivity.class);
					// This writes into the shared hospital bean before it is put into the intent,
					// so it keeps this equipment ID afterwards.
					hospitalBean.setRenewalEquipmentID(item.getEquipmentID());
					intent.putExtra("INTENT_DATA", hospitalBean);
					intent.putExtra("INTENT_DATA1", item);
					wbActivity.startActivityForResult(intent, 1);
				}
			});
		}else{
			holder.isRenewal.setVisibility(View.GONE);
			if("2".equals(status)&&"0".equals(isRepair)){
				holder.repair.setVisibility(View.VISIBLE);
				holder.repairNo.setVisibility(View.GONE);
				holder.repair.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String equipmentID = item.getEquipmentID();
					// The key suffix is "e" plus the ID, or empty when the ID is empty; ID "12"
					// gives "e12".
					String keyUpdate = UserInterface.getInterfaceKey(106, TextUtils.isEmpty(equipmentID) ? ""
							: "e"+ equipmentID);
					// 预填维修录入页所需的医院和设备信息
					DbXBDeviceBean deviceBean = new DbXBDeviceBean();
					// Hospital contact and address fields are copied only when a hospital is set,
					// while the device fields are always copied.
					if (hospitalBean != null) {
						deviceBean.setContactsPhoneReal(hospitalBean.getContactPhone());
						deviceBean.setContacts(hospitalBean.getContacts());
						deviceBean.setAddressDetail(hospitalBean.getAddress());
						deviceBean.setArea(hospitalBean.getArea());
						deviceBean.setHospitalNameReal(hospitalBean.getHospitalName());
					}
					deviceBean.setModel(item.getModel());
					deviceBean.setBrandNameReal(item.getBrandID());
					deviceBean.setRecordIDReal(item.getCategoryNameID());
					deviceBean.setCategoryID(item.getCategoryID());
					deviceBean.setEquipmentID(equipmentID);
					deviceBean.setIsMaintenance("1");
					// The draft is stored before startActivity is called.
					userDbManager.saveSimpleData(keyUpdate, deviceBean);
					Intent intent = new Intent();
					intent.setClass(wbActivity, XBAFixEntryActivity.class);
					intent.putExtra("INTENT_DATA2", "1");
					intent.putExtra("INTENT_DATA4", equipmentID);
					wbActivity.startActivity(intent);
					
				}
			  });
			}else{
				holder.repairNo.setVisibility(View.VISIBLE);
				holder.repair.setVisibility(View.GONE);
			}
		}
		return view;
	}

	
	/**
	 * Listeners read the field when clicked, so a new bean applies even to rows bound before this
	 * call.
	 */
	public void setHospitalBean(DbXBHospitalBean hospitalBean) {
		this.hospitalBean = hospitalBean;
	}
}
