package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 设置收藏事件
 *
 */
public class SetCollectResultEvent extends BaseResponseEvent<BaseInfo> {
}
