package com.acme.travelbox.event;

import com.acme.travelbox.dao.CheckOrderDao;

/**
 * 检查订单能否支付结果事件
 */
public class CheckOrderStatusResultEvent extends BaseResponseEvent<CheckOrderDao> {
}
