package com.acme.travelbox.event;

import com.acme.travelbox.dao.PriceDao;

/**
 * 获取价格下单事件
 */
public class GetPriceResultEvent extends BaseResponseEvent<PriceDao> {
}
