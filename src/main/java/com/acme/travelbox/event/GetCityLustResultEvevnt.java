package com.acme.travelbox.event;

import com.acme.travelbox.dao.CityDao;

/**
 * 获取城市列表事件
 */
public class GetCityLustResultEvevnt extends BaseResponseEvent<CityDao> {
}
