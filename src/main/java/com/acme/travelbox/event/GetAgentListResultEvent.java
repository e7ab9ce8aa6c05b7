package com.acme.travelbox.event;

import com.acme.travelbox.dao.AgentDao;

/**
 * 获取俱乐部列表事件
 */
public class GetAgentListResultEvent extends BaseResponseEvent<AgentDao> {
}
