/*
 * Push-message event subclass that carries one LikeMessageNotification, set in the constructor and
 * read through its getter, with no setter.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.bean.PushMessage.LikeMessageNotification;

/**
 * 接收到点赞事件
 */
public class ReceiveNewLikeMessageEvent extends ReceiveNewPushMessageEvent {
    public LikeMessageNotification getLikeMessageNotification() {
        return mLikeMessageNotification;
    }

    private LikeMessageNotification mLikeMessageNotification;

    /**
     * The parent's no-argument constructor runs implicitly before the field is stored.
     */
    public ReceiveNewLikeMessageEvent(LikeMessageNotification likeMessageNotification) {
        mLikeMessageNotification = likeMessageNotification;
    }
}
