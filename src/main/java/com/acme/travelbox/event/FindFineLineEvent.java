package com.acme.travelbox.event;

import com.acme.travelbox.dao.FindFineLineDao;

/**
 * 发现页精品线路事件
 */
public class FindFineLineEvent extends BaseResponseEvent<FindFineLineDao> {
}
