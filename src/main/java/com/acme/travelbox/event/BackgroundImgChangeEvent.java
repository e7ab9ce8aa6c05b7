/*
 * Carries a background image URI string, set once at construction and read back through getBgImg.
 */
package com.acme.travelbox.event;

/**
 * 背景图更改通知事件
 */
public class BackgroundImgChangeEvent {
    private String mBgImg;

    public BackgroundImgChangeEvent(String uri) {
        mBgImg = uri;
    }

    public String getBgImg() {
        return mBgImg;
    }
}
