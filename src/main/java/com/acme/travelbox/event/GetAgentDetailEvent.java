package com.acme.travelbox.event;

import com.acme.travelbox.dao.ClubDetailDao;

/**
 * 获取俱乐部详情事件
 */
public class GetAgentDetailEvent extends BaseResponseEvent<ClubDetailDao> {
}
