package com.acme.travelbox.event;

import com.acme.travelbox.dao.FameListDao;

/**
 * 获取用户关注的名人列表
 */
public class GetFollowFameListResultEvevnt extends BaseResponseEvent<FameListDao> {
}
