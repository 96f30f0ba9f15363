/*
 * Holds one brand record as plain string fields with getters and setters and no logic of its own;
 * every value, including the creation time and the valid and often-used flags, is stored as text
 * exactly as set. It extends BaseResponseBean and is Serializable, so it can be carried as a
 * response payload or inside the brand list of DbXBCategoryName, which indexes brands by brandID.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

public class DbXBBrand extends BaseResponseBean implements Serializable {

	/**
	 * Fixed version stamp for Java serialization; keeping it unchanged lets stored or passed
	 * instances be read back after compatible field changes, while changing it makes older
	 * serialized copies fail to load.
	 */
	private static final long serialVersionUID = 120219289573796853L;

	/**
	 * 品牌库信息
	 */
	private String address;// 联系地址
	/**
	 * Key under which DbXBCategoryName.getBrandMap files this brand; two brands with the same
	 * value collide there, and only the later one is kept.
	 */
	private String brandID;// 品牌ID
	private String brandName;// 品牌名称
	private String categoryId;// 分类名称id
	private String contacts;// 联系人
	private String createTime;// 创建时间
	private String createUser;// 创建人id
	private String dept;// 部门
	private String isValid;// 是否有效
	private String oftenUse;// 是否常用
	private String phone;// 联系电话
	private String position;// 职位
	private String recordId;

	public String getAddress() {

		return address;
	}

	public String getBrandID() {

		return brandID;
	}

	public String getBrandName() {

		return brandName;
	}

	public String getCategoryId() {

		return categoryId;
	}

	public String getContacts() {

		return contacts;
	}

	public String getCreateTime() {

		return createTime;
	}

	public String getCreateUser() {

		return createUser;
	}

	public String getDept() {

		return dept;
	}

	public String getIsValid() {

		return isValid;
	}

	public String getOftenUse() {

		return oftenUse;
	}

	public String getPhone() {

		return phone;
	}

	public String getPosition() {

		return position;
	}

	public String getRecordId() {

		return recordId;
	}

	public void setAddress(String address) {

		this.address = address;
	}

	public void setBrandID(String brandID) {

		this.brandID = brandID;
	}

	public void setBrandName(String brandName) {

		this.brandName = brandName;
	}

	public void setCategoryId(String categoryId) {

		this.categoryId = categoryId;
	}

	public void setContacts(String contacts) {

		this.contacts = contacts;
	}

	public void setCreateTime(String createTime) {

		this.createTime = createTime;
	}

	public void setCreateUser(String createUser) {

		this.createUser = createUser;
	}

	public void setDept(String dept) {

		this.dept = dept;
	}

	public void setIsValid(String isValid) {

		this.isValid = isValid;
	}

	public void setOftenUse(String oftenUse) {

		this.oftenUse = oftenUse;
	}

	public void setPhone(String phone) {

		this.phone = phone;
	}

	public void setPosition(String position) {

		this.position = position;
	}

	public void setRecordId(String recordId) {

		this.recordId = recordId;
	}
}
