package com.acme.travelbox.event;

import com.acme.travelbox.dao.ActivityCollectionDao;

/**
 * 获取活动收藏列表事件
 */
public class GetActivityCollectionResultEvevnt extends BaseResponseEvent<ActivityCollectionDao> {
}
