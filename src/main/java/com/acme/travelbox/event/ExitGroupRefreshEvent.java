package com.acme.travelbox.event;

/**
 * 退出群组成功通知，刷新界面
 */
public class ExitGroupRefreshEvent {

}
