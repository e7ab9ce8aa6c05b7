package com.acme.travelbox.event;

import com.acme.travelbox.dao.LiveMemberDao;

/**
 * 获取直播间用户列表
 */
public class GetLiveMemberResultEvent extends BaseResponseEvent<LiveMemberDao> {

}
