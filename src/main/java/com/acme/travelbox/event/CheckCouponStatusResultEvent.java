package com.acme.travelbox.event;

import com.acme.travelbox.dao.CheckCouponStatusDao;

/**
 * 检查优惠券是否可用结果事件
 */
public class CheckCouponStatusResultEvent extends BaseResponseEvent<CheckCouponStatusDao> {
}
