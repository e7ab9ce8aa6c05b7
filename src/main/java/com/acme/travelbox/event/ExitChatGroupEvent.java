package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 退出群组结果事件
 */
public class ExitChatGroupEvent extends BaseResponseEvent<BaseInfo> {
}
