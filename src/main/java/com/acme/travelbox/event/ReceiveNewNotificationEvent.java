/*
 * Push-message event subclass holding one BaseNotificationMessage, fixed by the constructor and
 * exposed only through getMessage.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.bean.PushMessage.BaseNotificationMessage;

/**
 * 接收到新的通知消息
 */
public class ReceiveNewNotificationEvent extends ReceiveNewPushMessageEvent {
    public BaseNotificationMessage getMessage() {
        return message;
    }

    private BaseNotificationMessage message;


    public ReceiveNewNotificationEvent(BaseNotificationMessage message) {
        this.message = message;
    }
}
