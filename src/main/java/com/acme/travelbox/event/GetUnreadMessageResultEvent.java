package com.acme.travelbox.event;

import com.acme.travelbox.dao.UnreadMessageDao;

/**
 * 获取用户未读消息Event
 */
public class GetUnreadMessageResultEvent extends BaseResponseEvent<UnreadMessageDao>{
}
