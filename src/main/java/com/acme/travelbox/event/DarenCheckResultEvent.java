package com.acme.travelbox.event;

import com.acme.travelbox.dao.DarenCheckDao;

/**
 * 查询是否为达人结果事件
 */
public class DarenCheckResultEvent extends BaseResponseEvent<DarenCheckDao> {
}
