package com.acme.travelbox.event;

import com.acme.travelbox.dao.UserStatusDao;

/**
 * 获取用户状态事件
 */
public class GetUserStatusResultEvent extends BaseResponseEvent<UserStatusDao> {
}
