package com.acme.travelbox.event;

/**
 * 发布发现成功通知，刷新列表
 */
public class AddMyFindSuccEvent {

}
