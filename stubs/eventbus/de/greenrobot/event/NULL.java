// Stand-in for the EventBus fork the app uses (not served): the marker class that
// @Subscribe(subClass) defaults to, meaning "any sub class".
package de.greenrobot.event;

public final class NULL {
    private NULL() {
    }
}
