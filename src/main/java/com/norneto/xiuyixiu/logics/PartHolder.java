/*
 * Holds the view references for one part row, so they are looked up once;
 * ManagerOfNewpart.initView fills it and stores it as the row's tag, where getPartBean finds it
 * again.
 */
package com.norneto.xiuyixiu.logics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 控件重用套间
 * 
 */
public class PartHolder {

	public View line0;//配件分割线
	public View partDelete;//删除配件
	public TextView partIndex;//配件序号
	public TextView partsName;
	public TextView deliveryNum;

	public TextView oldPartsModel;//配件型号
	public TextView oldSerialNum;
	public View partDetail;

	/**
	 * A TextView that SyncBitmap uses as the image target; its tag holds the image URL once one is
	 * shown.
	 */
	public TextView oldPartsImg;//配件图片
	public TextView oldPartsName;//配件名称

	/**
	 * The shared view_part container that all rows sit in, not the row itself.
	 */
	public ViewGroup container;
	public TextView partsNum;
	public TextView deliveryCompany;
	public TextView flatOfferStatus;

	public View hideB5;
	public View hideB6;
	public View checkKD;
	public TextView lable0;

	public TextView lable1;

	public TextView lable2;

	public TextView lable3;

	public EditText partsMoney;

	public TextView oldVersionMessage;

	public TextView queryRemark;

}
