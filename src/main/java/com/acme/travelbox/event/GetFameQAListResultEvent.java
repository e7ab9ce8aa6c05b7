package com.acme.travelbox.event;

import com.acme.travelbox.dao.FameQADao;

/**
 * 获取达人留言列表事件
 */
public class GetFameQAListResultEvent extends BaseResponseEvent<FameQADao> {
}
