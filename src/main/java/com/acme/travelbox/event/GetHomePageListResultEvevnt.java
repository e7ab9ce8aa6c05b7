package com.acme.travelbox.event;

import com.acme.travelbox.bean.request.HomePagetListDao;

/**
 * 获取用户动态
 */
public class GetHomePageListResultEvevnt extends BaseResponseEvent<HomePagetListDao> {
}
