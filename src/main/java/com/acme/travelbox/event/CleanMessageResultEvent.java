package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 清空消息结果事件
 */
public class CleanMessageResultEvent extends BaseResponseEvent<BaseInfo> {
}
