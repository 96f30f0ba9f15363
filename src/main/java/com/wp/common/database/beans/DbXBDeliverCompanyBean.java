package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

/**
 * One courier company of a pick list.
 */
public class DbXBDeliverCompanyBean extends BaseResponseBean implements Serializable {

	/**
	 * Keep at 1 while the fields stay compatible, or serialized copies made earlier fail to read
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	private String companyName;// 快递公司名称

	public String getCompanyName() {
		return companyName;
	}
}
