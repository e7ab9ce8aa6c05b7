// Stand-in for the Easemob chat SDK 2.x (not served): receives the chat service's events.
package com.easemob;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
