package com.acme.travelbox.event;

import com.acme.travelbox.bean.ActivityThemeDetailBean;

/**
 * 获取专题详情事件
 */
public class GetActivityThemeDetailResultEvent extends BaseResponseEvent<ActivityThemeDetailBean> {
}
