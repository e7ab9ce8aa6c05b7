package com.acme.travelbox.event;

/**
 * 新版首页F5圆点弹框提示事件 判断是否是会员
 **/
public class ShowJoinClubDialogEvent {
}
