package com.acme.travelbox.event;

/**
 * 创建直播成功通知
 */
public class AddLiveSuccEvent {

}
