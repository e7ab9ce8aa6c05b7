package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 解散直播群结果事件
 */
public class DissolveLiveResultEvent extends BaseResponseEvent<BaseInfo> {
}
