// Stand-in for Baidu location's BDLocation (a fix: latitude/longitude as the device gave them).
package com.baidu.location;

public class BDLocation {
    private final double mLatitude, mLongitude;

    BDLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
