package com.acme.travelbox.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * The app's one location client (Baidu), held by TravelboxApplication.locationService. Screens
 * register a listener, then start; the listener stops it after the first fix.
 */
public class LocationService {

    private final LocationClient mClient;
    private final Object mLock = new Object();

    public LocationService(Context context) {
        mClient = new LocationClient(context);
    }

    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        mClient.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            mClient.unRegisterLocationListener(listener);
        }
    }

    public void start() {
        synchronized (mLock) {
            if (!mClient.isStarted()) {
                mClient.start();
            }
        }
    }

    public void stop() {
        synchronized (mLock) {
            if (mClient.isStarted()) {
                mClient.stop();
            }
        }
    }
}
