package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 清空回复消息列表结果事件
 */
public class ClearReplyMessageListResultEvent extends BaseResponseEvent<BaseInfo> {
}
