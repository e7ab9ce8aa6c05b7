package com.acme.travelbox.event;

import com.acme.travelbox.dao.GetActivtyListDao;

/**
 * 获取活动列表事件
 */
public class GetActivityListEvent extends BaseResponseEvent<GetActivtyListDao> {
}
