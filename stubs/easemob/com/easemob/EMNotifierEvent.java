// Stand-in for the Easemob chat SDK 2.x (not served): one event of the chat service and its data
// (an EMMessage, or a List<EMMessage> for EventOfflineMessage).
package com.easemob;

public class EMNotifierEvent {

    public enum Event {
        EventNewMessage, EventOfflineMessage, EventConversationListChanged, EventNewCMDMessage
    }

    private final Event mEvent;
    private final Object mData;

    public EMNotifierEvent(Event event, Object data) {
        mEvent = event;
        mData = data;
    }

    public Event getEvent() {
        return mEvent;
    }

    public Object getData() {
        return mData;
    }
}
