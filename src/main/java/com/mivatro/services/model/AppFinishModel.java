package com.mivatro.services.model;

/**
 * 一条退出记录：用户、设备、退出时间（毫秒）、版本、网络、记录标识、信息（如崩溃堆栈）与退出时所在的界面。
 */
public class AppFinishModel {

    private int userID;
    private String device;
    private long exitTimestamp;
    private String version;
    private String network;
    private String exitId;
    private String message;
    private String onActivity;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public long getExitTimestamp() {
        return exitTimestamp;
    }

    public void setExitTimestamp(long exitTimestamp) {
        this.exitTimestamp = exitTimestamp;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getExitId() {
        return exitId;
    }

    public void setExitId(String exitId) {
        this.exitId = exitId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOnActivity() {
        return onActivity;
    }

    public void setOnActivity(String onActivity) {
        this.onActivity = onActivity;
    }
}
