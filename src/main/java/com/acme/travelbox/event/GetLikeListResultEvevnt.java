package com.acme.travelbox.event;

import com.acme.travelbox.dao.LikeListDao;

/**
 * 获取点赞列表
 */
public class GetLikeListResultEvevnt extends BaseResponseEvent<LikeListDao> {
}
