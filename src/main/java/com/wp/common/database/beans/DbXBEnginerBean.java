/*
 * Holds one engineer's profile, review state, availability flags, balances and rating scores as
 * plain fields, read and written through getters and setters that store values without checking
 * them. Status flags are kept as strings, so callers compare them with equals against the codes in
 * the nested interfaces. Label arrays list the choices offered for education, emergency-contact
 * relation and years of experience. Two methods do more than pass values through: absIfOrder flips
 * the order-taking flag in place, and getAvgSatisFiedFloat turns the stored satisfaction text into
 * a number, falling back to zero.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

/**
 * Serializable allows instances to be written with Java serialization; all serialized state lives
 * in these fields and whatever the base class holds.
 */
public class DbXBEnginerBean extends BaseResponseBean implements Serializable {
    /**
     * Changing this value makes engineer objects serialized earlier fail to deserialize with
     * InvalidClassException; sharing the number with DbXBHospitalBean has no effect, because the
     * check is made per class.
     */
    private static final long serialVersionUID = -2882509218971589788L;

    /**
     * Review codes "0" to "3" as strings; examin is a String, so compare with equals, since == on
     * strings compares references.
     */
    public interface ExaminType {
        String ex_regist = "0";
        String ex_submit = "1";
        String ex_pass = "2";
        String ex_notpass = "3";
    }

    /**
     * Two string codes, "1" and "0"; isEvection is a String, so a check must use equals against
     * these constants.
     */
    public interface EvectionType {
        String open = "1";
        String close = "0";
    }

    /**
     * These are the only two values absIfOrder ever writes: "1" becomes "0", and anything else
     * becomes "1".
     */
    public interface IfOrder {
        String Yes = "1";
        String No = "0";
    }

    /**
     * Education labels in ascending order, from junior high school up to master's degree and
     * above; an index into this array therefore also orders the levels.
     */
    public static final String[] RecordFormals = new String[]{
            "初中", "高中", "中专·中技", "大专", "本科", "硕士及其以上"
    };

    /**
     * Emergency-contact relation labels: parents, spouse, children, relatives, friends.
     */
    public static final String[] PressingRelation = new String[]{
            "父母", "配偶", "子女", "亲戚", "朋友"
    };

    /**
     * Years-of-experience ranges in ascending order, from 1–3 years up to more than 10 years.
     */
    public static final String[] TechnicalOffices = new String[]{
            "1-3年", "3-5年", "5-7年", "7-10年", "10年以上"
    };

    //个人信息
    private Integer engineerid;             //工程师ID
    private String idcardNo;            // 身份证号
    private String idCardfileno;        //身份证备案编号
    private String aptitudeproveno;     //资质备案编号
    private String checkUser;           //审核人
    private String approveReason;       //审核原因
    private String engineerName;        //名字
    private String phone;               //电话
    private String hospitalgrade;       //所在关联医院等级
    private String recordFormal;        //最高学历
    private String companyName;         //所在关联医院名称
    private String job;                 //职务
    private String entryTime;           //入职时间
    private String leaveTime;           //离职时间
    private String jobDetail;           //工作内容
    private String maintenanceId;       //维保库ID
    private String recordIDs;           //最高学历的ID
    private String technicalOffices;    //从业时间
    private String serviceAddress;               //负责监管片区
    /**
     * Stored as given; no method in this class reads or transforms it.
     */
    private String skillDetail;
    private String pressingName;        //紧急联系人姓名
    private String pressingphone;       //紧急联系人联系方式
    private String pressingrelation;    //紧急联系人的关系
    private String headImage;           // 头像
    private String personPhoto;         // 本人照片
    private String number;              // 工程师序号
    private String onlineTime;          // 上线时间
    private String repairlevel;         // 维修资格证
    /**
     * Kept as text; nothing here does arithmetic on it, so parsing and formatting are up to the
     * caller.
     */
    private String balance;             // 账户余额；
    private String waterBalance;        // 总流水
    /**
     * Kept as text because it may arrive unparsed; use getAvgSatisFiedFloat for a numeric value.
     */
    private String avgSatisFied;        // 平均满意度
    private String isEvection;          // 工程师休假
    /**
     * Only "1" counts as on for absIfOrder; null or any other text is treated as off.
     */
    private String ifOrder;             // 接单状态
    private String examin;              // 修改审核
    private String createTime;          // 创建时间

    //评价
    private float makeRate;             //制作评价
    /**
     * Unlike the primitive makeRate, which starts at 0, these boxed scores start as null, so
     * unboxing a getter result into a float throws NullPointerException until the matching setter
     * is called.
     */
    private Float deviceClean;          //设备清洁
    private Float serviceAttitude;      //服务态度
    private Float timesLiness;          //及时到达
    private Float useCondition;         //使用情况
    private Float majorSkill;           //专业技能

    /**
     * Mutates the field and returns its new value. Examples: "1" gives "0"; "0", null or "x" all
     * give "1". Two calls in a row therefore restore "1" only if the flag started as "1".
     */
    public String absIfOrder() {
        if ("1".equals(ifOrder)) {
            ifOrder = "0";
        } else {
            ifOrder = "1";
        }
        return ifOrder;
    }

    public String getApproveReason() {
        return approveReason;
    }

    public String getAptitudeproveno() {
        return aptitudeproveno;
    }

    public String getAvgSatisFied() {
        return avgSatisFied;
    }

    /**
     * The local variable shadows the field, so the field must be read with this. Float.parseFloat
     * throws NullPointerException for null and NumberFormatException for text such as "abc"; both
     * are caught, and the method then returns 0. Example: "4.5" gives 4.5, null gives 0.0, and ""
     * gives 0.0.
     */
    public Float getAvgSatisFiedFloat() {
        Float avgSatisFied = 0F;
        try {
            avgSatisFied = Float.parseFloat(this.avgSatisFied);
        } catch (Exception e) {
        }
        return avgSatisFied;
    }

    public String getBalance() {
        return balance;
    }

    public String getCheckUser() {
        return checkUser;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Float getDeviceClean() {
        return deviceClean;
    }

    public String getEngineerName() {
        return engineerName;
    }

    public Integer getEngineerid() {
        return engineerid;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public String getExamin() {
        return examin;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getHospitalgrade() {
        return hospitalgrade;
    }

    public String getIdCardfileno() {
        return idCardfileno;
    }

    public String getIdcardNo() {
        return idcardNo;
    }

    public String getIfOrder() {
        return ifOrder;
    }

    public String getIsEvection() {
        return isEvection;
    }

    public String getJob() {
        return job;
    }

    public String getJobDetail() {
        return jobDetail;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public String getMaintenanceId() {
        return maintenanceId;
    }

    public Float getMajorSkill() {
        return majorSkill;
    }

    /**
     * Returns a primitive, so an unset rate reads as 0 rather than null.
     */
    public float getMakeRate() {
        return makeRate;
    }

    public String getNumber() {
        return number;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getPersonPhoto() {
        return personPhoto;
    }

    public String getPhone() {
        return phone;
    }

    public String getPressingName() {
        return pressingName;
    }

    public String getPressingphone() {
        return pressingphone;
    }

    public String getPressingrelation() {
        return pressingrelation;
    }

    public String getRecordFormal() {
        return recordFormal;
    }

    public String getRecordIDs() {
        return recordIDs;
    }

    public String getRepairlevel() {
        return repairlevel;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public Float getServiceAttitude() {
        return serviceAttitude;
    }

    public String getSkillDetail() {
        return skillDetail;
    }

    public String getTechnicalOffices() {
        return technicalOffices;
    }

    public Float getTimesLiness() {
        return timesLiness;
    }

    public Float getUseCondition() {
        return useCondition;
    }

    public String getWaterBalance() {
        return waterBalance;
    }

    public void setApproveReason(String approveReason) {
        this.approveReason = approveReason;
    }

    public void setAptitudeproveno(String aptitudeproveno) {
        this.aptitudeproveno = aptitudeproveno;
    }

    public void setAvgSatisFied(String avgSatisFied) {
        this.avgSatisFied = avgSatisFied;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCheckUser(String checkUser) {
        this.checkUser = checkUser;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceClean(Float deviceClean) {
        this.deviceClean = deviceClean;
    }

    public void setEngineerName(String engineerName) {
        this.engineerName = engineerName;
    }

    public void setEngineerid(Integer engineerid) {
        this.engineerid = engineerid;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public void setExamin(String examin) {
        this.examin = examin;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setHospitalgrade(String hospitalgrade) {
        this.hospitalgrade = hospitalgrade;
    }

    public void setIdCardfileno(String idCardfileno) {
        this.idCardfileno = idCardfileno;
    }

    public void setIdcardNo(String idcardNo) {
        this.idcardNo = idcardNo;
    }

    /**
     * Stores the value unchecked; a value other than "1" or "0" is read as off by absIfOrder,
     * which then overwrites it with "1".
     */
    public void setIfOrder(String ifOrder) {
        this.ifOrder = ifOrder;
    }

    public void setIsEvection(String isEvection) {
        this.isEvection = isEvection;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setJobDetail(String jobDetail) {
        this.jobDetail = jobDetail;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public void setMaintenanceId(String maintenanceId) {
        this.maintenanceId = maintenanceId;
    }

    public void setMajorSkill(Float majorSkill) {
        this.majorSkill = majorSkill;
    }

    public void setMakeRate(float makeRate) {
        this.makeRate = makeRate;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setPersonPhoto(String personPhoto) {
        this.personPhoto = personPhoto;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPressingName(String pressingName) {
        this.pressingName = pressingName;
    }

    public void setPressingphone(String pressingphone) {
        this.pressingphone = pressingphone;
    }

    public void setPressingrelation(String pressingrelation) {
        this.pressingrelation = pressingrelation;
    }

    public void setRecordFormal(String recordFormal) {
        this.recordFormal = recordFormal;
    }

    public void setRecordIDs(String recordIDs) {
        this.recordIDs = recordIDs;
    }

    public void setRepairlevel(String repairlevel) {
        this.repairlevel = repairlevel;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public void setServiceAttitude(Float serviceAttitude) {
        this.serviceAttitude = serviceAttitude;
    }

    public void setSkillDetail(String skillDetail) {
        this.skillDetail = skillDetail;
    }

    public void setTechnicalOffices(String technicalOffices) {
        this.technicalOffices = technicalOffices;
    }

    public void setTimesLiness(Float timesLiness) {
        this.timesLiness = timesLiness;
    }

    public void setUseCondition(Float useCondition) {
        this.useCondition = useCondition;
    }

    public void setWaterBalance(String waterBalance) {
        this.waterBalance = waterBalance;
    }
}
