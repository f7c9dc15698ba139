/*
 * Describes one app exit report as a bean with getters only, so nothing in this class changes a
 * record once its fields are filled.
 */
package com.mivatro.services.model;

/**
 * 一条退出记录：用户、设备、退出时间（毫秒）、版本、网络、记录标识、信息（如崩溃堆栈）与退出时所在的界面。
 */
public class AppFinishModel {

    /**
     * userID is an int, while device, version, network and exitId are free text.
     */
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

    public String getDevice() {
        return device;
    }

    public long getExitTimestamp() {
        return exitTimestamp;
    }

    public String getVersion() {
        return version;
    }

    public String getNetwork() {
        return network;
    }

    public String getExitId() {
        return exitId;
    }

    public String getMessage() {
        return message;
    }

    public String getOnActivity() {
        return onActivity;
    }
}
