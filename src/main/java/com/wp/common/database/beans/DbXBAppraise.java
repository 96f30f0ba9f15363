/*
 * Plain data holder for one appraisal tied to an order: free-text remarks, up to three image
 * strings, a type, and a set of Float scores, including device cleanliness and usage condition
 * ratings. It has no parsing or logic of its own; every field is read and written only through its
 * getter and setter.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

/**
 * 评价
 */
public class DbXBAppraise extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = 440174946209457459L;
	private String appraiseID;
    private String orderID;
    private String adviseRemark;
    private String buyTasteRemark;
    /**
     * Scores are boxed Float, so a score never supplied stays null rather than 0, and unboxing one
     * into a float primitive throws if it is null.
     */
    private Float avgSatisFied;
    private Float goodsSatisFied;
    private Float logisticsSatisFied;
    private Float serviceAttitude;
    private Float timesLiness;
    /**
     * Three fixed slots instead of a list; each holds whatever string the caller sets.
     */
    private String img1;
    private String img2;
    private String img3;
    /**
     * type is a free string with no checked set of values here.
     */
    private String type;
    private Float majorSkill;
//	满意度评价
    private Float  deviceClean     ; //设备清洁度
    private Float  useCondition;    //使用情况

    /**
     * Leaves every field null; callers fill the bean through the setters.
     */
    public DbXBAppraise() {
    }

    public String getAppraiseID() {
		return appraiseID;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getAdviseRemark() {
		return adviseRemark;
	}

	public String getBuyTasteRemark() {
		return buyTasteRemark;
	}

	public Float getAvgSatisFied() {
		return avgSatisFied;
	}

	public Float getGoodsSatisFied() {
		return goodsSatisFied;
	}

	public Float getLogisticsSatisFied() {
		return logisticsSatisFied;
	}

	public Float getServiceAttitude() {
		return serviceAttitude;
	}

	public Float getTimesLiness() {
		return timesLiness;
	}

	public String getImg1() {
		return img1;
	}

	public String getImg2() {
		return img2;
	}

	public String getImg3() {
		return img3;
	}

	public String getType() {
		return type;
	}

	public Float getMajorSkill() {
		return majorSkill;
	}

	public Float getDeviceClean() {
		return deviceClean;
	}

	public Float getUseCondition() {
		return useCondition;
	}

	public void setAppraiseID(String appraiseID) {
		this.appraiseID = appraiseID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setAdviseRemark(String adviseRemark) {
		this.adviseRemark = adviseRemark;
	}

	public void setBuyTasteRemark(String buyTasteRemark) {
		this.buyTasteRemark = buyTasteRemark;
	}

	public void setAvgSatisFied(Float avgSatisFied) {
		this.avgSatisFied = avgSatisFied;
	}

	public void setGoodsSatisFied(Float goodsSatisFied) {
		this.goodsSatisFied = goodsSatisFied;
	}

	public void setLogisticsSatisFied(Float logisticsSatisFied) {
		this.logisticsSatisFied = logisticsSatisFied;
	}

	public void setServiceAttitude(Float serviceAttitude) {
		this.serviceAttitude = serviceAttitude;
	}

	public void setTimesLiness(Float timesLiness) {
		this.timesLiness = timesLiness;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public void setImg3(String img3) {
		this.img3 = img3;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setMajorSkill(Float majorSkill) {
		this.majorSkill = majorSkill;
	}

	public void setDeviceClean(Float deviceClean) {
		this.deviceClean = deviceClean;
	}

	public void setUseCondition(Float useCondition) {
		this.useCondition = useCondition;
	}
}
