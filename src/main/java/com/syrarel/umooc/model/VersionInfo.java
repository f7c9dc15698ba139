package com.syrarel.umooc.model;

/**
 * The newest app version from /feeds/checkupdate: its code and name, the notes, whether the update
 * is forced (isForce 1) and the APK's address.
 */
public class VersionInfo {

    private int versionCode;
    private String versionName;
    private String desc;
    private int isForce;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
