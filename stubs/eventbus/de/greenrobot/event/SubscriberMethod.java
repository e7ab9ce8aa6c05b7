// Stand-in for the EventBus fork the app uses (not served): one @Subscribe method found on a
// subscriber class, with the fork's subClass and tag filters that SubEventMatcher reads.
package de.greenrobot.event;

import java.lang.reflect.Method;

public class SubscriberMethod {
    final Method method;
    final ThreadMode threadMode;
    final Class<?> eventType;
    final int priority;
    final boolean sticky;

    //extra
    final Class<?> subClass;
    final String tag;

    SubscriberMethod(Method method, Class<?> eventType, Subscribe subscribe) {
        this.method = method;
        this.threadMode = subscribe.threadMode();
        this.eventType = eventType;
        this.priority = subscribe.priority();
        this.sticky = subscribe.sticky();
        this.subClass = subscribe.subClass();
        this.tag = subscribe.tag();
    }
}
