package com.acme.travelbox.event;

import com.acme.travelbox.dao.CouponActivityDao;

/**
 * 获取优惠券可用活动列表事件
 */
public class GetCouponActivityResultEvent extends BaseResponseEvent<CouponActivityDao> {
}
