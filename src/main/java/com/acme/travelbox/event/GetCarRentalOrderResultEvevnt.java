package com.acme.travelbox.event;

import com.acme.travelbox.dao.CarRentalOrderDao;

/**
 * 获取租车订单列表事件
 */
public class GetCarRentalOrderResultEvevnt extends BaseResponseEvent<CarRentalOrderDao> {
}
