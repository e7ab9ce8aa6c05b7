package com.acme.travelbox.event;

import com.acme.travelbox.bean.ActivityDetailBean;

/**
 * 获取活动详情事件
 */
public class GetActivityDetailResultEvent extends BaseResponseEvent<ActivityDetailBean> {
}
