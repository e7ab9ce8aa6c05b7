package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 查询订单支付结果事件
 */
public class CheckPayReqeustResultEvent extends BaseResponseEvent<BaseInfo> {
}
