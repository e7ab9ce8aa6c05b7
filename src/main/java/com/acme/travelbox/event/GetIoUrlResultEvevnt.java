package com.acme.travelbox.event;

import com.acme.travelbox.dao.IoUrlDao;

/**
 * 直播初始化事件
 */
public class GetIoUrlResultEvevnt extends BaseResponseEvent<IoUrlDao> {
}
