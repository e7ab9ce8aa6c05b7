package com.acme.travelbox.event;

import com.acme.travelbox.dao.LoginInfoDao;

/**
 * 校验验证码结果事件
 */
public class CheckVerfCodeResultEvent extends BaseResponseEvent<LoginInfoDao> {
}
