package com.acme.travelbox.event;

import com.acme.travelbox.dao.OrderDetailsDao;

/**
 * 下单结果事件
 */
public class CreateOrderResultEvent extends BaseResponseEvent<OrderDetailsDao> {
}
