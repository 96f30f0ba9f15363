/*
 * Models one hospital device with many string fields, most of them plain get/set pairs. Several
 * pairs carry the same meaning under two names, such as address and area or hospitalName and
 * hospName. For each pair, a "Real" getter returns the first field unless TextUtils.isEmpty finds
 * it null or empty, and then falls back to the second. The matching "Real" setter writes both
 * fields at once, so either name reads the new value afterwards. isMaintenance is a local
 * selection flag that defaults to "0".
 */
package com.wp.common.database.beans;

import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

public class DbXBDeviceBean extends BaseResponseBean implements Serializable {

	/**
	 * Fixed serialization version; changing it stops previously serialized copies of this class
	 * from loading.
	 */
	private static final long serialVersionUID = -8017501707053110617L;
	/**
	 * 医院设备信息
	 */
	private String address;// 所在地址
	private String addressDetail;// 地址详情
	private String area;// 地区
	private String brandID;// 品牌ID
	/**
	 * Separate from brandID; neither setBrandID nor setBrandNameReal touches it.
	 */
	private String brandIDStr;// 原始品牌ID
	private String brandName;// 品牌名称
	private String buyTime;// 购买时间
	private String categoryID;// 分类ID
	private String categoryIDStr;// 原始分类ID
	private String categoryName;// 分类名称
	private String categoryNameID;// 型号ID/名称
	private String categoryNameStr;// 原始型号名称
	private String contacts;// 联系人
	private String contactsPhone;// 联系人电话
	private String createTime;// 创建时间
	private String declarationType;// 设备类型
	private String deviceCode;// 设备二维码
	private String deviceID;// 设备唯一码
	/**
	 * endTime, endTimeStr and period are stored independently; no method here reconciles them.
	 */
	private String endTime;// 服务期有效期
	private String endTimeStr;// 服务期有效期--设备信息页面返回
	private String engineerID;// 工程师ID
	private String equipmentCode;// 设备编号
	private String equipmentID;// 设备ID
	private String equipmentType;// 设备类型
	private String factoryCode;// 出厂编号
	/**
	 * Linked to hospitalName only through getHospitalNameReal and setHospitalNameReal.
	 */
	private String hospName;// 医院名称
	private String hospitalName;// 医院名称 当前医院
	private String image1;// 设备图片
	private String image2;// 设备图片
	private String image3;// 设备图片
	private String isRenewal;// 是否具备续保资质
	/**
	 * Kept as text; nothing here checks it against the values listed in its comment.
	 */
	private String isRepair;// 医院类型 （0，日常维修  1，故障维修）
	private String isValid;// 是否有效
	private String model;// 型号
	private String name;// 设备名称
	private String offerRewardAsk;// 悬赏保修备注
	/**
	 * Money kept as text; no parsing or rounding happens here.
	 */
	private String offerRewardMoney;// 悬赏费用
	private String olddevicerecover;// 旧件回收 0否，1、是 ，2、第三方
	private String orderID;// 设备关联的订单ID
	private String period;// 服务期有效期
	private String phone;// 电话
	private String recordID;// 当前设备ID
	private String remark;// 备注
	private String status;// 设备状态
	private String warrantyStatus;// 保修状态
	/**
	 * A count stored as a String; nothing here parses it, so a caller must convert it before doing
	 * arithmetic.
	 */
	private String yearUpkeepRemainTime;// 保养剩余次数

	/**
	 * Starts as "0" rather than null, so a new bean reads as not selected until setIsMaintenance
	 * changes it; no other method touches it.
	 */
	private String isMaintenance = "0";// 是否选择，0：没有，1：选中 编辑临时标记使用

	public String getAddress() {
		return address;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	/**
	 * 返回 address 字段，为空时返回 area 字段
	 */
	public String getAddressReal() {
		// TextUtils.isEmpty covers both null and "", so address "" with area "Ward 3" returns
		// "Ward 3"; if both are empty, area's value, null or "", is returned.
		if (TextUtils.isEmpty(address)) {
			return area;
		} else {
			return address;
		}
	}

	public String getArea() {
		return area;
	}

	public String getBrandID() {
		return brandID;
	}
	
	public String getBrandIDStr() {
		return brandIDStr;
	}

	public String getBrandName() {
		return brandName;
	}
	
	/**
	 * 返回 brandName 字段，为空时返回 brandID 字段
	 */
	public String getBrandNameReal() {
		// Example: brandName null and brandID "B7" returns "B7", so the result may be an ID rather
		// than a name.
		if (TextUtils.isEmpty(brandName)) {
			return brandID;
		} else {
			return brandName;
		}
	}

	public String getBuyTime() {
		return buyTime;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public String getCategoryIDStr() {
		return categoryIDStr;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryNameID() {
		return categoryNameID;
	}
	
	public String getCategoryNameStr() {
		return categoryNameStr;
	}

	public String getContacts() {
		return contacts;
	}

	public String getContactsPhone() {
		return contactsPhone;
	}

	/**
	 * 返回 contactsPhone 字段，为空时返回 phone 字段
	 */
	public String getContactsPhoneReal() {
		// Falls back to phone when contactsPhone is null or empty; if both are empty, phone's
		// value is returned as it is.
		if (TextUtils.isEmpty(contactsPhone)) {
			return phone;
		} else {
			return contactsPhone;
		}
	}

	public String getCreateTime() {

		return createTime;
	}

	public String getDeclarationType() {

		return declarationType;
	}

	public String getDeviceCode() {

		return deviceCode;
	}

	public String getDeviceID() {

		return deviceID;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public String getEngineerID() {
		return engineerID;
	}

	public String getEquipmentCode() {
		return equipmentCode;
	}

	public String getEquipmentID() {

		return equipmentID;
	}

	public String getEquipmentType() {

		return equipmentType;
	}

	public String getFactoryCode() {

		return factoryCode;
	}

	public String getHospName() {

		return hospName;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	/**
	 * Prefers hospitalName and falls back to hospName when it is null or empty, the same way the
	 * other Real getters work.
	 */
	public String getHospitalNameReal() {
		if (TextUtils.isEmpty(hospitalName)) {
			return hospName;
		} else {
			return hospitalName;
		}
	}

	public String getImage1() {

		return image1;
	}

	public String getImage2() {

		return image2;
	}

	public String getImage3() {

		return image3;
	}

	public String getIsMaintenance() {
		return isMaintenance;
	}

	public String getIsRenewal() {
		return isRenewal;
	}

	public String getIsRepair() {

		return isRepair;
	}

	public String getIsValid() {

		return isValid;
	}

	public String getModel() {

		return model;
	}

	public String getName() {

		return name;
	}

	public String getOfferRewardAsk() {
		return offerRewardAsk;
	}

	public String getOfferRewardMoney() {
		return offerRewardMoney;
	}

	public String getOlddevicerecover() {

		return olddevicerecover;
	}

	public String getOrderID() {

		return orderID;
	}

	public String getPeriod() {

		return period;
	}

	public String getPhone() {
		return phone;
	}

	public String getRecordID() {
		return recordID;
	}

	/**
	 * 返回 recordID 字段，为空时返回 categoryNameID 字段
	 */
	public String getRecordIDReal() {
		// Falls back to categoryNameID, a different field, so the result alone does not show which
		// field supplied it.
		if (TextUtils.isEmpty(recordID)) {
			return categoryNameID;
		} else {
			return recordID;
		}
	}

	public String getRemark() {
		return remark;
	}

	public String getStatus() {

		return status;
	}

	public String getWarrantyStatus() {
		return warrantyStatus;
	}

	public String getYearUpkeepRemainTime() {
		return yearUpkeepRemainTime;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	/**
	 * Writes both fields, so getAddressReal returns this value whichever field it reads; passing
	 * null or "" clears both, and getAddressReal then returns that empty value.
	 */
	public void setAddressReal(String address) {
		this.address = address;
		this.area = address;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setBrandID(String brandID) {

		this.brandID = brandID;
	}

	public void setBrandIDStr(String brandIDStr) {
		this.brandIDStr = brandIDStr;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	/**
	 * Also overwrites brandID with the name, so after this call getBrandID returns the name text,
	 * not an ID.
	 */
	public void setBrandNameReal(String brandName) {
		this.brandName = brandName;
		this.brandID = brandName;
	}

	public void setBuyTime(String buyTime) {

		this.buyTime = buyTime;
	}

	public void setCategoryID(String categoryID) {

		this.categoryID = categoryID;
	}

	public void setCategoryIDStr(String categoryIDStr) {
		this.categoryIDStr = categoryIDStr;
	}

	public void setCategoryName(String categoryName) {

		this.categoryName = categoryName;
	}

	public void setCategoryNameID(String categoryNameID) {

		this.categoryNameID = categoryNameID;
	}

	public void setCategoryNameStr(String categoryNameStr) {
		this.categoryNameStr = categoryNameStr;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public void setContactsPhone(String contactsPhone) {
		this.contactsPhone = contactsPhone;
	}

	/**
	 * Sets phone and contactsPhone together so that getContactsPhoneReal and both plain getters
	 * agree.
	 */
	public void setContactsPhoneReal(String phone) {
		this.phone = phone;
		this.contactsPhone = phone;
	}

	public void setCreateTime(String createTime) {

		this.createTime = createTime;
	}

	public void setDeclarationType(String declarationType) {

		this.declarationType = declarationType;
	}

	public void setDeviceCode(String deviceCode) {

		this.deviceCode = deviceCode;
	}

	public void setDeviceID(String deviceID) {

		this.deviceID = deviceID;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

	public void setEngineerID(String engineerID) {
		this.engineerID = engineerID;
	}

	public void setEquipmentCode(String equipmentCode) {
		this.equipmentCode = equipmentCode;
	}

	public void setEquipmentID(String equipmentID) {

		this.equipmentID = equipmentID;
	}

	public void setEquipmentType(String equipmentType) {

		this.equipmentType = equipmentType;
	}

	public void setFactoryCode(String factoryCode) {

		this.factoryCode = factoryCode;
	}

	public void setHospName(String hospName) {

		this.hospName = hospName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	/**
	 * Keeps hospitalName and hospName equal, so getHospitalNameReal returns this value.
	 */
	public void setHospitalNameReal(String hospitalName) {
		this.hospitalName = hospitalName;
		this.hospName = hospitalName;
	}

	public void setImage1(String image1) {

		this.image1 = image1;
	}

	public void setImage2(String image2) {

		this.image2 = image2;
	}

	public void setImage3(String image3) {

		this.image3 = image3;
	}

	/**
	 * Accepts any string; only "0" and "1" are described in the field's comment, and nothing here
	 * enforces them.
	 */
	public void setIsMaintenance(String isMaintenance) {
		this.isMaintenance = isMaintenance;
	}

	public void setIsRenewal(String isRenewal) {
		this.isRenewal = isRenewal;
	}

	public void setIsRepair(String isRepair) {

		this.isRepair = isRepair;
	}

	public void setIsValid(String isValid) {

		this.isValid = isValid;
	}

	public void setModel(String model) {

		this.model = model;
	}

	public void setName(String name) {

		this.name = name;
	}

	public void setOfferRewardAsk(String offerRewardAsk) {
		this.offerRewardAsk = offerRewardAsk;
	}

	public void setOfferRewardMoney(String offerRewardMoney) {
		this.offerRewardMoney = offerRewardMoney;
	}

	public void setOlddevicerecover(String olddevicerecover) {

		this.olddevicerecover = olddevicerecover;
	}

	public void setOrderID(String orderID) {

		this.orderID = orderID;
	}

	public void setPeriod(String period) {

		this.period = period;
	}

	public void setPhone(String phone) {

		this.phone = phone;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	/**
	 * Copies the value into categoryNameID as well, so getCategoryNameID afterwards returns this
	 * record ID.
	 */
	public void setRecordIDReal(String recordID) {
		this.recordID = recordID;
		this.categoryNameID = recordID;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(String status) {

		this.status = status;
	}

	public void setWarrantyStatus(String warrantyStatus) {
		this.warrantyStatus = warrantyStatus;
	}

	public void setYearUpkeepRemainTime(String yearUpkeepRemainTime) {
		this.yearUpkeepRemainTime = yearUpkeepRemainTime;
	}
}
