package com.acme.travelbox.event;

import com.acme.travelbox.dao.DetailsUserInfoDao;

/**
 * 注册返回事件
 *
 */
public class RegisterResultEvent extends BaseResponseEvent<DetailsUserInfoDao> {
}
