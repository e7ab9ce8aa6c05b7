package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 支付请求返回的事件
 */
public class PayRequestResultEvent extends BaseResponseEvent<BaseInfo> {
}
