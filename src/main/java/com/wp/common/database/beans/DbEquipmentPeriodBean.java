/*
 * Plain data holder for one dictionary entry describing an equipment period: an ID, a key, a
 * display name and a value, all strings, set and read through getters and setters with no parsing
 * or checks.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

/**
 * 设备周期
 */
public class DbEquipmentPeriodBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = -8017501707053110617L;
	/**
	 * All four fields start null under the no-arg constructor and accept any string, including
	 * null, without validation.
	 */
	private String dictionaryId;
    private String dictionaryKey;
    private String dictionaryName;
    private String dictionaryValue;
    
    public DbEquipmentPeriodBean() {
    }

    public String getDictionaryId() {
		return dictionaryId;
	}

	public String getDictionaryKey() {
		return dictionaryKey;
	}

	public String getDictionaryName() {
		return dictionaryName;
	}

	public String getDictionaryValue() {
		return dictionaryValue;
	}

	public void setDictionaryId(String dictionaryId) {
		this.dictionaryId = dictionaryId;
	}

	public void setDictionaryKey(String dictionaryKey) {
		this.dictionaryKey = dictionaryKey;
	}

	public void setDictionaryName(String dictionaryName) {
		this.dictionaryName = dictionaryName;
	}

	public void setDictionaryValue(String dictionaryValue) {
		this.dictionaryValue = dictionaryValue;
	}
}
