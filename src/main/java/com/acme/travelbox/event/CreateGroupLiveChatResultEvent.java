package com.acme.travelbox.event;

import com.acme.travelbox.dao.CreateGroupLiveChatDao;

/**
 * 创建或修改直播群结果事件
 */
public class CreateGroupLiveChatResultEvent extends BaseResponseEvent<CreateGroupLiveChatDao> {
}
