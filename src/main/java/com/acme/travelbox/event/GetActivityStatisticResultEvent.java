package com.acme.travelbox.event;

import com.acme.travelbox.dao.ActivityStatisticDao;

/**
 * 获取活动报名统计事件
 */
public class GetActivityStatisticResultEvent extends BaseResponseEvent<ActivityStatisticDao> {
}
