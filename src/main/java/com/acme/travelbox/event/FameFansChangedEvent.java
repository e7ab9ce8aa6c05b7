/*
 * Carries a follow state and a list position, both set once in the constructor; the state is a
 * boxed Boolean and may be null.
 */
package com.acme.travelbox.event;

/**
 * 关注或取消关注达人成功通知，position 为达人列表中的位置
 */
public class FameFansChangedEvent {
    private Boolean mFollowState;
    private int mPosition;

    public FameFansChangedEvent(Boolean followState, int position) {
        mFollowState = followState;
        mPosition = position;
    }

    public Boolean getFollowState() {
        return mFollowState;
    }

    public int getPosition() {
        return mPosition;
    }
}
