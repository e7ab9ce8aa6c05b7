package com.acme.travelbox.event;

import com.acme.travelbox.dao.CreateDarenActivityDao;

/**
 * 创建达人活动结果事件
 */
public class CreateDarenActivityResultEvent extends BaseResponseEvent<CreateDarenActivityDao> {
}
