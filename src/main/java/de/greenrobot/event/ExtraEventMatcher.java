/*
 * Contract for extra, per-event filtering of which subscriber methods receive a posted event.
 */
package de.greenrobot.event;

public interface ExtraEventMatcher {

    public boolean needMatchEvent(Object event);

    public boolean match(Object event, SubscriberMethod method);
}
