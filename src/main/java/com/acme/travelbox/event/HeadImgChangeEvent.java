/*
 * Carries one image URI string, fixed by the constructor and readable only through getHeadImg.
 */
package com.acme.travelbox.event;

/**
 * 头像更改通知事件
 */
public class HeadImgChangeEvent {
    public String getHeadImg() {
        return headImg;
    }

    private String headImg;

    public HeadImgChangeEvent(String uri) {
        headImg = uri;
    }
}
