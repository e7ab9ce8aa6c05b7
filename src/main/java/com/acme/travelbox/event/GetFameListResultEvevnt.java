package com.acme.travelbox.event;

import com.acme.travelbox.dao.FameListDao;

/**
 * 获取达人列表事件
 */
public class GetFameListResultEvevnt extends BaseResponseEvent<FameListDao> {
}
