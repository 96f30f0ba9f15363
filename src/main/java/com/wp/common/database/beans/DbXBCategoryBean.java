/*
 * Describes one device category and the model entries under it, each a DbXBCategoryName that
 * carries its own brands in turn. Besides plain string accessors, it offers a lookup from a
 * model's record ID to the model. That map is built lazily from the list and cached in a field, so
 * the list stays the data that gets set and the map is derived from it.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DbXBCategoryBean extends BaseResponseBean implements Serializable {

	/**
	 * Fixed serialization version; changing it stops older serialized copies of this class from
	 * loading.
	 */
	private static final long serialVersionUID = -4816953408392314711L;

	/**
	 * 设备数据字典信息
	 */
	private String categoryID;// 设备分类ID
	private String categoryName;// 分类名称
	private String createTime;// 创建时间
	private String createUser;// 创建人id
	private String createUserName;// 创建人
	private String isValid;// 是否有效
	private String remark;// 分类描述

	/**
	 * Source for getCategoryNameMap; replacing it through the setter leads to a rebuild only if
	 * the new list's size differs from the cached map's size.
	 */
	private ArrayList<DbXBCategoryName> categoryNameList;
	private HashMap<String, DbXBCategoryName> categoryNameMap;

	public String getCategoryID() {

		return categoryID;
	}

	public String getCategoryName() {

		return categoryName;
	}

	public ArrayList<DbXBCategoryName> getCategoryNameList() {

		return categoryNameList;
	}

	/**
	 * Rebuilds only when the cache is null or its size differs from the list, so swapping an entry
	 * without changing the count returns the old map. Example: 3 models with distinct recordIDs
	 * give a 3-entry map that is reused on later calls. If two models share a recordID, the later
	 * one wins and the map holds 2 entries, so it is rebuilt on every call. A null element throws
	 * NullPointerException.
	 */
	public HashMap<String, DbXBCategoryName> getCategoryNameMap() {
		if (categoryNameList != null) {
			if (categoryNameMap == null || categoryNameMap.size() != categoryNameList.size()) {
				categoryNameMap = new HashMap<String, DbXBCategoryName>();
				DbXBCategoryName categoryName;
				for (int i = 0; i < categoryNameList.size(); i++) {
					categoryName = categoryNameList.get(i);
					categoryNameMap.put(categoryName.getRecordID(), categoryName);
				}
			}
		} else {
			// With no list there is nothing to index, so a map given through setCategoryNameMap is
			// dropped and null is returned.
			categoryNameMap = null;
		}
		return categoryNameMap;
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

	public String getRemark() {

		return remark;
	}

	public void setCategoryID(String categoryID) {

		this.categoryID = categoryID;
	}

	public void setCategoryName(String categoryName) {

		this.categoryName = categoryName;
	}

	public void setCategoryNameList(ArrayList<DbXBCategoryName> categoryNameList) {

		this.categoryNameList = categoryNameList;
	}

	public void setCategoryNameMap(HashMap<String, DbXBCategoryName> categoryNameMap) {

		this.categoryNameMap = categoryNameMap;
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

	public void setRemark(String remark) {

		this.remark = remark;
	}
}
