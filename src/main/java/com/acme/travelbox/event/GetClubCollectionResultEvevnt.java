package com.acme.travelbox.event;

import com.acme.travelbox.dao.ClubCollectionDao;

/**
 * 获取俱乐部收藏列表事件
 */
public class GetClubCollectionResultEvevnt extends BaseResponseEvent<ClubCollectionDao> {
}
