/*
 * Carries the new phone number set by the constructor; nothing changes it afterwards.
 */
package com.acme.travelbox.event;

/**
 * 更换手机号成功通知
 */
public class ChangePhoneSuccEvent {
    private String mNewPhoneNum;

    public ChangePhoneSuccEvent(String newPhoneNum) {
        mNewPhoneNum = newPhoneNum;
    }

    public String getNewPhoneNum() {
        return mNewPhoneNum;
    }
}
