/*
 * Carries an activity id, passed to the constructor and stored through the package-private
 * setActivityId, then read with getActivityId.
 */
package com.acme.travelbox.event;

/**
 * 提交订单开始支付
 */
public class PayEvent {
    private String mActivityId;

    public PayEvent(String activityId) {
        setActivityId(activityId);
    }

    public String getActivityId() {
        return mActivityId;
    }

    void setActivityId(String activityId) {
        mActivityId = activityId;
    }
}
