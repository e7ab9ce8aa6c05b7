package com.acme.travelbox.event;

import com.acme.travelbox.dao.RefundOrderDao;

/**
 * 退款事件
 *
 */
public class RefundOrderEvent extends BaseResponseEvent<RefundOrderDao> {
}
