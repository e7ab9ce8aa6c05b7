package com.acme.travelbox.event;

import com.acme.travelbox.bean.CarListBean;

/**
 * 获取租车车辆列表事件
 */
public class GetCarRentalListResultEvevnt extends BaseResponseEvent<CarListBean> {
}
