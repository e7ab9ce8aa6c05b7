/*
 * Holds one process-wide object where screens store and read the last known fix, its city and
 * address, and latitude and longitude kept as strings. Every value starts null and changes only
 * through its setter.
 */
package com.acme.travelbox.location;

import com.baidu.location.BDLocation;

/**
 * The last location the car rental screens know: the fix itself, its city and address, and the
 * coordinates as text (also set from a picked address).
 */
public class LocationSingleton {

    private static LocationSingleton instance;

    private BDLocation mBdLocation;
    private String mCity;
    private String mAddress;
    private String mLatitude;
    private String mLongitude;

    private LocationSingleton() {
    }

    /**
     * Synchronized so two threads calling it first at the same moment cannot create two instances;
     * the getters and setters themselves take no lock.
     */
    public static synchronized LocationSingleton getInstance() {
        if (instance == null) {
            instance = new LocationSingleton();
        }
        return instance;
    }

    public BDLocation getBdLocation() {
        return mBdLocation;
    }

    public void setBdLocation(BDLocation bdLocation) {
        mBdLocation = bdLocation;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }
}
