/*
 * Carries one repair order's plan details as plain fields with matching getters and setters, so a
 * caller can fill an instance from a response and read it back elsewhere. No method computes,
 * parses or checks anything: every getter returns exactly what its setter last stored, or null
 * before any set. Fields with first and second prefixes sit side by side and are independent, so
 * setting one never touches its counterpart. The nested RejectStatus interface only declares three
 * string codes.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Every instance field is a String or a BigDecimal, both Serializable, so default Java
 * serialization can write the object without custom code. Superclass fields take part only if that
 * superclass is itself serializable.
 */
public class DbXBOrderPlanBean extends BaseResponseBean implements Serializable {
	/**
	 * This is the fixed stream version. Changing it makes previously serialized instances fail to
	 * read back with InvalidClassException. Keeping it after adding fields lets old data load,
	 * with the new fields left null.
	 */
	private static final long serialVersionUID = 2178085756859271512L;
	
	private String firstServiceWay;//服务方式
	private String secondServiceWay;
	/**
	 * Amounts such as this one are kept as text, exactly as set, and nothing in the class parses
	 * them. Callers that add or compare amounts must convert first and handle null or non-numeric
	 * text themselves.
	 */
	private String firstRepairMoney;//维修金额
	private String secondFlatMoney;
	private String partsMoney;//备件金额
	private String partsName;//备件名称
	private String rejectStatus;//驳回原因
	private String firstFlatMoney;//水平故障金额
	private String handRepairMoney;//手工维修金额
	private String queryRemark;//详细信息备注
	private String planVisitTime;//大致上门时间（方案信息）
	private String flatOfferStatus;//维修状态
	private String newVersionMessage;//新备件版本信息（加价信息）
	private String partsSignStatus;//备件出库状态
	private String confirmImg;//确认凭证
	private String hospAppraiseStatus;
	
	private String recordID;//记录id 
	private String orderID;//订单ID
	private String planFinallyID;//最终方案id
	private String planFirstID;//初步方案id
	
	private String deliveryCompany;//快递公司
	private String deliveryNum;//快递单号
	private String deliveryInfo;//物流信息
	private String firstRepairPlan;//初步方案
	private String firstRepairReason;//故障原因
	private String newPartsName;
	private String newPartsModel;
	private String oldVersionMessage;
	private String oldPartsName;
	private String oldPartsModel;
	private String oldPartsImg;
	private String engOrderMoney;//师傅订单金额
	/**
	 * lossMoney is the only BigDecimal field, so unlike the text amounts it holds a parsed number.
	 * It stays null until setLossMoney is called, so arithmetic on it must check for that first.
	 */
	private BigDecimal lossMoney;
	private String engneerOrderID;//师傅订单详情ID
	/**
	 * isCancel is text rather than a boolean, so its getter is getIsCancel and any flag test is a
	 * string comparison done by the caller.
	 */
	private String isCancel;//是否取消	
	
	private String newDeliveryId;
	private String newPartsImg;
	private String deviceInputStatus;// 状态	
	private String secondRepairReason;
	private String secondRepairPlan;
	
	public String getConfirmImg() {
		return confirmImg;
	}
	public String getDeliveryCompany() {
		return deliveryCompany;
	}
	
	public String getDeliveryInfo() {
		return deliveryInfo;
	}
	public String getDeliveryNum() {
		return deliveryNum;
	}
	public String getDeviceInputStatus() {
		return deviceInputStatus;
	}
	public String getEngOrderMoney() {
		return engOrderMoney;
	}
	public String getEngneerOrderID() {
		return engneerOrderID;
	}
	
	public String getFirstFlatMoney() {
		return firstFlatMoney;
	}
	public String getFirstRepairMoney() {
		return firstRepairMoney;
	}
	public String getFirstRepairPlan() {
		return firstRepairPlan;
	}
	public String getFirstRepairReason() {
		return firstRepairReason;
	}
	
	
	public String getFirstServiceWay() {
		return firstServiceWay;
	}
	public String getFlatOfferStatus() {
		return flatOfferStatus;
	}
	
	public String getHandRepairMoney() {
		return handRepairMoney;
	}
	
	public String getHospAppraiseStatus() {
		return hospAppraiseStatus;
	}
	
	public String getIsCancel() {
		return isCancel;
	}
	public BigDecimal getLossMoney() {
		return lossMoney;
	}
	public String getNewDeliveryId() {
		return newDeliveryId;
	}
	public String getNewPartsImg() {
		return newPartsImg;
	}
	public String getNewPartsModel() {
		return newPartsModel;
	}
	public String getNewPartsName() {
		return newPartsName;
	}
	public String getNewVersionMessage() {
		return newVersionMessage;
	}
	
	public String getOldPartsImg() {
		return oldPartsImg;
	}
	public String getOldPartsModel() {
		return oldPartsModel;
	}
	public String getOldPartsName() {
		return oldPartsName;
	}
	public String getOldVersionMessage() {
		return oldVersionMessage;
	}

	public String getOrderID() {
		return orderID;
	}
	
	public String getPartsMoney() {
		return partsMoney;
	}
	public String getPartsName() {
		return partsName;
	}
	
	public String getPartsSignStatus() {
		return partsSignStatus;
	}
	
	public String getPlanFinallyID() {
		return planFinallyID;
	}
	public String getPlanFirstID() {
		return planFirstID;
	}
	
	public String getPlanVisitTime() {
		return planVisitTime;
	}
		
	public String getQueryRemark() {
		return queryRemark;
	}
	public String getRecordID() {
		return recordID;
	}
	public String getRejectStatus() {
		return rejectStatus;
	}
	
	public String getSecondFlatMoney() {
		return secondFlatMoney;
	}
	
	public String getSecondRepairPlan() {
		return secondRepairPlan;
	}
	public String getSecondRepairReason() {
		return secondRepairReason;
	}
	public String getSecondServiceWay() {
		return secondServiceWay;
	}
	/**
	 * Setters store the argument as given, null included, with no trimming or validation. The
	 * instance is mutable and nothing synchronizes access, so an instance shared across threads
	 * needs outside locking.
	 */
	public void setConfirmImg(String confirmImg) {
		this.confirmImg = confirmImg;
	}
	
	public void setDeliveryCompany(String deliveryCompany) {
		this.deliveryCompany = deliveryCompany;
	}
	
	public void setDeliveryInfo(String deliveryInfo) {
		this.deliveryInfo = deliveryInfo;
	}
	public void setDeliveryNum(String deliveryNum) {
		this.deliveryNum = deliveryNum;
	}
	
	public void setDeviceInputStatus(String deviceInputStatus) {
		this.deviceInputStatus = deviceInputStatus;
	}
	public void setEngOrderMoney(String engOrderMoney) {
		this.engOrderMoney = engOrderMoney;
	}
	public void setEngneerOrderID(String engneerOrderID) {
		this.engneerOrderID = engneerOrderID;
	}
	
	
	public void setFirstFlatMoney(String firstFlatMoney) {
		this.firstFlatMoney = firstFlatMoney;
	}
	public void setFirstRepairMoney(String firstRepairMoney) {
		this.firstRepairMoney = firstRepairMoney;
	}
	public void setFirstRepairPlan(String firstRepairPlan) {
		this.firstRepairPlan = firstRepairPlan;
	}
	public void setFirstRepairReason(String firstRepairReason) {
		this.firstRepairReason = firstRepairReason;
	}
	
	public void setFirstServiceWay(String firstServiceWay) {
		this.firstServiceWay = firstServiceWay;
	}
	public void setFlatOfferStatus(String flatOfferStatus) {
		this.flatOfferStatus = flatOfferStatus;
	}
	
	public void setHandRepairMoney(String handRepairMoney) {
		this.handRepairMoney = handRepairMoney;
	}
	
	public void setHospAppraiseStatus(String hospAppraiseStatus) {
		this.hospAppraiseStatus = hospAppraiseStatus;
	}
	
	public void setIsCancel(String isCancel) {
		this.isCancel = isCancel;
	}
	/**
	 * Stores the reference as given. BigDecimal is immutable, so later arithmetic on the passed
	 * value cannot change what this bean holds.
	 */
	public void setLossMoney(BigDecimal lossMoney) {
		this.lossMoney = lossMoney;
	}
	public void setNewDeliveryId(String newDeliveryId) {
		this.newDeliveryId = newDeliveryId;
	}
	public void setNewPartsImg(String newPartsImg) {
		this.newPartsImg = newPartsImg;
	}
	public void setNewPartsModel(String newPartsModel) {
		this.newPartsModel = newPartsModel;
	}
	public void setNewPartsName(String newPartsName) {
		this.newPartsName = newPartsName;
	}
	public void setNewVersionMessage(String newVersionMessage) {
		this.newVersionMessage = newVersionMessage;
	}
	
	public void setOldPartsImg(String oldPartsImg) {
		this.oldPartsImg = oldPartsImg;
	}
	public void setOldPartsModel(String oldPartsModel) {
		this.oldPartsModel = oldPartsModel;
	}
	public void setOldPartsName(String oldPartsName) {
		this.oldPartsName = oldPartsName;
	}
	public void setOldVersionMessage(String oldVersionMessage) {
		this.oldVersionMessage = oldVersionMessage;
	}
	
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	
	public void setPartsMoney(String partsMoney) {
		this.partsMoney = partsMoney;
	}
	public void setPartsName(String partsName) {
		this.partsName = partsName;
	}
	
	public void setPartsSignStatus(String partsSignStatus) {
		this.partsSignStatus = partsSignStatus;
	}
	
	public void setPlanFinallyID(String planFinallyID) {
		this.planFinallyID = planFinallyID;
	}
	public void setPlanFirstID(String planFirstID) {
		this.planFirstID = planFirstID;
	}
	
	public void setPlanVisitTime(String planVisitTime) {
		this.planVisitTime = planVisitTime;
	}
	
	public void setQueryRemark(String queryRemark) {
		this.queryRemark = queryRemark;
	}
	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}
	public void setRejectStatus(String rejectStatus) {
		this.rejectStatus = rejectStatus;
	}
	
	public void setSecondFlatMoney(String secondFlatMoney) {
		this.secondFlatMoney = secondFlatMoney;
	}
	
	public void setSecondRepairPlan(String secondRepairPlan) {
		this.secondRepairPlan = secondRepairPlan;
	}
	public void setSecondRepairReason(String secondRepairReason) {
		this.secondRepairReason = secondRepairReason;
	}
	public void setSecondServiceWay(String secondServiceWay) {
		this.secondServiceWay = secondServiceWay;
	}

	/**
	 * Constants in an interface are implicitly public static final, so these codes are shared
	 * compile-time strings. Compare them with equals, since a string that arrives from elsewhere
	 * need not be the same object.
	 */
	public interface RejectStatus {
		/**
		 * 方案错误
		 */
		String err_plan="1";
		/**
		 * 原因描述错误
		 */
		String err_reason="2";
		/**
		 * 金额错误
		 */
		String err_money="3";
	}
}
