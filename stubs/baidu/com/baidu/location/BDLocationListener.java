// Stand-in for the Baidu location SDK (not served): receives the client's location reports.
package com.baidu.location;

public interface BDLocationListener {
    /**
     * Called with null when no fix could be had.
     */
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
