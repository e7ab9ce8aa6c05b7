package com.acme.travelbox.event;

import com.acme.travelbox.dao.GetActiDateDao;

/**
 * 获取活动日期事件
 */
public class GetActiDateEvent extends BaseResponseEvent<GetActiDateDao> {
}
