package com.acme.travelbox.event;

import com.acme.travelbox.bean.TravelsQADetailDao;

/**
 * 社区游记的问答列表
 */
public class GetTravelsQADetailResultEvevnt extends BaseResponseEvent<TravelsQADetailDao> {
}
