package com.acme.travelbox.event;

import com.acme.travelbox.dao.ClubAnnouncementDao;

/**
 * 获取俱乐部公告事件
 */
public class GetClubAnnouncementResultEvent extends BaseResponseEvent<ClubAnnouncementDao> {
}
