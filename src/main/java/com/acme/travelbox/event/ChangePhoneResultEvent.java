package com.acme.travelbox.event;

import com.acme.travelbox.dao.ChangePhoneDao;

/**
 * 修改手机号结果事件
 */
public class ChangePhoneResultEvent extends BaseResponseEvent<ChangePhoneDao> {
}
