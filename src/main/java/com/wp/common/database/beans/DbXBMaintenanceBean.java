/*
 * Holds one entry of an engineer's employment history: company, entry and leave times and job
 * description, linked by maintenanceId, with plain getters and setters.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

public class DbXBMaintenanceBean extends BaseResponseBean implements Serializable {
    private static final long serialVersionUID = -1850742305953361783L;
    private String maintenanceId;       //维保库ID
    private String entryTime;           //入职时间
    private String leaveTime;           //离职时间
    private String companyName;         //所在关联医院名称
    private String jobDetail;           //工作内容

    /**
     * Must be declared explicitly, because once the four-argument constructor exists Java no
     * longer generates a no-argument one.
     */
    public DbXBMaintenanceBean(){}

    /**
     * Leaves maintenanceId null; callers assign it later with setMaintenanceId.
     */
    public DbXBMaintenanceBean(String entryTime, String leaveTime, String companyName, String jobDetail) {
        this.entryTime = entryTime;
        this.leaveTime = leaveTime;
        this.companyName = companyName;
        this.jobDetail = jobDetail;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEntryTime() {
        return entryTime;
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

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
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
}
