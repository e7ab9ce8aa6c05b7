// Stand-in for the Easemob chat SDK 2.x (not served): told when the in-process service logs in or out.
package com.easemob;

public interface EMConnectionListener {

    void onConnected();

    /** error: -1023 account removed, -1014 logged in elsewhere; 0 after a plain logout. */
    void onDisconnected(int error);
}
