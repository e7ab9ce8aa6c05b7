package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 添加游记结果事件
 */
public class AddTravelsResultEvevnt extends BaseResponseEvent<BaseInfo> {
}
