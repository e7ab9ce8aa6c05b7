/*
 * Immutable description of one subscriber method, including the sub class and tag that extra event
 * matching filters on. The shorter constructors delegate to the full one with defaults.
 */
package de.greenrobot.event.meta;

import de.greenrobot.event.NULL;
import de.greenrobot.event.ThreadMode;

public class SubscriberMethodInfo {
    final String methodName;
    final ThreadMode threadMode;
    final Class<?> eventType;
    final int priority;
    final boolean sticky;

    //extra
    final Class<?> subClass;
    final String tag;

    /**
     * Defaults are a NULL.class sub class, an empty tag, priority 0 and not sticky.
     */
    public SubscriberMethodInfo(String methodName, Class<?> eventType, ThreadMode threadMode) {
        this(methodName, eventType, NULL.class, threadMode, "", 0, false);
    }

    /**
     * The argument order differs from the field order: subClass comes before threadMode, and tag
     * before priority.
     */
    public SubscriberMethodInfo(String methodName, Class<?> eventType, Class<?> subClass, ThreadMode threadMode, String tag, int priority, boolean sticky) {
        this.methodName = methodName;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
        this.subClass = subClass;
        this.tag = tag;
    }

    /**
     * Same as the three-argument form, with ThreadMode.POSTING as the thread mode.
     */
    public SubscriberMethodInfo(String methodName, Class<?> eventType) {
        this(methodName, eventType, NULL.class, ThreadMode.POSTING, "", 0, false);
    }
}
