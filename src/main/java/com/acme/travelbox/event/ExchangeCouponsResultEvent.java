package com.acme.travelbox.event;

import com.acme.travelbox.dao.ExchangeCouponsDao;

/**
 * 兑换优惠券结果事件
 */
public class ExchangeCouponsResultEvent extends BaseResponseEvent<ExchangeCouponsDao> {
}
