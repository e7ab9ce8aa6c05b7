package com.acme.travelbox.event;

import com.acme.travelbox.dao.CreateDarenOrderDao;

/**
 * 达人活动下单结果事件
 */
public class CreateDarenOrderResultEvent extends BaseResponseEvent<CreateDarenOrderDao> {
}
