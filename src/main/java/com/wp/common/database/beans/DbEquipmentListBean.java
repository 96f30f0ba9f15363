/*
 * Plain data holder for one equipment category: its ID, its name and the list of device beans in
 * it, read and written only through getters and setters with no parsing of its own.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 设备列表
 */
public class DbEquipmentListBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = -8017501707053110617L;
	private String categoryID;
    private String categoryName;
    /**
     * Stays null until setEquipmentList is called; the getter hands back the same list, not a
     * copy.
     */
    private ArrayList<DbXBDeviceBean> equipmentList;

    
    public DbEquipmentListBean() {
    }

    public String getCategoryID() {
		return categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public ArrayList<DbXBDeviceBean> getEquipmentList() {
		return equipmentList;
	}


	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setEquipmentList(ArrayList<DbXBDeviceBean> equipmentList) {
		this.equipmentList = equipmentList;
	}
}
