// Stand-in for the Baidu location SDK (not served): a location fix. The stand-in client never
// gets one, so nothing fills these in.
package com.baidu.location;

public class BDLocation {
    private double mLatitude;
    private double mLongitude;
    private String mCountry;
    private String mCity;
    private String mAddrStr;

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCity() {
        return mCity;
    }

    public String getAddrStr() {
        return mAddrStr;
    }
}
