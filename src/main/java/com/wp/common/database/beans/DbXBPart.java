/*
 * Holds one spare part's details as text fields and can absorb values from another DbXBPart
 * through join. Getters and setters pass values through unchanged. join is the only method with
 * logic: it copies some fields from the other part always and others only when that part has text
 * for them. It leaves confirmImg, orderID, planFinallyID and relation alone.
 */
package com.wp.common.database.beans;

import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

public class DbXBPart extends BaseResponseBean implements Serializable {
	private static final long serialVersionUID = -3393714504698307943L;
	private String confirmImg;// 确认凭证
	private String deliveryID;// 收货单位编号
	private String newOldType;// 新备件类型
	private String newPartsModel;// 新备件型号
	private String newPartsName;// 新备件名称
	private String newVersionMessage;// 新备件版本信息（加价信息）
	private String orderID;// 订单id
	private String partsImg;// 备件照片
	private String partsModel;// 备件型号
	private String partsMoney;// 备件金额
	private String partsName;// 备件名称
	private String partsNameAll;// 详细信息
	/**
	 * partsNum is text, so any count arithmetic needs parsing by the caller. join copies it
	 * without a check.
	 */
	private String partsNum;// 备件数量
	private String partsOfferStatus;// 详细信息驳回原因
	private String partsSerialNum;// 备件序列号
	private String planFinallyID;// 最终方案id
	private String relation;// 设备备件关联信息
	private String versionMessage;// 备件版本信息
	
	
	public String getConfirmImg() {
		return confirmImg;
	}

	public String getDeliveryID() {
		return deliveryID;
	}

	public String getNewOldType() {
		return newOldType;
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

	public String getOrderID() {
		return orderID;
	}

	public String getPartsImg() {
		return partsImg;
	}

	public String getPartsModel() {
		return partsModel;
	}

	public String getPartsMoney() {
		return partsMoney;
	}

	public String getPartsName() {
		return partsName;
	}

	public String getPartsNameAll() {
		return partsNameAll;
	}

	public String getPartsNum() {
		return partsNum;
	}

	public String getPartsOfferStatus() {
		return partsOfferStatus;
	}

	public String getPartsSerialNum() {
		return partsSerialNum;
	}

	public String getPlanFinallyID() {
		return planFinallyID;
	}

	public String getRelation() {
		return relation;
	}

	public String getVersionMessage() {
		return versionMessage;
	}

	/**
	 * Merges another part's values into this one in place, and a null argument changes nothing.
	 * Image, name, model and count are always overwritten, even with null, so a sparse detail can
	 * clear them. The other fields copied here are replaced only when the detail's value is
	 * non-null and non-empty. Example: with partsMoney "120" here and null in the detail, "120"
	 * stays, but a null partsName in the detail makes this partsName null.
	 */
	public void join(DbXBPart beanDetail) {
		if (beanDetail == null)
			return;
		// newOldType is guarded like the later fields, so a null or zero-length type in the detail
		// keeps the current one.
		if (!TextUtils.isEmpty(beanDetail.getNewOldType()))
			newOldType = beanDetail.getNewOldType();
		// These four are unguarded, unlike the lines around them: whatever the detail holds,
		// including null, replaces the current value.
		partsImg = beanDetail.getPartsImg();
		partsName = beanDetail.getPartsName();
		partsModel = beanDetail.getPartsModel();
		partsNum = beanDetail.getPartsNum();
		
		// TextUtils.isEmpty is true only for null or zero-length text, so whitespace-only values
		// still count as present and are copied.
		if (!TextUtils.isEmpty(beanDetail.getVersionMessage()))
			versionMessage = beanDetail.getVersionMessage();
		if (!TextUtils.isEmpty(beanDetail.getPartsSerialNum()))
			partsSerialNum = beanDetail.getPartsSerialNum();
		if (!TextUtils.isEmpty(beanDetail.getPartsMoney()))
			partsMoney = beanDetail.getPartsMoney();
		if (!TextUtils.isEmpty(beanDetail.getPartsNameAll()))
			partsNameAll = beanDetail.getPartsNameAll();
		if (!TextUtils.isEmpty(beanDetail.getPartsOfferStatus()))
			partsOfferStatus = beanDetail.getPartsOfferStatus();
		if (!TextUtils.isEmpty(beanDetail.getDeliveryID()))
			deliveryID = beanDetail.getDeliveryID();
		if (!TextUtils.isEmpty(beanDetail.getNewPartsName()))
			newPartsName = beanDetail.getNewPartsName();
		if (!TextUtils.isEmpty(beanDetail.getNewPartsModel()))
			newPartsModel = beanDetail.getNewPartsModel();
		if (!TextUtils.isEmpty(beanDetail.getNewVersionMessage()))
			newVersionMessage = beanDetail.getNewVersionMessage();
	}

	public void setConfirmImg(String confirmImg) {
		this.confirmImg = confirmImg;
	}

	public void setDeliveryID(String deliveryID) {
		this.deliveryID = deliveryID;
	}

	public void setNewOldType(String newOldType) {
		this.newOldType = newOldType;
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

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setPartsImg(String partsImg) {
		this.partsImg = partsImg;
	}

	public void setPartsModel(String partsModel) {
		this.partsModel = partsModel;
	}

	public void setPartsMoney(String partsMoney) {
		this.partsMoney = partsMoney;
	}

	public void setPartsName(String partsName) {
		this.partsName = partsName;
	}

	public void setPartsNameAll(String partsNameAll) {
		this.partsNameAll = partsNameAll;
	}

	public void setPartsNum(String partsNum) {
		this.partsNum = partsNum;
	}

	public void setPartsOfferStatus(String partsOfferStatus) {
		this.partsOfferStatus = partsOfferStatus;
	}

	public void setPartsSerialNum(String partsSerialNum) {
		this.partsSerialNum = partsSerialNum;
	}

	public void setPlanFinallyID(String planFinallyID) {
		this.planFinallyID = planFinallyID;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setVersionMessage(String versionMessage) {
		this.versionMessage = versionMessage;
	}
}
