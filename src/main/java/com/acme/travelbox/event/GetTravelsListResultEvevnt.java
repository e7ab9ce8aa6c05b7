package com.acme.travelbox.event;

import com.acme.travelbox.bean.TravelsListDao;

/**
 * 获取全部游记列表返回的event
 */
public class GetTravelsListResultEvevnt extends BaseResponseEvent<TravelsListDao> {
}
