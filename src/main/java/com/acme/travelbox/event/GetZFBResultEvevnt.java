package com.acme.travelbox.event;

import com.acme.travelbox.dao.MyZFBDao;

/**
 * 获取个人支付宝信息
 */
public class GetZFBResultEvevnt extends BaseResponseEvent<MyZFBDao> {
}
