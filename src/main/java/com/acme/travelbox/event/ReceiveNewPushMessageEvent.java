package com.acme.travelbox.event;

/**
 * 消息盒子-收到一条新的推荐消息事件
 *
 */
public class ReceiveNewPushMessageEvent {

}
