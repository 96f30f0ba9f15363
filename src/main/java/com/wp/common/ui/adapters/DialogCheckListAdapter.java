/*
 * Lists dialog choices from a list of any element type. getView reuses rows through a
 * DialogCheckListAdapterHolder stored as the view tag and picks the label by the item's runtime
 * type: a String is used as is, and each known bean type uses its own name getter. setData swaps
 * in a new list and refreshes the view.
 */
package com.wp.common.ui.adapters;

import com.wp.common.R;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wp.common.database.beans.DbEquipmentPeriodBean;
import com.wp.common.database.beans.DbEquipmentTypeBean;
import com.wp.common.database.beans.DbXBBrand;
import com.wp.common.database.beans.DbXBCategoryBean;
import com.wp.common.database.beans.DbXBCategoryName;
import com.wp.common.database.beans.DbXBDeliverCompanyBean;
import com.wp.common.ui.BaseActivity;

import java.util.List;

/**
 * @describe 对话框的列表适配器
 * 
 */
public class DialogCheckListAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	protected Resources resouce;
	protected BaseActivity activity;
	protected List<?> listBeans;
	public DialogCheckListAdapter(BaseActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		resouce = activity.getResources();
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return listBeans == null ? 0 : listBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list this returns the boxed position, though getCount is then 0, so the list
		// asks for no rows.
		return listBeans == null ? position : listBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DialogCheckListAdapterHolder	holder = null;
		if(convertView!=null){
			holder = (DialogCheckListAdapterHolder) convertView.getTag();
		}
		// A row is rebuilt when there is no tag or the tag lacks item2, so a foreign convertView
		// is never filled through missing views.
		if( convertView ==null ||holder == null|| holder.item2 == null){
			holder = new DialogCheckListAdapterHolder(this);
			convertView =inflater.inflate(R.layout.dialog_list_item,null);
			holder.item1 = convertView.findViewById( R.id.item1_view);
			holder.item2 = convertView.findViewById(R.id.item2_view);
			holder.name = (TextView) convertView.findViewById(R.id.name_id);
			convertView.setTag(holder);
		}
		// Types not matched below, such as that boxed Integer, keep the row's previous text.
		Object object = getItem(position);
		if(object instanceof String){
			String name = (String)object;
			holder.name.setText(name);
		}else if(object instanceof DbXBBrand){
			DbXBBrand bean = (DbXBBrand)object;
			holder.name.setText(bean.getBrandName());
		}else if(object instanceof DbXBCategoryName){
			DbXBCategoryName bean = (DbXBCategoryName)object;
			holder.name.setText(bean.getName());
		}else if(object instanceof DbXBCategoryBean){
			DbXBCategoryBean bean = (DbXBCategoryBean)object;
			holder.name.setText(bean.getCategoryName());
		}else if(object instanceof DbXBDeliverCompanyBean){
			DbXBDeliverCompanyBean bean = (DbXBDeliverCompanyBean)object;
			holder.name.setText(bean.getCompanyName());
		}else if(object instanceof DbEquipmentTypeBean){
			DbEquipmentTypeBean bean = (DbEquipmentTypeBean)object;
			holder.name.setText(bean.getName());
		}else if(object instanceof DbEquipmentPeriodBean){
			DbEquipmentPeriodBean bean = (DbEquipmentPeriodBean)object;
			holder.name.setText(bean.getDictionaryName());
		}
		return convertView;
	}
	
	
	/**
	 * 设置列表数据
	 * @param listBeans
	 */
	public void setData(List<?> listBeans) {
		// The reference is stored, not copied, so later changes to the caller's list appear after
		// the next refresh.
		this.listBeans = listBeans;
		this.notifyDataSetChanged();
	}
}
