package com.acme.travelbox.event;

import com.acme.travelbox.dao.ClubMemberDao;

/**
 * 获取俱乐部成员事件
 */
public class GetClubMemberResultEvent extends BaseResponseEvent<ClubMemberDao> {
}
