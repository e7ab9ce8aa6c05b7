package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 删除游记结果事件
 */
public class DeleteTravelsResultEvevnt extends BaseResponseEvent<BaseInfo> {
}
