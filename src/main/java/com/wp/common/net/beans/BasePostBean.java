/*
 * Holds the fields a request body can carry, each set through its setter. Gson writes the fields
 * that are set and leaves the others out. A screen sets only the fields its request needs, so one
 * class serves every request. CUSTOM_TYPE is a static constant, and Gson skips static fields, so
 * it is never written into the body.
 */
package com.wp.common.net.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

/**
 * The body of a request. Gson writes each field under its own name and leaves unset (null) fields
 * out, so a bean with nothing set goes out as {}.
 */
public class BasePostBean extends BaseResponseBean implements Serializable {

    /**
     * This is kept fixed so that a bean serialized with Java serialization still reads back after
     * fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The user type of this client. The registration screen sends "1" for a hospital and "2" for
     * an engineer, and this is the hospital's client.
     */
    private static final String CUSTOM_TYPE = "1";

    /**
     * The phone fields and the password fields are set as the user entered them, with no change
     * made here.
     */
    private String phone;
    private String password;
    private String verifyCode;
    private String type;
    private String mode;
    /**
     * Field names are also the JSON keys the server reads, so renaming one changes the request.
     */
    private String recommedPhone;
    private String recommedType;
    /**
     * The old and new pairs are sent together for a change of password or phone.
     */
    private String oldPassword;
    private String newPassword;
    private String oldPhone;
    private String newPhone;
    /**
     * This is the id of the logged-in hospital; ToolOfSafe only counts a user as logged in when
     * this id and a token are present.
     */
    private String hospitalID;
    private String deviceCode;
    private String orderID;
    private String orderType;
    private String reason;
    private String planFirstID;
    private String firstHosStatus;
    private String firstHosExamineStatus;
    private String planSecondID;
    private String secondHosStatus;
    private String secondHospExamineReason;
    private String recordID;
    private String file;
    private String bankReceiptImg;
    private String maintenanceID;
    private String content;
    private String name;
    /**
     * Integer rather than int, so an unpaged request leaves both page fields out instead of
     * sending 0.
     */
    private Integer pageNo;
    private Integer countPerPage;
    private String messageType;
    private String userType;

    /**
     * Only a getter gives this value out, because Gson writes fields and skips static ones. A
     * request that needs it copies it into a field such as type.
     */
    public String getCustomType() {
        return CUSTOM_TYPE;
    }

    /**
     * This is the only field that can also be read back.
     */
    public String getReason() {
        return reason;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setRecommedPhone(String recommedPhone) {
        this.recommedPhone = recommedPhone;
    }

    public void setRecommedType(String recommedType) {
        this.recommedType = recommedType;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPhone(String oldPhone) {
        this.oldPhone = oldPhone;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public void setHospitalID(String hospitalID) {
        this.hospitalID = hospitalID;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setPlanFirstID(String planFirstID) {
        this.planFirstID = planFirstID;
    }

    public void setFirstHosStatus(String firstHosStatus) {
        this.firstHosStatus = firstHosStatus;
    }

    public void setFirstHosExamineStatus(String firstHosExamineStatus) {
        this.firstHosExamineStatus = firstHosExamineStatus;
    }

    public void setPlanSecondID(String planSecondID) {
        this.planSecondID = planSecondID;
    }

    public void setSecondHosStatus(String secondHosStatus) {
        this.secondHosStatus = secondHosStatus;
    }

    public void setSecondHospExamineReason(String secondHospExamineReason) {
        this.secondHospExamineReason = secondHospExamineReason;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setBankReceiptImg(String bankReceiptImg) {
        this.bankReceiptImg = bankReceiptImg;
    }

    public void setMaintenanceID(String maintenanceID) {
        this.maintenanceID = maintenanceID;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Passing null takes the field out of the body again.
     */
    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setCountPerPage(Integer countPerPage) {
        this.countPerPage = countPerPage;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * Sets userType, a separate field from type; each is written under its own key.
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }
}
