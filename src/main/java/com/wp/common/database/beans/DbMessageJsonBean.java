/*
 * Small data holder tying an orderID to a reward string and a numeric verifyStatus, with plain
 * getters and setters.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

/**
 * 我的消息
 */
public class DbMessageJsonBean extends BaseResponseBean implements Serializable {


	private static final long serialVersionUID = -750267828229324578L;

	private String orderID;
    private String reward;
    /**
     * Boxed Integer, so an absent status stays null instead of defaulting to 0.
     */
    private Integer verifyStatus;

    public String getOrderID() {
		return orderID;
	}

	public String getReward() {
		return reward;
	}

	public Integer getVerifyStatus() {
		return verifyStatus;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public void setVerifyStatus(Integer verifyStatus) {
		this.verifyStatus = verifyStatus;
	}
}
