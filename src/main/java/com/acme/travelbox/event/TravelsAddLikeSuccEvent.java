/*
 * Carries one list position, set once in the constructor and read through the getter.
 */
package com.acme.travelbox.event;

/**
 * 游记点赞成功通知，position 为游记列表中的位置
 */
public class TravelsAddLikeSuccEvent {
    private int mPosition;

    public TravelsAddLikeSuccEvent(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
