package com.acme.travelbox.event;

import com.acme.travelbox.dao.ConcernJsonDao;

/**
 * 获取关注和粉丝列表事件
 */
public class GetConcernResultEvent extends BaseResponseEvent<ConcernJsonDao> {
}
