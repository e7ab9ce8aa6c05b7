package com.acme.travelbox.event;

import com.acme.travelbox.bean.LiveListDao;

/**
 * 获取直播列表
 */
public class GetLiveListResultEvevnt extends BaseResponseEvent<LiveListDao> {
}
