package com.acme.travelbox.event;

import com.acme.travelbox.dao.CheckNickNameDao;

/**
 * 检查昵称是否已被使用结果事件
 */
public class CheckNickNameResultEvent extends BaseResponseEvent<CheckNickNameDao> {
}
