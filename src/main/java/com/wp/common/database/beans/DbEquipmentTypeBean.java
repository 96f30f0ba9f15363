/*
 * Plain data holder for one equipment type record: its name, recordID and remark, and who changed
 * it and when, all kept as strings with getters and setters and no parsing of its own.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

/**
 * 设备类型
 */
public class DbEquipmentTypeBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = -8017501707053110617L;
	private String name;
    /**
     * Kept as the raw string it was given; no date format is applied or checked here.
     */
    private String operationTime;
    private String operator;
    private String recordID;
    private String remark;

    public DbEquipmentTypeBean() {
    }

    public String getName() {
		return name;
	}

	public String getOperationTime() {
		return operationTime;
	}

	public String getOperator() {
		return operator;
	}

	public String getRecordID() {
		return recordID;
	}

	public String getRemark() {
		return remark;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOperationTime(String operationTime) {
		this.operationTime = operationTime;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
