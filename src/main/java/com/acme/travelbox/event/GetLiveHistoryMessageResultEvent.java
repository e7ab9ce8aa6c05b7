package com.acme.travelbox.event;

import com.acme.travelbox.dao.LiveHistoryMesageDao;

/**
 * 获取直播间历史消息
 */
public class GetLiveHistoryMessageResultEvent extends BaseResponseEvent<LiveHistoryMesageDao> {
}
