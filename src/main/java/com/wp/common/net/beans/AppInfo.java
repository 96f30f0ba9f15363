package com.wp.common.net.beans;

import com.wp.common.net.BaseResponseBean;

/**
 * The newest version of the app as appStart reports it ("newVersion"): its notes, the address of
 * its APK, and its version code and name.
 */
public class AppInfo extends BaseResponseBean {

    private String desc;
    private String downUrl;
    /**
     * Integer, so a missing versionCode stays null. Check for null before comparing it with
     * Constants.APP_VERSION, or unboxing throws.
     */
    private Integer versionCode;
    private String versionName;

    public String getDesc() {
        return desc;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
