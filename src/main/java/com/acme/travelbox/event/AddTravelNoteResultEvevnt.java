package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 发布游记结果事件
 */
public class AddTravelNoteResultEvevnt extends BaseResponseEvent<BaseInfo> {
}
