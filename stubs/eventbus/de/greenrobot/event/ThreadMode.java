// Stand-in for the EventBus fork the app uses (not served): the delivery threads the app names.
package de.greenrobot.event;

public enum ThreadMode {
    /**
     * On the thread that posts the event.
     */
    POSTING,
    /**
     * On the main thread: at once when posted there, else through the main Looper.
     */
    MainThread
}
