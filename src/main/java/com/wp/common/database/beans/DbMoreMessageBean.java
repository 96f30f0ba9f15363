/*
 * Holds one message record with many optional string and number fields, plus the two constant sets
 * used to read its type and read state. Its one piece of logic, getShowTime, turns the compact
 * createTime stamp into a short label. Messages from today or yesterday get a word plus the hour
 * and minute. Anything else falls back to the preformatted createTimeStr.
 */
package com.wp.common.database.beans;

import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 我的消息
 */
public class DbMoreMessageBean extends BaseResponseBean implements Serializable {


	private static final long serialVersionUID = -8017501707053110617L;

	/**
	 * These four f-prefixed fields sit beside a second, separately named set below; the two sets
	 * are independent, and nothing here copies one into the other.
	 */
	private Integer fId;  // 编号
    private String fCreateTime;  // 时间
    private String fContent;  // 内容
    private Integer fStatus;  // 状态
    private String recordID;
    private String messageType;
    private String title;
    private String content;
    private String url;
    private String extraID;
    private String extraType;
    private String createTimeStr;
    private String isRead;
    private Integer uid;
    private String createTime;
    private String userID;
    private String userType;
    private String json;
    
    public DbMoreMessageBean() {
    }

    public Integer getfId() {
		return fId;
	}

	public String getfCreateTime() {
		return fCreateTime;
	}

	public String getfContent() {
		return fContent;
	}

	public Integer getfStatus() {
		return fStatus;
	}

	public void setfId(Integer fId) {
		this.fId = fId;
	}

	public void setfCreateTime(String fCreateTime) {
		this.fCreateTime = fCreateTime;
	}

	public void setfContent(String fContent) {
		this.fContent = fContent;
	}

	public void setfStatus(Integer fStatus) {
		this.fStatus = fStatus;
	}

	public String getRecordID() {
		return recordID;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public String getExtraID() {
		return extraID;
	}

	public String getExtraType() {
		return extraType;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public String getIsRead() {
		return isRead;
	}

	public Integer getUid() {
		return uid;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserType() {
		return userType;
	}

	public String getJson() {
		return json;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setExtraID(String extraID) {
		this.extraID = extraID;
	}

	public void setExtraType(String extraType) {
		this.extraType = extraType;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setJson(String json) {
		this.json = json;
	}
    
    /**
     * 消息类型 1:通知；
2：行动  3：账户  4：快递
     */
    public interface MessageType{
    	/**
    	 * Codes are kept as strings, so compare them to messageType with equals, not ==.
    	 */
    	String type_notify = "1";
    	String type_action = "2";
    	String type_account = "3";
    	String type_kuaidi = "4";
    }
    
    /**
     * 消息状态
     */
    public interface MessageStatus{
    	Integer UNREAD = 0; // 未阅读
    	Integer READ = 1; // 已阅读
    }
    
    public String getShowTime(){
    	// Default result: used unchanged when createTime is empty or falls on neither today nor
    	// yesterday, and it may itself be null.
    	String returnStr = createTimeStr;
    	if(!TextUtils.isEmpty(createTime)){
    		// createTime is expected as yyyyMMddHHmmss; only its first eight characters are
    		// compared against the day strings below.
    		SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmmss");
    		SimpleDateFormat sff = new SimpleDateFormat("yyyyMMdd");
    		SimpleDateFormat out = new SimpleDateFormat("HH:mm");
    		// Uses the device's current time and default time zone, so the label depends on when
    		// and where it is computed.
    		Calendar cla = Calendar.getInstance();
    		String todaySDF = sff.format(cla.getTime());
    		// For example, when createTime begins with today's yyyyMMdd and ends in 093000, the
    		// result is 今天 09:30.
    		if(createTime.startsWith(todaySDF)){
    			returnStr = "今天";
				try {
					// If the stamp does not parse, the empty catch leaves the label as just 今天
					// with no time.
					returnStr += " "+out.format(in.parse(createTime));
				} catch (ParseException e) {
				}
    		}else{
    			// Stepping the calendar back one day handles month and year boundaries, so
    			// yesterday's prefix is right on the first of a month.
    			cla.add(Calendar.DATE, -1);
    			String yesFormat = sff.format(cla.getTime());
    			// Anything older than yesterday, or a date in the future, keeps createTimeStr.
    			if(createTime.startsWith(yesFormat)){
    				returnStr = "昨天";
    				try {
    					returnStr += " "+out.format(in.parse(createTime));
    				} catch (ParseException e) {
    				}
    			}
    		}
    	}
    	return returnStr;
    }
}
