/*
 * Holds wallet and bill fields, from balance and bank card to a verification code, with plain
 * getters and setters, plus the WalletType codes. No method computes or checks values.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.math.BigDecimal;

public class DbXBWalletBean extends BaseResponseBean implements Serializable {
	private static final long serialVersionUID = 2178085756859271512L;

	private String balance;
	private String bankCardId;
	private String bankName;
	private String billID;
	private String billType;
	private String canMoney;
	private String createTime;
	private String engineerName;
	private String engineerid;
	/**
	 * money is a BigDecimal while balance and canMoney stay text, so mixing them in arithmetic
	 * needs the text parsed first. money is null until set.
	 */
	private BigDecimal money;
	private String phone;
	private String realName;
	private String type;
	private String verifyCode;
	public String getBalance() {
		return balance;
	}
	public String getBankCardId() {
		return bankCardId;
	}
	public String getBankName() {
		return bankName;
	}
	public String getBillID() {
		return billID;
	}
	public String getBillType() {
		return billType;
	}
	public String getCanMoney() {
		return canMoney;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getEngineerName() {
		return engineerName;
	}
	public String getEngineerid() {
		return engineerid;
	}
	public BigDecimal getMoney() {
		return money;
	}
	public String getPhone() {
		return phone;
	}
	public String getRealName() {
		return realName;
	}
	public String getType() {
		return type;
	}
	public String getVerifyCode() {
		return verifyCode;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setBankCardId(String bankCardId) {
		this.bankCardId = bankCardId;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public void setBillID(String billID) {
		this.billID = billID;
	}
	public void setBillType(String billType) {
		this.billType = billType;
	}
	public void setCanMoney(String canMoney) {
		this.canMoney = canMoney;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setEngineerName(String engineerName) {
		this.engineerName = engineerName;
	}
	public void setEngineerid(String engineerid) {
		this.engineerid = engineerid;
	}
	public void setMoney(BigDecimal money) {
		this.money = money;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	/**
	 * all is null, so code must not call all.equals(...); put the non-null side first or use a
	 * null-safe check. Interface fields are implicitly static final constants.
	 */
	public interface WalletType {
		String all=null;
		/**
		 * recharge and withdraw are distinct codes, "1" and "0". Nothing here ties them to the
		 * type or billType field, so which field they are matched against is up to callers.
		 */
		String recharge="1";
		String withdraw="0";
	}
}
