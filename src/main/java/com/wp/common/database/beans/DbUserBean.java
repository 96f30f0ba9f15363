/*
 * Holds a user's id, token with its expiry, password field, phone, gesture code, invite link,
 * pay-password flag and user name, and builds a masked form of the name for display. Everything
 * except getStarUserName is a plain getter or setter.
 */
package com.wp.common.database.beans;

import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.util.Date;

public class DbUserBean extends BaseResponseBean implements Serializable {
    private static final long serialVersionUID = -2882509218971589788L;
    private Integer fUid;
    private String fPasswd;
    private Date fTokenExptime;
    private String fToken;
    private Date date;
    private String cellphone;
	private String gestureCode;
	private String invitUrl;
	private Boolean payPsdFlag;
	private String userName; // 用户名

	public String getCellphone() {
		return cellphone;
	}

	public Date getDate() {
		return date;
	}

	public String getGestureCode() {
		return gestureCode;
	}

	public String getInvitUrl() {
		return invitUrl;
	}

	public Boolean getPayPsdFlag() {
		return payPsdFlag;
	}

	/**
	 * Masks the middle of userName with two asterisks, keeping more of the edges for longer names.
	 */
	public String getStarUserName(){
		String top = ""; 
		String last = ""; 
		if(!TextUtils.isEmpty(userName)){
			int length = userName.length();
			// A name over eight characters keeps two at each end: abcdefghij becomes ab**ij.
			if(length>8){
				top = userName.substring(0, 2);
				last = userName.substring(length-2, length);
			}else if(userName.length()>2){
				top = userName.substring(0, 1);
				last = userName.substring(length-1, length);
			}else{
				top = userName;
			}
		}
		return top + "**" + last;
	}
	
	public String getUserName() {
		return userName;
	}

	public String getfPasswd() {
		return fPasswd;
	}

	public String getfToken() {
		return fToken;
	}

	public Date getfTokenExptime() {
		return fTokenExptime;
	}

	public Integer getfUid() {
		return fUid;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setGestureCode(String gestureCode) {
		this.gestureCode = gestureCode;
	}

	public void setInvitUrl(String invitUrl) {
		this.invitUrl = invitUrl;
	}

	public void setPayPsdFlag(Boolean payPsdFlag) {
		this.payPsdFlag = payPsdFlag;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setfPasswd(String fPasswd) {
		this.fPasswd = fPasswd;
	}

	public void setfToken(String fToken) {
		this.fToken = fToken;
	}

	public void setfTokenExptime(Date fTokenExptime) {
		this.fTokenExptime = fTokenExptime;
	}

	public void setfUid(Integer fUid) {
		this.fUid = fUid;
	}
}
