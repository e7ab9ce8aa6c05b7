package com.acme.travelbox.event;

import com.acme.travelbox.dao.LoginInfoDao;

/**
 * 登陆事件
 */
public class LoginResultEvent extends BaseResponseEvent<LoginInfoDao> {

}
