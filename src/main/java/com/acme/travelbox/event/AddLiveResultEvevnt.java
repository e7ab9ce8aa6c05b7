package com.acme.travelbox.event;

import com.acme.travelbox.dao.CreateGroupLiveChatDao;

/**
 * 创建直播结果事件
 */
public class AddLiveResultEvevnt extends BaseResponseEvent<CreateGroupLiveChatDao> {
}
