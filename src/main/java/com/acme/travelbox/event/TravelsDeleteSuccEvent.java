/*
 * Carries the id of a deleted travel note so the UI can be updated. The id can be replaced later
 * through its setter.
 */
package com.acme.travelbox.event;

/**
 * 删除游记成功事件，更新UI
 *
 */
public class TravelsDeleteSuccEvent {

    /**
     * The constructor always overwrites this empty default, so a null argument leaves it null.
     */
    private String mTravelsId = "";
    public TravelsDeleteSuccEvent(String travelsId) {
        mTravelsId = travelsId;
    }

    public String getTravelsId() {
        return mTravelsId;
    }

    public void setTravelsId(String mTravelsId) {
        this.mTravelsId = mTravelsId;
    }
}
