/*
 * Represents one device model inside a category, together with the brands attached to it. Its
 * string fields have plain accessors. getBrandMap turns the brand list into a map keyed by
 * brandID, cached and rebuilt under the same size rule as the category map in DbXBCategoryBean.
 * That category map is in turn keyed by this class's recordID.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DbXBCategoryName extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = -1609463447359458283L;

	/**
	 * 设备型号信息
	 */
	private String categoryId;// 分类名称id
	private String createTime;// 创建时间
	private String createUser;// 创建人
	private String createUserName;// 创建人
	private String isValid;// 是否有效
	private String name;// 型号名称
	/**
	 * Key under which DbXBCategoryBean.getCategoryNameMap files this model, so duplicates across
	 * models keep only the later one there.
	 */
	private String recordID;// 当前信息ID
	private String remark;// 分类描述

	private ArrayList<DbXBBrand> brandList;
	private HashMap<String, DbXBBrand> brandMap;

	public ArrayList<DbXBBrand> getBrandList() {
		return brandList;
	}

	/**
	 * Rebuilds when the cache is null or its size differs from brandList. Brands sharing a brandID
	 * keep only the last, which makes the sizes differ, so the map is rebuilt on each call. A null
	 * element in the list throws NullPointerException. With brandList null it returns null and
	 * drops any map given through setBrandMap.
	 */
	public HashMap<String, DbXBBrand> getBrandMap() {
		if (brandList != null) {
			if (brandMap == null || brandMap.size() != brandList.size()) {
				brandMap = new HashMap<String, DbXBBrand>();
				DbXBBrand bean;
				for (int i = 0; i < brandList.size(); i++) {
					bean = brandList.get(i);
					brandMap.put(bean.getBrandID(), bean);
				}
			}
		} else {
			brandMap = null;
		}
		return brandMap;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreateUser() {
		return createUser;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public String getIsValid() {
		return isValid;
	}

	public String getName() {
		return name;
	}

	public String getRecordID() {
		return recordID;
	}

	public String getRemark() {
		return remark;
	}

	public void setBrandList(ArrayList<DbXBBrand> brandList) {
		this.brandList = brandList;
	}

	public void setBrandMap(HashMap<String, DbXBBrand> brandMap) {
		this.brandMap = brandMap;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
