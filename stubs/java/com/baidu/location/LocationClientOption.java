// Stand-in for Baidu location's LocationClientOption (only openGps changes what the stand-in client does).
package com.baidu.location;

/**
 * Only setOpenGps keeps its value here; Baidu's class stores every option it is given.
 */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    boolean mOpenGps;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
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
}
