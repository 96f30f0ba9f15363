/*
 * Holds one order record as a data bean that extends BaseResponseBean and can be passed through
 * Java serialization. Most members store or return a single field unchanged. Three getters do
 * more: getAllMoney prefers hosPayMoney over allMoney, getAvgSatisFied writes 0 into a null rating
 * before returning it, and getHospitalNameFinal falls back from hospName to hospitalName. The
 * static getProgressInt turns a nullable Float rating into an int scaled by 100. The record also
 * refers to nested beans, including another DbXBOrderBean, three plan beans, an engineer, an
 * appraisal, an invoice and a parts list.
 */
package com.wp.common.database.beans;

import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class DbXBOrderBean extends BaseResponseBean implements Serializable
{
	/**
	 * Treats null as 0, multiplies by 100 and lets the int cast truncate toward zero: 0.875f gives
	 * 87.5, which becomes 87, and -0.875f becomes -87 rather than -88. Under Java's narrowing
	 * rules NaN becomes 0, and a product beyond the int range saturates, so anything above about
	 * 21474836.47 returns Integer.MAX_VALUE. Reassigning the parameter only changes the local
	 * copy, never the caller's value. Any Float rating of this bean can be passed in, including
	 * the ones whose getters return null.
	 */
	public static int getProgressInt(Float value)
	{
		if (value == null)
			value = 0f;
		return (int) (value * 100);
	}

	/**
	 * Fixed so that already serialized instances still match this class; changing it makes reading
	 * them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -8017501707053110617L;

	/**
	 * When non-null, this amount replaces allMoney as the result of getAllMoney. getHosPayMoney
	 * returns it directly, so the two getters can return different values.
	 */
	private BigDecimal hosPayMoney;
	private String offerRewardAsk;
	private String addressDetail;
	private String hospitalName;
	private BigDecimal flatOrderMoney;
	private String remark;
	private String brandName;
	private String name;
	private String isMaintenance;
	private String categoryIDName;
	private String contactsPhone;
	private String hospitalid;
	private String orderCode;
	private String categoryID;
	private String model;
	private String orderType;
	private String createTime;
	private String engineerName;
	private String area;
	/**
	 * Boxed, so it can be null. Unboxing it, for example comparing it with an int literal through
	 * ==, then throws NullPointerException.
	 */
	private Integer orderStatus;
	private String recordID;
	private String recordIDName;
	private String billID;
	private String hospName;
	private String engineerPhone;
	private String engineerid;
	private String officeName;
	private String repairPosition;
	private String brandNameName;
	/**
	 * Flags such as this one, isValid and isMaintenance are kept as strings with whatever value
	 * the data supplies, so callers must compare them with equals rather than treat them as
	 * booleans.
	 */
	private String isCancel;
	private String orderID;
	/**
	 * Held apart from engineerid, engineerName and engineerPhone; nothing in this class copies
	 * values between the nested bean and those fields.
	 */
	private DbXBEnginerBean engineer;
	private String image1;
	private String image2;
	private String image3;
	private String contacts;
	private String declarationType;
	private String deviceInputStatus;
	private String payWay;
	/**
	 * The plan IDs and the plan beans are set through separate setters, so an ID can disagree with
	 * the bean it seems to name.
	 */
	private String planFirstID;
	private String planSecondID;
	private DbXBOrderPlanBean planFirst;
	private DbXBOrderPlanBean planSecond;
	private DbXBOrderPlanBean planFinally;
	private String firstServiceWay;
	private String secondServiceWay;
	/**
	 * Only visible through getAllMoney while hosPayMoney is null.
	 */
	private BigDecimal allMoney;
	/**
	 * Nullable like the other Float ratings below. Only this one is replaced by 0 inside its
	 * getter; the rest can come back null and need a null check or getProgressInt.
	 */
	private Float avgSatisFied;
	private Float deviceClean;
	private Float majorSkill;
	private Float serviceAttitude;
	private Float timesLiness;
	private Float useCondition;
	private BigDecimal terraceAwardMoney;
	private DbXBAppraise appraise;
	/**
	 * Shared by reference through its getter and setter, so a caller editing the returned list
	 * edits this order's list.
	 */
	private ArrayList<DbXBPart> partsList;
	private String orderDeliveryID;
	private String flatOfferStatus;
	private Invoice invoice;
	private String invoiceStatus;
	private String partsSignStatus;
	private String hospAppraiseStatus;
	private String afterSaleStatus;
	private String warrantyStatus;
	private String engineerIDs;
	private String adviseRemark;
	private String bankReceiptImg;
	private String isValid;
	private BigDecimal travelMoney;
	private BigDecimal lossMoney;
	private String engneerOrderID;
	/**
	 * A nested order of the same type, so records can form chains. For Java serialization to
	 * succeed, each non-null referenced object, this one included, must itself be serializable;
	 * the whole graph is written together.
	 */
	private DbXBOrderBean engneerOrder;
	private BigDecimal favorableMoney;
	private BigDecimal firstFlatMoney;
	private BigDecimal secondFlatMoney;
	private String recommedPhone;
	/**
	 * These amounts are Double (binary floating point), unlike the BigDecimal amounts above, so
	 * mixing the two kinds needs an explicit conversion.
	 */
	private Double partsMoney;
	private Double engOrderMoney;
	private Double handRepairMoney;
	private Double flatProfitMoney;
	private Double firstRepairMoney;
	private String olddevicerecover;
	private String oldDeliveryId;
	private BigDecimal offerRewardMoney;
	
	
	

	public String getAddressDetail()
	{
		return addressDetail;
	}

	public String getAdviseRemark()
	{
		return adviseRemark;
	}

	public String getAfterSaleStatus()
	{
		return afterSaleStatus;
	}

	/**
	 * Returns the hospital payment amount when set, otherwise the total amount.
	 */
	public BigDecimal getAllMoney()
	{
		// For example, with hosPayMoney 120 and allMoney 150 this returns 120; with hosPayMoney
		// null it returns 150. If both are null it returns null.
		if(hosPayMoney !=null){
			return hosPayMoney;
			
		}else{
			return allMoney;

		}
	}

	public DbXBAppraise getAppraise()
	{
		return appraise;
	}

	public String getArea()
	{
		return area;
	}


	public Float getAvgSatisFied()
	{
		// Writes the default into the field itself, so after the first call the bean holds 0f, and
		// any later serialization or direct field read shows 0 instead of null. Callers can
		// therefore use the result without a null check.
		if (this.avgSatisFied == null)
			this.avgSatisFied = 0f;
		return avgSatisFied;
	}

	public String getBankReceiptImg()
	{
		return bankReceiptImg;
	}

	public String getBillID()
	{
		return billID;
	}

	public String getBrandName()
	{
		return brandName;
	}

	public String getBrandNameName()
	{
		return brandNameName;
	}

	public String getCategoryID()
	{
		return categoryID;
	}

	public String getCategoryIDName()
	{
		return categoryIDName;
	}

	public String getContacts()
	{
		return contacts;
	}

	public String getContactsPhone()
	{
		return contactsPhone;
	}

	public String getCreateTime()
	{
		return createTime;
	}


	public String getDeclarationType()
	{
		return declarationType;
	}

	public Float getDeviceClean()
	{
		return deviceClean;
	}

	public String getDeviceInputStatus()
	{
		return deviceInputStatus;
	}

	public Double getEngOrderMoney() {
		return engOrderMoney;
	}


	public DbXBEnginerBean getEngineer()
	{
		return engineer;
	}

	public String getEngineerIDs()
	{
		return engineerIDs;
	}

	public String getEngineerName()
	{
		return engineerName;
	}

	public String getEngineerPhone()
	{
		return engineerPhone;
	}

	public String getEngineerid()
	{
		return engineerid;
	}

	public DbXBOrderBean getEngneerOrder() {
		return engneerOrder;
	}

	public String getEngneerOrderID() {
		return engneerOrderID;
	}

	public BigDecimal getFavorableMoney() {
		return favorableMoney;
	}



	public String getFirstServiceWay() {
		return firstServiceWay;
	}

	public String getFlatOfferStatus()
	{
		return flatOfferStatus;
	}

	public BigDecimal getFlatOrderMoney() {
		return flatOrderMoney;
	}

	public BigDecimal getFirstFlatMoney() {
		return firstFlatMoney;
	}

	public Double getFirstRepairMoney() {
		return firstRepairMoney;
	}

	public BigDecimal getSecondFlatMoney() {
		return secondFlatMoney;
	}

	public Double getFlatProfitMoney() {
		return flatProfitMoney;
	}

	public Double getHandRepairMoney() {
		return handRepairMoney;
	}

	/**
	 * Returns the raw field, which may be null even when getAllMoney returns a value.
	 */
	public BigDecimal getHosPayMoney() {
		return hosPayMoney;
	}

	public String getHospAppraiseStatus()
	{
		return hospAppraiseStatus;
	}

	public String getHospName()
	{
		return hospName;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	/**
	 * TextUtils.isEmpty is true for both null and a zero-length string, so in either case this
	 * falls back to hospitalName, which may itself be null. A hospName of only spaces is not empty
	 * and is returned as is.
	 */
	public String getHospitalNameFinal()
	{
		String hospName = getHospName();
		if (TextUtils.isEmpty(hospName))
			return getHospitalName();
		else
			return hospName;
	}

	public String getHospitalid() {
		return hospitalid;
	}

	public String getImage1()
	{
		return image1;
	}

	public String getImage2()
	{
		return image2;
	}

	public String getImage3()
	{
		return image3;
	}

	public Invoice getInvoice()
	{
		return invoice;
	}

	public String getInvoiceStatus()
	{
		return invoiceStatus;
	}

	public String getIsCancel()
	{
		return isCancel;
	}

	public String getIsMaintenance() {
		return isMaintenance;
	}

	public String getIsValid() {
		return isValid;
	}

	public BigDecimal getLossMoney() {
		return lossMoney;
	}

	public Float getMajorSkill()
	{
		return majorSkill;
	}

	public String getModel()
	{
		return model;
	}

	public String getName()
	{
		return name;
	}

	public String getOfferRewardAsk() {
		return offerRewardAsk;
	}


	public BigDecimal getOfferRewardMoney() {
		return offerRewardMoney;
	}


	public String getOfficeName() {
		return officeName;
	}



	public String getOldDeliveryId() {
		return oldDeliveryId;
	}

	public String getOlddevicerecover() {
		return olddevicerecover;
	}

	public String getOrderCode()
	{
		return orderCode;
	}

	public String getOrderDeliveryID() {
		return orderDeliveryID;
	}

	public String getOrderID() {
		return orderID;
	}

	public Integer getOrderStatus()
	{
		return orderStatus;
	}

	public String getOrderType()
	{
		return orderType;
	}

	/**
	 * Returns the stored list itself rather than a copy, and it is null until one is set.
	 */
	public ArrayList<DbXBPart> getPartsList() {
		return partsList;
	}

	public Double getPartsMoney() {
		return partsMoney;
	}

	public String getPartsSignStatus()
	{
		return partsSignStatus;
	}


	public String getPayWay() {
		return payWay;
	}

	public DbXBOrderPlanBean getPlanFinally() {
		return planFinally;
	}

	public DbXBOrderPlanBean getPlanFirst() {
		return planFirst;
	}



	public String getPlanFirstID() {
		return planFirstID;
	}

	public DbXBOrderPlanBean getPlanSecond() {
		return planSecond;
	}

	public String getPlanSecondID() {
		return planSecondID;
	}

	public String getRecommedPhone() {
		return recommedPhone;
	}

	public String getRecordID()
	{
		return recordID;
	}

	public String getRecordIDName()
	{
		return recordIDName;
	}

	public String getRemark()
	{
		return remark;
	}

	public String getRepairPosition() {
		return repairPosition;
	}

	public String getSecondServiceWay() {
		return secondServiceWay;
	}

	public Float getServiceAttitude()
	{
		return serviceAttitude;
	}

	public BigDecimal getTerraceAwardMoney()
	{
		return terraceAwardMoney;
	}

	public Float getTimesLiness()
	{
		return timesLiness;
	}

	public BigDecimal getTravelMoney() {
		return travelMoney;
	}



	public Float getUseCondition()
	{
		return useCondition;
	}

	public String getWarrantyStatus()
	{
		return warrantyStatus;
	}

	public void setAddressDetail(String addressDetail)
	{
		this.addressDetail = addressDetail;
	}

	public void setAdviseRemark(String adviseRemark)
	{
		this.adviseRemark = adviseRemark;
	}

	public void setAfterSaleStatus(String afterSaleStatus)
	{
		this.afterSaleStatus = afterSaleStatus;
	}


	/**
	 * While hosPayMoney is non-null, a value set here does not appear in getAllMoney.
	 */
	public void setAllMoney(BigDecimal allMoney)
	{
		this.allMoney = allMoney;
	}

	public void setAppraise(DbXBAppraise appraise)
	{
		this.appraise = appraise;
	}

	public void setArea(String area) {
		this.area = area;
	}




	/**
	 * Storing null is allowed, but the next getAvgSatisFied call turns it back into 0f.
	 */
	public void setAvgSatisFied(Float avgSatisFied)
	{
		this.avgSatisFied = avgSatisFied;
	}

	public void setBankReceiptImg(String bankReceiptImg)
	{
		this.bankReceiptImg = bankReceiptImg;
	}

	public void setBillID(String billID)
	{
		this.billID = billID;
	}

	public void setBrandName(String brandName)
	{
		this.brandName = brandName;
	}

	public void setBrandNameName(String brandNameName) {
		this.brandNameName = brandNameName;
	}

	public void setCategoryID(String categoryID)
	{
		this.categoryID = categoryID;
	}

	public void setCategoryIDName(String categoryIDName) {
		this.categoryIDName = categoryIDName;
	}

	public void setContacts(String contacts)
	{
		this.contacts = contacts;
	}

	public void setContactsPhone(String contactsPhone)
	{
		this.contactsPhone = contactsPhone;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public void setDeclarationType(String declarationType)
	{
		this.declarationType = declarationType;
	}

	public void setDeviceClean(Float deviceClean)
	{
		this.deviceClean = deviceClean;
	}


	public void setDeviceInputStatus(String deviceInputStatus)
	{
		this.deviceInputStatus = deviceInputStatus;
	}

	public void setEngOrderMoney(Double engOrderMoney) {
		this.engOrderMoney = engOrderMoney;
	}

	public void setEngineer(DbXBEnginerBean engineer)
	{
		this.engineer = engineer;
	}

	public void setEngineerIDs(String engineerIDs)
	{
		this.engineerIDs = engineerIDs;
	}

	public void setEngineerName(String engineerName)
	{
		this.engineerName = engineerName;
	}

	public void setEngineerPhone(String engineerPhone)
	{
		this.engineerPhone = engineerPhone;
	}

	public void setEngineerid(String engineerid)
	{
		this.engineerid = engineerid;
	}

	/**
	 * Stores the reference as given; engneerOrderID is not updated to match.
	 */
	public void setEngneerOrder(DbXBOrderBean engneerOrder) {
		this.engneerOrder = engneerOrder;
	}

	public void setEngneerOrderID(String engneerOrderID) {
		this.engneerOrderID = engneerOrderID;
	}

	public void setFavorableMoney(BigDecimal favorableMoney) {
		this.favorableMoney = favorableMoney;
	}



	public void setFirstServiceWay(String firstServiceWay) {
		this.firstServiceWay = firstServiceWay;
	}

	public void setFlatOfferStatus(String flatOfferStatus)
	{
		this.flatOfferStatus = flatOfferStatus;
	}

	public void setFlatOrderMoney(BigDecimal flatOrderMoney) {
		this.flatOrderMoney = flatOrderMoney;
	}


	public void setFirstFlatMoney(BigDecimal firstFlatMoney) {
		this.firstFlatMoney = firstFlatMoney;
	}

	public void setFirstRepairMoney(Double firstRepairMoney) {
		this.firstRepairMoney = firstRepairMoney;
	}

	public void setSecondFlatMoney(BigDecimal secondFlatMoney) {
		this.secondFlatMoney = secondFlatMoney;
	}

	public void setFlatProfitMoney(Double flatProfitMoney) {
		this.flatProfitMoney = flatProfitMoney;
	}

	public void setHandRepairMoney(Double handRepairMoney) {
		this.handRepairMoney = handRepairMoney;
	}

	/**
	 * Setting a non-null value changes what getAllMoney returns; setting null again makes
	 * getAllMoney return allMoney.
	 */
	public void setHosPayMoney(BigDecimal hosPayMoney) {
		this.hosPayMoney = hosPayMoney;
	}

	public void setHospAppraiseStatus(String hospAppraiseStatus)
	{
		this.hospAppraiseStatus = hospAppraiseStatus;
	}

	public void setHospName(String hospName) {
		this.hospName = hospName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public void setHospitalid(String hospitalid) {
		this.hospitalid = hospitalid;
	}

	public void setImage1(String image1)
	{
		this.image1 = image1;
	}

	public void setImage2(String image2)
	{
		this.image2 = image2;
	}

	public void setImage3(String image3)
	{
		this.image3 = image3;
	}

	public void setInvoice(Invoice invoice)
	{
		this.invoice = invoice;
	}

	public void setInvoiceStatus(String invoiceStatus)
	{
		this.invoiceStatus = invoiceStatus;
	}

	public void setIsCancel(String isCancel)
	{
		this.isCancel = isCancel;
	}

	public void setIsMaintenance(String isMaintenance) {
		this.isMaintenance = isMaintenance;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public void setLossMoney(BigDecimal lossMoney) {
		this.lossMoney = lossMoney;
	}

	public void setMajorSkill(Float majorSkill)
	{
		this.majorSkill = majorSkill;
	}

	public void setModel(String model)
	{
		this.model = model;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setOfferRewardAsk(String offerRewardAsk) {
		this.offerRewardAsk = offerRewardAsk;
	}


	public void setOfferRewardMoney(BigDecimal offerRewardMoney) {
		this.offerRewardMoney = offerRewardMoney;
	}


	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}


	public void setOldDeliveryId(String oldDeliveryId) {
		this.oldDeliveryId = oldDeliveryId;
	}


	public void setOlddevicerecover(String olddevicerecover) {
		this.olddevicerecover = olddevicerecover;
	}

	public void setOrderCode(String orderCode)
	{
		this.orderCode = orderCode;
	}

	public void setOrderDeliveryID(String orderDeliveryID) {
		this.orderDeliveryID = orderDeliveryID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setOrderStatus(Integer orderStatus)
	{
		this.orderStatus = orderStatus;
	}

	public void setOrderType(String orderType)
	{
		this.orderType = orderType;
	}

	/**
	 * Keeps the caller's list object, so later changes by the caller show up in this order.
	 */
	public void setPartsList(ArrayList<DbXBPart> partsList) {
		this.partsList = partsList;
	}

	public void setPartsMoney(Double partsMoney) {
		this.partsMoney = partsMoney;
	}

	public void setPartsSignStatus(String partsSignStatus)
	{
		this.partsSignStatus = partsSignStatus;
	}


	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public void setPlanFinally(DbXBOrderPlanBean planFinally) {
		this.planFinally = planFinally;
	}

	public void setPlanFirst(DbXBOrderPlanBean planFirst) {
		this.planFirst = planFirst;
	}



	/**
	 * Does not touch planFirst; the ID and the bean must be set separately.
	 */
	public void setPlanFirstID(String planFirstID) {
		this.planFirstID = planFirstID;
	}

	public void setPlanSecond(DbXBOrderPlanBean planSecond) {
		this.planSecond = planSecond;
	}

	public void setPlanSecondID(String planSecondID) {
		this.planSecondID = planSecondID;
	}

	public void setRecommedPhone(String recommedPhone) {
		this.recommedPhone = recommedPhone;
	}

	public void setRecordID(String recordID)
	{
		this.recordID = recordID;
	}

	public void setRecordIDName(String recordIDName)
	{
		this.recordIDName = recordIDName;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public void setRepairPosition(String repairPosition) {
		this.repairPosition = repairPosition;
	}


	public void setSecondServiceWay(String secondServiceWay) {
		this.secondServiceWay = secondServiceWay;
	}

	public void setServiceAttitude(Float serviceAttitude)
	{
		this.serviceAttitude = serviceAttitude;
	}

	public void setTerraceAwardMoney(BigDecimal terraceAwardMoney)
	{
		this.terraceAwardMoney = terraceAwardMoney;
	}

	public void setTimesLiness(Float timesLiness)
	{
		this.timesLiness = timesLiness;
	}

	public void setTravelMoney(BigDecimal travelMoney) {
		this.travelMoney = travelMoney;
	}

	/**
	 * Null is stored and returned unchanged by getUseCondition; unlike the average rating, it gets
	 * no default.
	 */
	public void setUseCondition(Float useCondition)
	{
		this.useCondition = useCondition;
	}

	public void setWarrantyStatus(String warrantyStatus)
	{
		this.warrantyStatus = warrantyStatus;
	}

}
