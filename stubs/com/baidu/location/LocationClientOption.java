// Stand-in for the Baidu location SDK (not served): request options. Only the GPS switch changes
// what the stand-in does; it always gives one fix per start() and no address or POI data.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
