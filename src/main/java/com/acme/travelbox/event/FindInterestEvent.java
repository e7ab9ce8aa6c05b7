package com.acme.travelbox.event;

import com.acme.travelbox.dao.FindInterestJsonDao;

/**
 * 发现页兴趣分类事件
 */
public class FindInterestEvent extends BaseResponseEvent<FindInterestJsonDao> {
}
