package com.acme.travelbox.event;

import com.acme.travelbox.dao.GetFameDetailDao;

/**
 * 获取达人详情事件
 */
public class GetFameDetailResultEvent extends BaseResponseEvent<GetFameDetailDao> {
}
