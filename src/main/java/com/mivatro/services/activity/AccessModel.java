/*
 * Holds the server's answer on whether a user may take part in an activity: the canAccess flag and
 * a reason text, filled from the response body by ActivityServices.access.
 */
package com.mivatro.services.activity;

/**
 * @Description:是否匹配某个活动的文本
 */

public class AccessModel {
    private boolean canAccess;
    private String reason;

    public boolean isCanAccess() {
        return canAccess;
    }

    public void setCanAccess(boolean canAccess) {
        this.canAccess = canAccess;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
