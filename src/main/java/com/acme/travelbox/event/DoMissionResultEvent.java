package com.acme.travelbox.event;

import com.acme.travelbox.dao.DoMissionResultDao;

/**
 * 完成积分任务结果事件
 */
public class DoMissionResultEvent extends BaseResponseEvent<DoMissionResultDao> {
}
