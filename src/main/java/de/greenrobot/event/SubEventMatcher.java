/*
 * Filters delivery of SubEvent instances by the sub class and tag each event reports.
 * needMatchEvent caches those values in fields. If the event's class equals the cached class,
 * match reuses the cached values without refreshing them; otherwise it calls needMatchEvent first.
 */
package de.greenrobot.event;

import de.greenrobot.event.event.SubEvent;

public class SubEventMatcher implements ExtraEventMatcher {
    private final Class subClass = NULL.class;
    private final String tag = SubEvent.sEmpty;
    private Class mCurSubClass;
    private String mCurTag;
    private Class mCurEventClass;

    @Override
    public boolean match(Object event, SubscriberMethod method) {
        // A method matches when its subClass is NULL.class or the cached sub class, and its tag is
        // empty or the cached tag.
        return (mCurEventClass == event.getClass() || needMatchEvent(event)) &&
                (method.subClass == subClass || method.subClass == mCurSubClass) &&
                (method.tag.equals(SubEvent.sEmpty) || method.tag.equals(mCurTag));
    }

    @Override
    public boolean needMatchEvent(Object event) {
        if (event != null && event instanceof SubEvent) {
            SubEvent e = (SubEvent) event;
            mCurSubClass = e.subClass();
            mCurTag = e.tag();
            mCurEventClass = event.getClass();
            return true;
        }
        return false;
    }
}
