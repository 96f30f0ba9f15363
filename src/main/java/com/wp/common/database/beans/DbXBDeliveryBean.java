/*
 * Groups the result of one delivery query: a detail record, a list of text entries and a single
 * latest-info string. Each is set and read as a whole with no checks, and the list is stored and
 * returned by reference, so edits made through either side are shared.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class DbXBDeliveryBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = 2178085756859271512L;

	/**
	 * 物流查询页面
	 */
	private ArrayList<String> contentList;// 物流信息节点列表
	private DbXBDeliveryDetailBean delivery;// 物流信息
	private String latestInfo;// 最新物流信息

	public ArrayList<String> getContentList() {
		return contentList;
	}

	public DbXBDeliveryDetailBean getDelivery() {
		return delivery;
	}

	public String getLatestInfo() {
		return latestInfo;
	}

	public void setContentList(ArrayList<String> contentList) {
		this.contentList = contentList;
	}

	public void setDelivery(DbXBDeliveryDetailBean delivery) {
		this.delivery = delivery;
	}

	public void setLatestInfo(String latestInfo) {
		this.latestInfo = latestInfo;
	}
}
