/*
 * Carries four nullable Integer counters with plain getters and setters, extending
 * BaseResponseBean and usable with Java serialization.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

public class DbXBOrderNum extends BaseResponseBean implements Serializable
{

	/**
	 * Fixed so that stored serialized counts stay readable; a new value breaks deserialization of
	 * them.
	 */
	private static final long serialVersionUID = 120219289573796853L;

	// 待接单
	private Integer waitNum;
	// 待报修
	private Integer repairNum;
	// 待评价
	private Integer appraiseNum;

	// 付款
	private Integer payNum;

	/**
	 * All four counters are boxed and may be null, so unboxing them directly can throw
	 * NullPointerException.
	 */
	public Integer getAppraiseNum()
	{
		return appraiseNum;
	}

	public Integer getPayNum()
	{
		return payNum;
	}

	public Integer getRepairNum()
	{
		return repairNum;
	}

	public Integer getWaitNum()
	{
		return waitNum;
	}

	public void setAppraiseNum(Integer appraiseNum)
	{
		this.appraiseNum = appraiseNum;
	}

	public void setPayNum(Integer payNum)
	{
		this.payNum = payNum;
	}

	public void setRepairNum(Integer repairNum)
	{
		this.repairNum = repairNum;
	}

	public void setWaitNum(Integer waitNum)
	{
		this.waitNum = waitNum;
	}
}
