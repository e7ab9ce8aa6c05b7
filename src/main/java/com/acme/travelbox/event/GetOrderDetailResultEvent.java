package com.acme.travelbox.event;

import com.acme.travelbox.dao.OrderDetailsDao;

/**
 * 获取订单详情返回的事件
 */
public class GetOrderDetailResultEvent extends BaseResponseEvent<OrderDetailsDao> {
}
