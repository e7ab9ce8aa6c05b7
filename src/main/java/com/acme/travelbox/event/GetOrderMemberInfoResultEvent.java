package com.acme.travelbox.event;

import com.acme.travelbox.dao.OrderMemberDao;

/**
 * 获取订单成员
 */
public class GetOrderMemberInfoResultEvent extends BaseResponseEvent<OrderMemberDao> {
}
