/*
 * Carries a live id string, set by the constructor and replaceable later through setLiveId.
 */
package com.acme.travelbox.event;

/**
 * 删除直播成功通知
 */
public class LiveDeleteSuccEvent {
    public String getLiveId() {
        return mLiveId;
    }

    public void setLiveId(String liveId) {
        this.mLiveId = liveId;
    }

    private String mLiveId;

    public LiveDeleteSuccEvent(String liveId) {
        mLiveId = liveId;
    }

}
