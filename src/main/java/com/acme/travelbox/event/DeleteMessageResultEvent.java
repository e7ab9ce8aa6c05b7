package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 删除消息结果事件
 */
public class DeleteMessageResultEvent extends BaseResponseEvent<BaseInfo> {
}
