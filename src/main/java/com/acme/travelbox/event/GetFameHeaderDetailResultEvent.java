package com.acme.travelbox.event;

import com.acme.travelbox.dao.FameHeaderDetailDao;

/**
 * 获取达人头部信息事件
 */
public class GetFameHeaderDetailResultEvent extends BaseResponseEvent<FameHeaderDetailDao> {
}
