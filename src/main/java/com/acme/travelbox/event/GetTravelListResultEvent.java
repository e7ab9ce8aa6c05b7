package com.acme.travelbox.event;

import com.acme.travelbox.dao.TravelInfosDao;

/**
 * 获取行程列表的事件
 */
public class GetTravelListResultEvent extends BaseResponseEvent<TravelInfosDao> {
}
