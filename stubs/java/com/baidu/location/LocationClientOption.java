// Stand-in for Baidu location's LocationClientOption (only openGps changes what the stand-in client does).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    LocationMode mMode;
    String mCoorType;
    int mScanSpan;
    boolean mIsNeedAddress, mOpenGps, mLocationNotify, mIgnoreKillProcess, mEnableSimulateGps,
            mIsNeedLocationDescribe, mIsNeedLocationPoiList;

    public void setLocationMode(LocationMode mode) {
        mMode = mode;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean need) {
        mIsNeedAddress = need;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setLocationNotify(boolean notify) {
        mLocationNotify = notify;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        mIgnoreKillProcess = ignore;
    }

    public void setEnableSimulateGps(boolean enable) {
        mEnableSimulateGps = enable;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        mIsNeedLocationDescribe = need;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        mIsNeedLocationPoiList = need;
    }
}
