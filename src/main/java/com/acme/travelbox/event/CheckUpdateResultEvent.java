package com.acme.travelbox.event;

import com.acme.travelbox.dao.CheckUpdateDao;

/**
 * 检查版本更新结果事件
 */
public class CheckUpdateResultEvent extends BaseResponseEvent<CheckUpdateDao> {
}
