package com.acme.travelbox.event;

import com.acme.travelbox.dao.ClubMemberDao;

/**
 * 获取群组详情事件
 */
public class GetChatGroupDetailEvent extends BaseResponseEvent<ClubMemberDao> {
}
