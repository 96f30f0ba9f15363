/*
 * Carries one order's delivery record as string fields with plain getters and setters. No value is
 * parsed, checked or derived, so state texts and numbers come back exactly as set. An instance is
 * held by DbXBDeliveryBean as its delivery field, and that is the only link between the two
 * classes shown.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

public class DbXBDeliveryDetailBean extends BaseResponseBean implements Serializable {

	/**
	 * Fixed serialization version; changing it stops previously serialized copies of this class
	 * from loading.
	 */
	private static final long serialVersionUID = 2178085756859271512L;

	/**
	 * 订单物流信息（单个）
	 */
	private String companyName;// 快递公司名称
	private String deliveryCompany;// 物流公司
	private String deliveryInfo;// 物流信息
	private String deliveryNum;// 物流单号
	private String deliveryState;// 物流状态
	/**
	 * Holds text only; getException returns this String, and nothing in the class throws.
	 */
	private String exception;// 异常信息
	private String orderCode;// 订单号
	private String phoneNumber;// 手机号
	private String queryRemark;// 查询备注
	/**
	 * Kept apart from orderCode; no method here copies one into the other.
	 */
	private String recordID;// 当前订单号
	/**
	 * Stored separately from deliveryInfo and deliveryState; no setter updates the others.
	 */
	private String result;// 物流信息摘要

	public String getCompanyName() {
		return companyName;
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

	public String getDeliveryState() {
		return deliveryState;
	}

	public String getException() {
		return exception;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getQueryRemark() {
		return queryRemark;
	}

	public String getRecordID() {
		return recordID;
	}

	public String getResult() {
		return result;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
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

	public void setDeliveryState(String deliveryState) {
		this.deliveryState = deliveryState;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setQueryRemark(String queryRemark) {
		this.queryRemark = queryRemark;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
