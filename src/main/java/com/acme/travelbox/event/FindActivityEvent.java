package com.acme.travelbox.event;

import com.acme.travelbox.dao.FindActivityDao;

/**
 * 发现页热门专题事件
 */
public class FindActivityEvent extends BaseResponseEvent<FindActivityDao> {
}
