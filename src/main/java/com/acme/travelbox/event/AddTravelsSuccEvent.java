package com.acme.travelbox.event;

/**
 * 发布游记成功通知，刷新列表
 */
public class AddTravelsSuccEvent {

}
