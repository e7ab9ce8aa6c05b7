package com.acme.travelbox.event;

import com.acme.travelbox.dao.CouponListWithOrderDao;

/**
 * 获取订单可用优惠券事件
 */
public class GetCouponByOrderResultEvent extends BaseResponseEvent<CouponListWithOrderDao> {
}
