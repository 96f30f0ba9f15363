/*
 * Holds the views of one device row and binds a DbXBDeviceBean to them, letting the user pick
 * equipment type, period, category, category name and brand from list dialogs shown by the
 * activity. Construction caches skill data from NormalDbManager and the equipment type and period
 * lists parsed from JSON in UserDbManager, asking the activity to query them when nothing is
 * stored. Category, name and brand form a cascade: picking a category fills nameAllList, picking a
 * name fills brandAllList, and a changed pick clears the lower levels on both the views and the
 * item. Each pick writes its ID into the item and calls notifyDataSetChanged, and init(int) must
 * run after the view fields are assigned.
 */
package com.norneto.xiuyixiu.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.beans.DbEquipmentPeriodBean;
import com.wp.common.database.beans.DbEquipmentTypeBean;
import com.wp.common.database.beans.DbXBBrand;
import com.wp.common.database.beans.DbXBCategoryBean;
import com.wp.common.database.beans.DbXBCategoryName;
import com.wp.common.database.beans.DbXBDeviceBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.xiuyixiu.activity.XBAWeibaoInterface;
import com.norneto.xiuyixiu.logics.ManagerOfListEdit;
import com.norneto.xiuyixiu.services.AsyncService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ViewHolder
{
	XBAWeibaoInterface activity;

	public TextView title;

	public View repair;

	public View showInfo;

	public View titleDelete;

	public View titleOut;

	public View repairNo;

	public TextView period;//年检

	public TextView equipmentType;

	public TextView brandID;

	public TextView model;

	public TextView categoryNameID;

	public EditText categoryID;

	public TextView status2;

	public TextView status3;

	public TextView isRepair;

	public View line;
	public TextView yearUpkeepRemainTime;
	public TextView equipmentCode;
	public TextView endTime;
	public View isRenewal;
	SimpleAdapter simpleAdapter;
	NormalDbManager normalDbManager;
	private UserDbManager userDbManager;

	/**
	 * Options for the brand picker, replaced by the brand list of the chosen category name, so it
	 * stays empty until a name is chosen or restored.
	 */
	ArrayList<DbXBBrand> brandAllList = new ArrayList<DbXBBrand>();

	/**
	 * Options for the category name picker, replaced by the name list of the chosen category.
	 */
	ArrayList<DbXBCategoryName> nameAllList = new ArrayList<DbXBCategoryName>();

	/**
	 * Options for the category picker, taken from index 4 of the querySkill result.
	 */
	ArrayList<BaseResponseBean> categoryAllList = new ArrayList<>();

	/** 缓存的分类数据 */
	private ArrayList<Object> result = new ArrayList<Object>();

	/** 设备类型 */
	private String equipmentTypeStr;

	/** 设备类型参数 */
	ArrayList<BaseResponseBean> equipmentTypeList = new ArrayList<>();

	/** 设备类型参数 */
	private HashMap<String, BaseResponseBean> equipmentTypeMap = new HashMap<>();

	/** 设备类型参数键 */
	private String keyEquipmentType;

	/** 设备周期 */
	private String equipmentYearStr;

	/** 设备周期参数 */
	ArrayList<BaseResponseBean> equipmentPeriodList = new ArrayList<>();

	/** 设备周期参数 */
	private HashMap<String, BaseResponseBean> equipmentPeriodMap = new HashMap<>();

	/** 设备周期参数键 */
	private String keyEquipmentYear;
	/**
	 * Only the three-argument constructor assigns this; the category name click handler calls
	 * setFocusId on it.
	 */
	ManagerOfListEdit managerOfListEdit;

	/**
	 * categoryAllList stays as initialised here until a category click or init(DbXBDeviceBean)
	 * fills it from the cached querySkill result.
	 */
	public ViewHolder(XBAWeibaoInterface activity,SimpleAdapter simpleAdapter)
	{
		this.creat( activity, simpleAdapter);
	}

	public ViewHolder(XBAWeibaoInterface activity,SimpleAdapter simpleAdapter,ManagerOfListEdit managerOfListEdit)
	{
		this.creat( activity, simpleAdapter);
		this.managerOfListEdit = managerOfListEdit;
		// A null result means no skill data is stored locally, so AsyncService is started with
		// async_key 2 instead of filling categoryAllList.
		ArrayList<Object> list = normalDbManager.querySkill(null);
		if (list != null)
		{
			categoryAllList = (ArrayList<BaseResponseBean>) list.get(4);
		}
		else
		{
			Intent intent=new Intent();
			intent.setClass(activity, AsyncService.class);
			intent.putExtra("async_key", 2);
			activity.startService(intent);
		}
	}

	/**
	 * Shared by both constructors: sets the activity, adapter and database managers, derives the
	 * storage keys, then loads the cached data.
	 */
	private void creat(XBAWeibaoInterface activity,SimpleAdapter simpleAdapter)
	{
		this.activity = activity;
		this.simpleAdapter = simpleAdapter;
		normalDbManager = NormalDbManager.instance(activity);
		userDbManager = UserDbManager.instance(activity);

		// These keys are the ones getData passes to querySimpleData to read the stored equipment
		// type and period JSON.
		keyEquipmentType = UserInterface.getInterfaceKey(137, null);
		keyEquipmentYear = UserInterface.getInterfaceKey(138, null);

		getData();
	}

	/**
	 * When either JSON string is empty the activity is asked to query it and the matching list and
	 * map stay empty. Types are mapped by recordID and periods by dictionaryValue, the same values
	 * the pickers in initSimple store on the item, so init(DbXBDeviceBean) can turn stored IDs
	 * back into names.
	 */
	private void getData()
	{
		result = normalDbManager.querySkill(null);

		equipmentTypeStr = userDbManager.querySimpleData(keyEquipmentType);
		equipmentTypeList.clear();
		if (TextUtils.isEmpty(equipmentTypeStr))
		{
			activity.queryEquipmentType();
		}
		else
		{
			Type type = new TypeToken<ArrayList<DbEquipmentTypeBean>>()
			{}.getType();
			// The parsed list replaces the list object, so the clear() above only matters when
			// nothing is stored.
			equipmentTypeList = DbEquipmentTypeBean.gsonToBeans(type, equipmentTypeStr, null);
		}
		equipmentTypeMap.clear();
		for (BaseResponseBean baseResponseBean : equipmentTypeList)
		{
			DbEquipmentTypeBean bean = (DbEquipmentTypeBean) baseResponseBean;
			equipmentTypeMap.put(bean.getRecordID(), bean);
		}

		equipmentYearStr = userDbManager.querySimpleData(keyEquipmentYear);
		equipmentPeriodList.clear();
		if (TextUtils.isEmpty(equipmentYearStr))
		{
			activity.queryEquipmentYear();
		}
		else
		{
			Type type = new TypeToken<ArrayList<DbEquipmentPeriodBean>>()
			{}.getType();
			equipmentPeriodList = DbEquipmentPeriodBean.gsonToBeans(type, equipmentYearStr, null);
		}
		equipmentPeriodMap.clear();
		for (BaseResponseBean baseResponseBean : equipmentPeriodList)
		{
			DbEquipmentPeriodBean bean = (DbEquipmentPeriodBean) baseResponseBean;
			equipmentPeriodMap.put(bean.getDictionaryValue(), bean);
		}
	}

	/**
	 * position indexes brandAllList: it is the dialog row, or 0 when initCategeryName finds a
	 * single brand. The view shows the brand name and keeps the brand ID as its tag.
	 */
	final void initBrand(DbXBDeviceBean item, int position)
	{
		DbXBBrand dbXBBrand = brandAllList.get(position);
		if (dbXBBrand != null)
		{
			String brandName = dbXBBrand.getBrandName();
			String brandID = dbXBBrand.getBrandID();

			this.brandID.setText(brandName);
			this.brandID.setTag(brandID);

			item.setBrandID(brandID);
		}
		else
		{
			// Here brandID is the view field, since the local string of that name only exists in
			// the other branch.
			brandID.setText(null);
			brandID.setTag(null);
		}
	}

	/**
	 * The old tag of the category view is read before it is overwritten, to detect a real change.
	 * Example: tag "A" and a pick with ID "B" clears the name and brand on the views and the item
	 * and empties brandAllList; picking "A" again keeps them. A first pick, with a null tag,
	 * always counts as a change.
	 */
	final void initCategery(DbXBDeviceBean item, int position)
	{
		BaseResponseBean baseResponseBean = categoryAllList.get(position);
		if (baseResponseBean != null)
		{
			Object tag = categoryID.getTag();

			DbXBCategoryBean dbXBCategoryBean = (DbXBCategoryBean) baseResponseBean;
			nameAllList = dbXBCategoryBean.getCategoryNameList();

			String categoryName = dbXBCategoryBean.getCategoryName();
			String categoryID = dbXBCategoryBean.getCategoryID();

			this.categoryID.setText(categoryName);
			this.categoryID.setTag(categoryID);

			item.setCategoryID(categoryID);
			// categoryID here is the local ID string, not the view field.
			if (!categoryID.equals(tag))
			{
				categoryNameID.setText(null);
				categoryNameID.setTag(null);
				item.setCategoryNameID(null);

				brandID.setText(null);
				brandID.setTag(null);
				item.setBrandID(null);
				brandAllList = new ArrayList<DbXBBrand>();
			}

			// A category with exactly one name selects it at once, which can in turn auto-select a
			// single brand.
			if (nameAllList.size() == 1)
			{
				initCategeryName(item, 0);
			}
		}
		else
		{
			nameAllList.clear();
			brandAllList.clear();
			categoryID.setText(null);
			categoryID.setTag(null);
		}
	}

	/**
	 * Same pattern one level down: the old tag of the name view decides whether the chosen brand
	 * is cleared, and a single brand is selected at once.
	 */
	final void initCategeryName(DbXBDeviceBean item, int position)
	{
		DbXBCategoryName dbXBCategoryName = nameAllList.get(position);
		if (dbXBCategoryName != null)
		{
			Object tag = categoryNameID.getTag();

			brandAllList = dbXBCategoryName.getBrandList();

			String name = dbXBCategoryName.getName();
			String recordID = dbXBCategoryName.getRecordID();

			categoryNameID.setText(name);
			categoryNameID.setTag(recordID);

			item.setCategoryNameID(recordID);
			if (!recordID.equals(tag))
			{
				brandID.setText(null);
				brandID.setTag(null);
				item.setBrandID(null);
			}
			if (brandAllList.size() == 1)
			{
				initBrand(item, 0);
			}
		}
		else
		{
			brandAllList.clear();
			categoryNameID.setText(null);
			categoryNameID.setTag(null);
		}
	}

	/**
	 * Fetches the row item from the adapter, binds it and sets the type and period listeners
	 * through initSimple, then sets the category, name and brand listeners; every listener writes
	 * into this captured item.
	 */
	public void init(int position)
	{
		final DbXBDeviceBean item = (DbXBDeviceBean) simpleAdapter.getItem(position);
		initSimple(item);
		// The category view is optional, unlike the name and brand views used below.
		if (categoryID != null)
		{
			categoryID.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Loads the categories on first use; if the database has none yet, the service
					// is started, a progress indicator is shown and no dialog opens, so the user
					// has to click again.
					if (categoryAllList.size() <= 0)
					{
						ArrayList<Object> list = normalDbManager.querySkill(null);
						if (list == null)
						{
							Intent intent=new Intent();
							intent.setClass(activity, AsyncService.class);
							intent.putExtra("async_key", 2);
							activity.startService(intent);
							activity.showProgress();
							return;
						}
						categoryAllList = (ArrayList<BaseResponseBean>) list.get(4);
					}
					activity.showCheckListDialog(categoryAllList, new OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id)
						{
							activity.dismissInfoDialog();
							initCategery(item, position);
							simpleAdapter.notifyDataSetChanged();
						}
					});
				}
			});
		}
		categoryNameID.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				categoryNameID.requestFocus();
				managerOfListEdit.setFocusId(categoryNameID.getId());
				// The name list is empty until a category is picked or restored, so the user is
				// told to choose the equipment type first.
				if(nameAllList.size() <= 0)
				{
					activity.showEnsureDialog(null,null,"请先选择设备类型");
				}
				else
				{
					activity.showCheckListDialog(nameAllList, new OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id)
						{
							activity.dismissInfoDialog();
							initCategeryName(item, position);
							simpleAdapter.notifyDataSetChanged();
						}
					});
				}

			}
		});
		brandID.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The brand list is empty until a category name is picked or restored, so the user
				// is told to fill in the two fields above first.
				if (brandAllList.size() <= 0)
				{
					activity.showEnsureDialog(null,null,"请先选择上面两条");
				}
				else{
					activity.showCheckListDialog(brandAllList, new OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id)
						{
							activity.dismissInfoDialog();
							initBrand(item, position);
							simpleAdapter.notifyDataSetChanged();
						}
					});
				}

			}
		});
	}

	/** 初始化数据 */
	public void init(DbXBDeviceBean item)
	{
		// Resets the cascade, then walks the cached data: index 3 of the querySkill result maps
		// category IDs to categories, each category maps name IDs to names, and each name maps
		// brand IDs to brands; each level is only filled when the one above matches the item. Only
		// texts are set here; tags keep whatever earlier picks left.
		if (categoryID != null)
		{
			categoryID.setText(null);

		}
		categoryNameID.setText(null);
		brandID.setText(null);
		nameAllList = new ArrayList<DbXBCategoryName>();
		brandAllList = new ArrayList<DbXBBrand>();

		if (result != null)
		{
			// categoryAllList is refreshed from the cache on every bind.
			categoryAllList = (ArrayList<BaseResponseBean>) result.get(4);

			HashMap<String, BaseResponseBean> normalMap = (HashMap<String, BaseResponseBean>) result.get(3);
			if (normalMap != null)
			{
				BaseResponseBean baseResponseBean = normalMap.get(item.getCategoryID());
				if (baseResponseBean != null)
				{
					DbXBCategoryBean category = (DbXBCategoryBean) baseResponseBean;

					nameAllList = category.getCategoryNameList();
					if (categoryID != null)
					{
						categoryID.setText(category.getCategoryName());
					}
					HashMap<String, DbXBCategoryName> categoryNameMap = category.getCategoryNameMap();
					if (categoryNameMap != null)
					{
						DbXBCategoryName categoryName = categoryNameMap.get(item.getCategoryNameID());
						if (categoryName != null)
						{
							brandAllList = categoryName.getBrandList();
							categoryNameID.setText(categoryName.getName());
							HashMap<String, DbXBBrand> brandMap = categoryName.getBrandMap();
							if (brandMap != null)
							{
								DbXBBrand brand = brandMap.get(item.getBrandID());
								if (brand != null)
								{
									brandID.setText(brand.getBrandName());
								}
							}
						}
					}
				}
			}
		}

		// An unknown or null type or period finds no map entry and sets null text, which clears
		// the view.
		String equipmentType = item.getEquipmentType();
		BaseResponseBean baseResponseBean = equipmentTypeMap.get(equipmentType);
		String equipmentTypeName = null;
		if (baseResponseBean != null)
		{
			equipmentTypeName = ((DbEquipmentTypeBean) baseResponseBean).getName();
		}
		this.equipmentType.setText(equipmentTypeName);

		String period = item.getPeriod();
		baseResponseBean = equipmentPeriodMap.get(period);
		String periodName = null;
		if (baseResponseBean != null)
		{
			periodName = ((DbEquipmentPeriodBean) baseResponseBean).getDictionaryName();
		}
		this.period.setText(periodName);

	}

	/**
	 * 设置维护的设备的设备类型和年检
	 */
	public void initSimple(final DbXBDeviceBean item)
	{
		// Binds the item first, then sets the type and period pickers; the IDs they store are the
		// keys of equipmentTypeMap and equipmentPeriodMap.
		init(item);
		equipmentType.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				activity.showCheckListDialog(equipmentTypeList, new OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						activity.dismissInfoDialog();
						// The dialog position indexes the same list that was passed to
						// showCheckListDialog.
						DbEquipmentTypeBean typeBean = (DbEquipmentTypeBean) equipmentTypeList.get(position);
						String name = typeBean.getName();
						String recordID = typeBean.getRecordID();
						equipmentType.setText(name);
						equipmentType.setTag(recordID);

						item.setEquipmentType(recordID);
						simpleAdapter.notifyDataSetChanged();
					}
				});
			}
		});
		period.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				activity.showCheckListDialog(equipmentPeriodList, new OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						activity.dismissInfoDialog();
						// The dictionaryValue stored on the item is what init(DbXBDeviceBean)
						// later looks up in equipmentPeriodMap to show the name.
						DbEquipmentPeriodBean typeBean = (DbEquipmentPeriodBean) equipmentPeriodList.get(position);
						String name = typeBean.getDictionaryName();
						String value = typeBean.getDictionaryValue();
						period.setText(name);
						period.setTag(value);

						item.setPeriod(value);
						simpleAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

}
