package com.acme.travelbox.event;

import com.acme.travelbox.dao.DarenActivityDetailDao;

/**
 * 获取达人活动详情事件
 */
public class GetDarenActivityDetailResultEvent extends BaseResponseEvent<DarenActivityDetailDao> {
}
