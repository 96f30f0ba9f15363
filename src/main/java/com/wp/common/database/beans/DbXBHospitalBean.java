/*
 * Holds one hospital customer's record: identity, type, grade, contacts, review and audit trail,
 * online status and related IDs, all as strings read and written through setters that store values
 * without checking them. Static label arrays list the choices offered for hospital type,
 * management scope, grade and technical department. clone gives a shallow copy, which lets a
 * caller edit a record without altering the original instance.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

/**
 * Implementing Cloneable is what lets Object.clone, called from clone below, copy the instance
 * instead of throwing CloneNotSupportedException.
 */
public class DbXBHospitalBean extends BaseResponseBean implements Serializable, Cloneable {
    /**
     * Serialization compares this number only against data written by this same class, so the
     * value it shares with DbXBEnginerBean causes no conflict; changing it breaks reading objects
     * serialized earlier.
     */
    private static final long serialVersionUID = -2882509218971589788L;

    /**
     * Same four codes as the engineer bean's interface, but declared separately, so editing one
     * does not change the other; examineStatus is a String and must be compared with equals.
     */
    public interface ExaminType {
        String ex_regist = "0";
        String ex_submit = "1";
        String ex_pass = "2";
        String ex_notpass = "3";
    }

    /**
     * Eight labels; the trailing comma after the last one is allowed in a Java array initializer
     * and does not add an empty element.
     */
    public static final String[] HospitalType = new String[]{
            "综合性医院", "专科性医院", "综合性门诊", "专科性门诊", "康复医院"
            , "养老机构", "体检中心", "其他",};
    /**
     * Management-scope labels: public hospital, private hospital, military hospital, clinic,
     * other.
     */
    public static final String[] ManageScope = new String[]{
            "公立医院", "民营医院", "部队医院", "门诊", "其他"
    };
    /**
     * Ten grades ordered from highest to lowest. The static array and the instance field
     * hospitalgrade differ only in letter case, and Java keeps them distinct.
     */
    public static final String[] Hospitalgrade = new String[]{
            "三级特等", "三级甲等", "三级乙等", "三级丙等", "二级甲等", "二级乙等",
            "二级丙等", "一级甲等", "一级乙等", "一级丙等"
    };

    /**
     * Eighteen department labels; as with HospitalType, the final trailing comma does not create
     * an extra entry.
     */
    public static final String[] TechnicalOffices = new String[]{
            "内科",
            "外科",
            "妇产科",
            "男科",
            "儿科",
            "五官科",
            "肿瘤科",
            "皮肤性病科",
            "中医科",
            "传染科",
            "精神心理科 ",
            "整形美容科",
            "营养科",
            "生殖中心",
            "麻醉医学科",
            "医学影像科",
            "体检中心",
            "其他",
    };

    /**
     * 审核状态
     */
    private String examineStatus;

    /**
     * recordID
     */
    private String hospitalID;
    /**
     * 客户名称
     */
    private String hospitalName;
    /**
     * 客户分类
     */
    private String hospitalType;
    /**
     * 客户等级
     */
    private String hospitalgrade;
    /**
     * 地址详情
     */
    private String address;
    /**
     * 片区
     */
    private String area;
    /**
     * 片区
     */
    private String bloc;
    /**
     * 手机
     */
    private String phone;
    /**
     * 座机
     */
    private String contactPhone;
    /**
     * 业务分类
     */
    private String manageScope;
    /**
     * 联系人
     */
    private String contacts;
    /**
     * 是否维保
     */
    private String maintenanceID;
    /**
     * 是否以旧换新
     */
    private String renewalEquipmentID;
    /**
     * 有效状态1：有效
     */
    private String isValid;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 创建人
     */
    private String createUser;
    /**
     * 更新时间
     */
    private String updateTime;
    /**
     * 更新人
     */
    private String updateUser;
    /**
     * 审核时间
     */
    private String approveTime;
    /**
     * 审核人
     */
    private String approveUser;
    /**
     * 拒绝或通过原因
     */
    private String approveReason;
    /**
     * 备注
     */
    private String remark;
    /**
     * 创建人Token
     */
    private String token;
    /**
     * 推荐人电话
     */
    private String recommedPhone;
    /**
     * 创建人
     */
    private String createUserName;
    /**
     * 维修方式
     */
    private String repairType;
    /**
     * 营业执照
     */
    private String businessLicenceImg;
    /**
     * 上线奖励
     */
    private String awardMoney;
    /**
     * 审核人
     */
    private String approveUserName;
    /**
     * 上线方式
     */
    private String onlineType;
    /**
     * 技术科室
     */
    private String technicalOffices;
    /**
     * 上线状态
     */
    private String status;

    private String isReceived;

    private String updateUserName;

    /**
     * Object.clone copies every field of this class and of its base class by reference. Because
     * the fields here are immutable Strings, later setter calls on the copy do not affect the
     * original. If clone ever threw, the method would print the trace and return this same
     * instance rather than a copy. The covariant return type spares callers a cast.
     */
    @Override
    public DbXBHospitalBean clone() {
        DbXBHospitalBean o = this;
        try {
            o = (DbXBHospitalBean) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    public String getAddress() {
        return address;
    }

    public String getApproveReason() {
        return approveReason;
    }

    public String getApproveTime() {
        return approveTime;
    }

    public String getApproveUser() {
        return approveUser;
    }

    public String getApproveUserName() {
        return approveUserName;
    }

    public String getArea() {
        return area;
    }

    public String getAwardMoney() {
        return awardMoney;
    }

    public String getBloc() {
        return bloc;
    }

    public String getBusinessLicenceImg() {
        return businessLicenceImg;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContacts() {
        return contacts;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getExamineStatus() {
        return examineStatus;
    }

    public String getHospitalID() {
        return hospitalID;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalType() {
        return hospitalType;
    }

    public String getHospitalgrade() {
        return hospitalgrade;
    }

    public String getIsReceived() {
        return isReceived;
    }

    public String getIsValid() {
        return isValid;
    }

    public String getMaintenanceID() {
        return maintenanceID;
    }

    public String getManageScope() {
        return manageScope;
    }

    public String getOnlineType() {
        return onlineType;
    }

    public String getPhone() {
        return phone;
    }

    public String getRecommedPhone() {
        return recommedPhone;
    }

    public String getRemark() {
        return remark;
    }

    public String getRenewalEquipmentID() {
        return renewalEquipmentID;
    }

    public String getRepairType() {
        return repairType;
    }

    public String getStatus() {
        return status;
    }

    public String getTechnicalOffices() {
        return technicalOffices;
    }

    public String getToken() {
        return token;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApproveReason(String approveReason) {
        this.approveReason = approveReason;
    }

    public void setApproveTime(String approveTime) {
        this.approveTime = approveTime;
    }

    public void setApproveUser(String approveUser) {
        this.approveUser = approveUser;
    }

    public void setApproveUserName(String approveUserName) {
        this.approveUserName = approveUserName;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAwardMoney(String awardMoney) {
        this.awardMoney = awardMoney;
    }

    public void setBloc(String bloc) {
        this.bloc = bloc;
    }

    public void setBusinessLicenceImg(String businessLicenceImg) {
        this.businessLicenceImg = businessLicenceImg;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    /**
     * Expected to hold one of the ExaminType codes, but any string is accepted as is.
     */
    public void setExamineStatus(String examineStatus) {
        this.examineStatus = examineStatus;
    }

    public void setHospitalID(String hospitalID) {
        this.hospitalID = hospitalID;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setHospitalType(String hospitalType) {
        this.hospitalType = hospitalType;
    }

    public void setHospitalgrade(String hospitalgrade) {
        this.hospitalgrade = hospitalgrade;
    }

    public void setIsReceived(String isReceived) {
        this.isReceived = isReceived;
    }

    /**
     * Per the field comment, "1" means valid; the value is stored unchecked.
     */
    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public void setMaintenanceID(String maintenanceID) {
        this.maintenanceID = maintenanceID;
    }

    public void setManageScope(String manageScope) {
        this.manageScope = manageScope;
    }

    public void setOnlineType(String onlineType) {
        this.onlineType = onlineType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecommedPhone(String recommedPhone) {
        this.recommedPhone = recommedPhone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRenewalEquipmentID(String renewalEquipmentID) {
        this.renewalEquipmentID = renewalEquipmentID;
    }

    public void setRepairType(String repairType) {
        this.repairType = repairType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTechnicalOffices(String technicalOffices) {
        this.technicalOffices = technicalOffices;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }
}
