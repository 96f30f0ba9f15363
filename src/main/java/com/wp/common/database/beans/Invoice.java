/*
 * Holds one invoice record as text fields: receiver, order, title, type and content, processing
 * status, operator and delivery number. Its getters and setters store and return values unchanged.
 * Times such as createTime and operationTime are plain strings, so any parsing, formatting or
 * ordering is left to callers.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

public class Invoice extends BaseResponseBean implements Serializable {
	/**
	 * This is the fixed stream version for Java serialization. Keep it when adding fields if older
	 * serialized invoices must still load; the new fields then read back as null.
	 */
	private static final long serialVersionUID = 8934839709222072293L;
	private String addressDetail;//详细地址
	private String area;//所属区区域
	private String createTime;//开票时间
	private String deliveryNum;//快递单号
	private String disposeStatus;//处理状态
	private String hospitalID;//医院id
	private String invoiceContent;//发票内容
	private String invoiceID;//发票ID
	private String invoiceRise;//发票抬头
	private String invoiceType;//发票类型
	private String operationId;//操作人id
	private String operationName;//操作人
	private String operationTime;//操作时间
	private String orderCode;//订单编号
	/**
	 * orderID and orderCode are separate fields, and neither is derived from the other here.
	 */
	private String orderID;//订单id
	/**
	 * remakr and remark are two independent fields with their own getters and setters. Writing one
	 * never changes the other, so code must read the one its data source fills.
	 */
	private String remakr;
	private String remark;//备注
	private String ticketName;//收票人
	private String ticketPhone;//收票人电话
	

	/**
	 * Each getter returns the stored reference, or null if never set; no defaults are supplied.
	 */
	public String getAddressDetail() {
		return addressDetail;
	}
	public String getArea() {
		return area;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getDeliveryNum() {
		return deliveryNum;
	}
	public String getDisposeStatus() {
		return disposeStatus;
	}
	public String getHospitalID() {
		return hospitalID;
	}
	public String getInvoiceContent() {
		return invoiceContent;
	}
	public String getInvoiceID() {
		return invoiceID;
	}
	public String getInvoiceRise() {
		return invoiceRise;
	}
	public String getInvoiceType() {
		return invoiceType;
	}
	public String getOperationId() {
		return operationId;
	}
	public String getOperationName() {
		return operationName;
	}
	public String getOperationTime() {
		return operationTime;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public String getOrderID() {
		return orderID;
	}
	public String getRemakr() {
		return remakr;
	}
	public String getRemark() {
		return remark;
	}
	public String getTicketName() {
		return ticketName;
	}
	public String getTicketPhone() {
		return ticketPhone;
	}
	/**
	 * Setters accept any value, null and empty included, with no trimming or validation. The
	 * object is mutable and unsynchronized.
	 */
	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDeliveryNum(String deliveryNum) {
		this.deliveryNum = deliveryNum;
	}
	public void setDisposeStatus(String disposeStatus) {
		this.disposeStatus = disposeStatus;
	}
	public void setHospitalID(String hospitalID) {
		this.hospitalID = hospitalID;
	}
	public void setInvoiceContent(String invoiceContent) {
		this.invoiceContent = invoiceContent;
	}
	public void setInvoiceID(String invoiceID) {
		this.invoiceID = invoiceID;
	}
	public void setInvoiceRise(String invoiceRise) {
		this.invoiceRise = invoiceRise;
	}
	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}
	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}
	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
	public void setOperationTime(String operationTime) {
		this.operationTime = operationTime;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	public void setRemakr(String remakr) {
		this.remakr = remakr;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}
	public void setTicketPhone(String ticketPhone) {
		this.ticketPhone = ticketPhone;
	}

	
}
