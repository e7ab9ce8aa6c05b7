package com.acme.travelbox.event;

import com.acme.travelbox.dao.FindClubDao;

/**
 * 发现页热门俱乐部事件
 */
public class FindClubEvent extends BaseResponseEvent<FindClubDao> {
}
