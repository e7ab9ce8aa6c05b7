package com.acme.travelbox.event;

import com.acme.travelbox.dao.AddTravelsLikeDao;

/**
 * 游记点赞结果事件
 */
public class AddTravelsLikeResultEvevnt extends BaseResponseEvent<AddTravelsLikeDao> {
}
