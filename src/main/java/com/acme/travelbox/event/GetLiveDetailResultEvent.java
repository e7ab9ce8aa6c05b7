package com.acme.travelbox.event;

import com.acme.travelbox.dao.LiveDetailDao;

/**
 * 获取直播间详情
 */
public class GetLiveDetailResultEvent extends BaseResponseEvent<LiveDetailDao> {
}
