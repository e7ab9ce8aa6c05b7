package com.acme.travelbox.event;

import com.acme.travelbox.dao.CouponsDao;

/**
 * 获取我的优惠券列表事件
 */
public class GetCouponsListResultEvent extends BaseResponseEvent<CouponsDao> {
}
