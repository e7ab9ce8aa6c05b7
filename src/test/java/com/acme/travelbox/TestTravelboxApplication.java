package com.acme.travelbox;

import com.facebook.soloader.SoLoader;

/**
 * The application under Robolectric: Fresco's native loader can't run there, so SoLoader goes into
 * test mode before the real onCreate.
 */
public class TestTravelboxApplication extends TravelboxApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
