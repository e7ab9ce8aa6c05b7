package com.acme.travelbox.event;

import com.acme.travelbox.dao.ThemeFloorDao;

/**
 * 获取专题列表事件
 */
public class GetThemeFloorResultEvent extends BaseResponseEvent<ThemeFloorDao> {
}
